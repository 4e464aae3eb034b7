/*
 * Binds AlbumBrief items into cards of layout_paid_album_brief, showing a title, a subtitle, a tag
 * only for unpaid albums, and a cover image. Glide loads the cover with a rounded-corner transform
 * of 25 on all four corners. Each bound card also gets a touch listener that shrinks it to 90% on
 * press and restores full size on release or cancel.
 */
package com.gartario.jinse.main;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartario.jinse.R;
import com.gartario.jinse.base.GlideApp;
import com.gartario.jinse.data.model.AlbumBrief;
import com.gartario.jinse.utils.RoundedCornersTransform;

import io.reactivex.annotations.NonNull;

import java.util.List;

public class PaidAlbumAdapter extends BaseQuickAdapter<AlbumBrief, PaidAlbumAdapter.MyViewHolder> {

    private final Context mContext;

    public PaidAlbumAdapter(Context context, @NonNull List<AlbumBrief> data) {
        super(R.layout.layout_paid_album_brief, data);
        mContext = context;
    }

    @Override
    protected void convert(MyViewHolder holder, AlbumBrief item) {
        // Set on each convert call, so a recycled item view replaces its old listener instead of
        // stacking another one.
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The 50 ms scale to 0.9 gives press feedback; both UP and CANCEL return
                        // the card to 1.0, so an aborted touch does not leave it shrunk.
                        ViewCompat.animate(v).setDuration(50).scaleX(0.9f).scaleY(0.9f).start();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        ViewCompat.animate(v).setDuration(50).scaleX(1f).scaleY(1f).start();
                        break;
                    case MotionEvent.ACTION_UP:
                        ViewCompat.animate(v).setDuration(50).scaleX(1f).scaleY(1f).start();
                        break;
                }
                // Returning false leaves the event unconsumed, so the adapter's normal item-click
                // handling still receives it.
                return false;
            }
        });
        holder.mTextView.setText(item.getTitle());
        holder.subTitleTxt.setText(item.getSubtitle());
        // The tag card is shown when is_pay is false and hidden otherwise, so a recycled view
        // never keeps a stale tag.
        if (!item.isIs_pay()) {
            holder.setVisible(R.id.tag_card, true);
        } else {
            holder.setVisible(R.id.tag_card, false);
        }
        RoundedCornersTransform transform = new RoundedCornersTransform(mContext, 25);
        transform.setNeedCorner(true, true, true, true);
        RequestOptions options = RequestOptions.bitmapTransform(transform);
        GlideApp.with(mContext).load(item.getCover()).dontAnimate().apply(options).into((ImageView) holder.getView(R.id.cover_img));
    }

    /**
     * Caches the title and subtitle TextViews once per view, so convert can set text without
     * looking them up again.
     */
    class MyViewHolder extends BaseViewHolder {

        public TextView mTextView;
        public TextView subTitleTxt;

        public MyViewHolder(View view) {
            super(view);
            mTextView = view.findViewById(R.id.title_txt);
            subTitleTxt = view.findViewById(R.id.sub_title_txt);
        }
    }
}
