/*
 * Inflates the charge-type layout into itself and reads the ctv_ attributes once, in the
 * constructor. The image and price go straight onto the inflated children. Only the coin count is
 * kept, and getYuanBaoNo returns it.
 */
package com.gartario.jinse.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartario.jinse.R;

/**
 * One top-up choice: a background image and a price, with the number of coins it buys, all set
 * from the layout's ctv_ attributes.
 */
public class ChargeTypeView extends FrameLayout {

    /**
     * Read from ctv_yuanBaoNo and fixed for the view's life; 0 when the layout leaves the
     * attribute out.
     */
    private final int mYuanBaoNo;

    public ChargeTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come before the findViewById calls below, which look up the layout's own
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_charge_type, this, true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChargeTypeView);
        mYuanBaoNo = a.getInt(R.styleable.ChargeTypeView_ctv_yuanBaoNo, 0);
        int imageId = a.getResourceId(R.styleable.ChargeTypeView_ctv_image, 0);
        String price = a.getString(R.styleable.ChargeTypeView_ctv_price);
        // The TypedArray is given back before the views are touched, because every value needed is
        // already in a local.
        a.recycle();
        // An id of 0 means no ctv_image was set, so the layout's own image stays.
        if (imageId != 0) {
            ((ImageView) findViewById(R.id.charge_bg)).setImageResource(imageId);
        }
        ((TextView) findViewById(R.id.price)).setText(price);
    }

    public int getYuanBaoNo() {
        return mYuanBaoNo;
    }
}
