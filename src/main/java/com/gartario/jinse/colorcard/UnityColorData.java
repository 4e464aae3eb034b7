package com.gartario.jinse.colorcard;

import java.io.Serializable;

/**
 * What Unity sends when it opens the colour screen: the tab ("0" cards, "1" palette) and the
 * selected colour tile (0-5). Serializable only (putExtra("colorData", data)).
 */
public class UnityColorData implements Serializable {

    private String type;
    private int colorId;

    public String getType() {
        return type;
    }

    public int getColorId() {
        return colorId;
    }
}
