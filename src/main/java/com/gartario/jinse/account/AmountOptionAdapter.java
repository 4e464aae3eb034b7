/*
 * Fills each row of the recharge list from a ChannelsData item: the coin amount with a plus sign,
 * the price on a button, and the original price struck through. Tapping a row's price button
 * reports that item's id and price, both as strings, to the RechargeOrderClickListener.
 * MyAccountActivity uses that to open its payment popup.
 */
package com.gartario.jinse.account;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartario.jinse.R;

import java.util.List;

public class AmountOptionAdapter extends BaseQuickAdapter<ChannelsData, AmountOptionAdapter.MyViewHolder> {
    private Context context;
    private RechargeOrderClickListener mListener;

    /**
     * Must be set before any price button is tapped, since the click handler calls mListener
     * directly.
     */
    public void setRechargeOrderClickListener(RechargeOrderClickListener listener) {
        mListener = listener;
    }

    public AmountOptionAdapter(Context context, @Nullable List<ChannelsData> data) {
        super(R.layout.item_amount_option_layout, data);
        this.context = context;
    }

    @Override
    protected void convert(MyViewHolder helper, final ChannelsData item) {
        TextView tvCoin = (TextView) helper.itemView.findViewById(R.id.tv_coin);
        Button btPrice = (Button) helper.itemView.findViewById(R.id.bt_price);
        TextView tvPrice = (TextView) helper.itemView.findViewById(R.id.tv_primary_price);
        tvCoin.setText("+" + item.getCoin());
        btPrice.setText("¥" + item.getPrice());
        tvPrice.setText("¥" + item.getPrimary_price());
        // setFlags replaces all paint flags, including anti-aliasing, which is why anti-aliasing
        // is switched back on right after.
        tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvPrice.getPaint().setAntiAlias(true);
        btPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Appending "" turns the id and price into strings, for example id 7 and price 6
                // become "7" and "6".
                mListener.rechargeOrderClick(item.getId() + "", item.getPrice() + "");
            }
        });
    }

    class MyViewHolder extends BaseViewHolder {

        public MyViewHolder(View view) {
            super(view);
        }
    }
}
