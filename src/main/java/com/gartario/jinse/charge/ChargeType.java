package com.gartario.jinse.charge;

import android.support.annotation.DrawableRes;

/**
 * One charge option of ChargeTypeAdapter: its card image and its price text.
 */
class ChargeType {

    @DrawableRes
    private final int imageId;
    private final String price;

    ChargeType(@DrawableRes int imageId, String price) {
        this.imageId = imageId;
        this.price = price;
    }

    @DrawableRes
    public int getImageId() {
        return imageId;
    }

    public String getPrice() {
        return price;
    }
}
