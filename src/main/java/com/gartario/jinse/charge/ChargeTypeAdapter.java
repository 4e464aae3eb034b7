/*
 * Fills each view_charge_type row from a ChargeType: the item's image id goes to charge_bg and its
 * price text goes to the price view.
 */
package com.gartario.jinse.charge;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartario.jinse.R;

import java.util.List;

class ChargeTypeAdapter extends BaseQuickAdapter<ChargeType, BaseViewHolder> {

    private final List<ChargeType> dataList;

    public ChargeTypeAdapter(Context context, @Nullable List<ChargeType> data) {
        super(R.layout.view_charge_type, data);
        this.dataList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChargeType item) {
        helper.setImageResource(R.id.charge_bg, item.getImageId());
        helper.setText(R.id.price, item.getPrice());
    }
}
