/*
 * Renders each transaction record as one row of item_transaction_record, choosing which sections
 * are visible by record kind. Type "2" shows a recharge line with a plus coin count. Otherwise a
 * product_type of "album" or "card" shows the matching cover, name and minus coin count. The cover
 * is loaded through Glide with a 12.0 radius rounded on all four corners.
 */
package com.gartario.jinse.account;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartario.jinse.R;
import com.gartario.jinse.utils.RoundedCornersTransform;

import java.util.List;

public class TransactionRecordAdapter extends BaseQuickAdapter<TransactionRecordBean, TransactionRecordAdapter.MyViewHolder> {
    class MyViewHolder extends BaseViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Caller's context, used for Glide loads; the rounded-corner transform uses the base adapter's
     * mContext instead.
     */
    private Context context;
    private RechargeOrderClickListener mListener;

    public void setRechargeOrderClickListener(RechargeOrderClickListener rechargeOrderClickListener) {
        mListener = rechargeOrderClickListener;
    }

    /**
     * data may be null; the base adapter takes it as the initial list.
     */
    public TransactionRecordAdapter(Context context, @Nullable List<TransactionRecordBean> data) {
        super(R.layout.item_transaction_record, data);
        this.context = context;
    }

    @Override
    protected void convert(MyViewHolder helper, TransactionRecordBean item) {
        ImageView imgPoint = helper.getView(R.id.img_point); // 点

        TextView tvTitle = helper.getView(R.id.tv_title);   // 充值成功/购买成功

        TextView tvTime = helper.getView(R.id.tv_time);   // 时间

        TextView tvRechargeCoin = helper.getView(R.id.tv_recharge_coin);   // 金额+数量

        RelativeLayout rlAlbum = helper.getView(R.id.rl_album); // 专辑
        ImageView imgAlbumCover = helper.getView(R.id.img_album_cover);   // 专辑封面
        TextView tvAlbumName = helper.getView(R.id.tv_album_name);   // 专辑名称
        TextView tvAlbumCoin = helper.getView(R.id.tv_album_coin);   // 专辑-锦币数

        RelativeLayout rlColorCard = helper.getView(R.id.rl_color_card); // 色卡
        ImageView imgColorCardCover = helper.getView(R.id.img_color_card_cover);   // 色卡封面
        TextView tvColorCardName = helper.getView(R.id.tv_color_card_name);   // 色卡名称
        TextView tvColorCardCoin = helper.getView(R.id.tv_color_card_coin);   // 色卡-锦币数

        // Concatenating with "" turns the pay time into text whatever its type, giving "null" when
        // it is absent.
        tvTime.setText(item.getPay_time() + "");

        // A new transform and options object are built for every bound row, even recharge rows
        // that show no image.
        RoundedCornersTransform transform = new RoundedCornersTransform(mContext, 12.0F);
        transform.setNeedCorner(true, true, true, true);
        RequestOptions requestOptions = RequestOptions.bitmapTransform(transform);

        // TextUtils.equals is null-safe, so a record with no type falls into the consumption
        // branch.
        if (TextUtils.equals(item.getType(), "2")) { // 充值
            rlAlbum.setVisibility(View.GONE);
            rlColorCard.setVisibility(View.GONE);
            tvRechargeCoin.setVisibility(View.VISIBLE);
            imgPoint.setImageResource(R.mipmap.icon_buy_point);
            // For a recharge with coin 100 the row reads "+100 锦币"; an album bought for 30 shows
            // "-30 锦币" under its name.
            tvRechargeCoin.setText("+" + item.getCoin() + " 锦币");
            tvTitle.setText("充值成功");
        } else { // 消费
            if (TextUtils.equals(item.getProduct_type(), "album")) { // 专辑
                rlAlbum.setVisibility(View.VISIBLE);
                tvRechargeCoin.setVisibility(View.GONE);
                rlColorCard.setVisibility(View.GONE);
                imgPoint.setImageResource(R.mipmap.icon_pay);
                tvTitle.setText("购买成功");
                Glide.with(context).load(item.getProduct_image()).apply(requestOptions).into(imgAlbumCover);
                tvAlbumName.setText(item.getProduct_name());
                tvAlbumCoin.setText("-" + item.getCoin() + " 锦币");
            } else if (TextUtils.equals(item.getProduct_type(), "card")) { // 色卡
                rlColorCard.setVisibility(View.VISIBLE);
                rlAlbum.setVisibility(View.GONE);
                tvRechargeCoin.setVisibility(View.GONE);
                imgPoint.setImageResource(R.mipmap.icon_pay);
                tvTitle.setText("购买成功");
                Glide.with(context).load(item.getProduct_image()).apply(requestOptions).into(imgColorCardCover);
                tvColorCardName.setText(item.getProduct_name());
                tvColorCardCoin.setText("-" + item.getCoin() + " 锦币");
            }
        }
    }
}
