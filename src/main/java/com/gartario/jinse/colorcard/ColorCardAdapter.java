/*
 * Binds each ColorCardBean to a grid cell that holds a rounded cover image, a selection overlay
 * and a badge. The badge is either a status label or, for a card that must be bought, a buy badge
 * showing the price. All binding happens in onBindViewHolder rather than convert. A tap on a cell
 * tells the registered ColorCardClickListener whether the card can be used now, and the listener
 * decides what follows.
 */
package com.gartario.jinse.colorcard;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartario.jinse.R;
import com.gartario.jinse.base.GlideApp;
import com.gartario.jinse.utils.RoundedCornersTransform;

import java.util.List;

public class ColorCardAdapter extends BaseQuickAdapter<ColorCardBean,ColorCardAdapter.MyViewHolder> {

    private Context context;
    /**
     * This is the same list given to the base adapter, and binding reads items from it by adapter
     * position.
     */
    private List<ColorCardBean> data;
    private ColorCardClickListener mListener;

    /**
     * The listener is called on every cell tap, so set it before the list is shown.
     */
    public void setOnColorCardItemClickListener(ColorCardClickListener listener) {
        this.mListener = listener;
    }

    public ColorCardAdapter(Context context, @Nullable List<ColorCardBean> data) {
        super(R.layout.item_color_card_layout,data);
        this.context = context;
        this.data = data;
    }

    @Override
    protected void convert(MyViewHolder holder, ColorCardBean bean) {

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        RelativeLayout rlRecommend = (RelativeLayout) holder.getView(R.id.rl_recommend);
        final RelativeLayout rlBuy = (RelativeLayout) holder.getView(R.id.rl_buy);
        RelativeLayout rlSelected = (RelativeLayout) holder.getView(R.id.rl_selected);
        TextView tvText = (TextView) holder.getView(R.id.tv_text);
        TextView tvCoin = (TextView) holder.getView(R.id.tv_coin);
        RelativeLayout rlItem = (RelativeLayout) holder.getView(R.id.rl_item);
        // Each bind first restores the label and hides the buy badge, because a recycled holder
        // may still show the badge from an earlier card.
        rlRecommend.setVisibility(View.VISIBLE);
        rlBuy.setVisibility(View.GONE);
        if (data.get(position).isSelected()) {
            rlSelected.setVisibility(View.VISIBLE);
        }else {
            rlSelected.setVisibility(View.GONE);
        }
        // All four corners are rounded using the radius 17 passed to the transform, which is
        // rebuilt on each bind.
        RoundedCornersTransform mTransformation = new RoundedCornersTransform(mContext, 17);
        mTransformation.setNeedCorner(true, true, true, true);
        RequestOptions options = RequestOptions.bitmapTransform(mTransformation);
        GlideApp.with(mContext).load(data.get(position).getCover())
                .dontAnimate()
                .apply(options)
                .into((ImageView) holder.getView(R.id.img_cover));
        rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports true for a default card, a free card or a card already bought. Only a
                // card that costs coins and has not been bought reports false; for example,
                // is_default=false, is_pay=true and is_paid=false gives false.
                if (data.get(position).isIs_default()) {//推荐默认是是选择状态
                    mListener.colorCardItemClick(true,position);
                }else {
                    if (!data.get(position).isIs_pay()) {//是否需要购买
                        mListener.colorCardItemClick(true,position);
                    }else {
                        if (data.get(position).isIs_paid()) {//是否买过
                            mListener.colorCardItemClick(true,position);
                        }else {
                            if (!data.get(position).isIs_paid()) {
                                mListener.colorCardItemClick(false,position);
                            }
                        }
                    }
                }
            }
        });

        // The badge follows the same order as the click rule: default, then free, then bought.
        // Otherwise the label box is hidden and the price is shown.
        if (data.get(position).isIs_default()) {
            tvText.setText("推荐");
        }else {
            if (!data.get(position).isIs_pay()) {
                tvText.setText("免费");
            }else {
                if (data.get(position).isIs_paid()) {
                    tvText.setText("已购买");
                }else {
                    rlRecommend.setVisibility(View.GONE);
                    rlBuy.setVisibility(View.VISIBLE);
                    // Appending "" turns the coin value into a String, because a bare int passed
                    // to setText would be read as a resource id.
                    tvCoin.setText(data.get(position).getCoin() + "");
                }
            }
        }
    }

    class MyViewHolder extends BaseViewHolder {
        public MyViewHolder(View view) {
            super(view);
        }
    }
}
