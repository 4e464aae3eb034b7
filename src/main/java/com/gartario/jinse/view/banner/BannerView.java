/*
 * Builds one banner page. It inflates `banner_view` into this FrameLayout, binds the cover image
 * and two text views, and fills them from an AlbumBrief. A debounced click hands the item and this
 * view to the hosting AlbumsActivity.
 */
package com.gartario.jinse.view.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.gartario.jinse.R;
import com.gartario.jinse.data.model.AlbumBrief;
import com.gartario.jinse.main.AlbumsActivity;
import com.gartario.jinse.utils.DebouncedOnClickListener;

public class BannerView extends FrameLayout
{
    @Bind(R.id.cover_img)
    ImageView mBgImg;
    @Bind(R.id.title_txt)
    TextView mTitleTxt;
    @Bind(R.id.sub_title_txt)
    TextView mSubTitleTxt;
    /**
     * Holds the outer view, so the anonymous listener passes the banner rather than itself.
     */
    private final View mView=this;
    /**
     * Banner's adapter uses this as the key for its view pools.
     */
    public final long dataId;

    public BannerView(Context context, final AlbumBrief data)
    {
        super(context);
        dataId=data.getId();
        LayoutInflater.from(context).inflate(R.layout.banner_view, this, true);
        // Binding must follow the inflate, because the views are looked up among this view's new
        // children.
        ButterKnife.bind(this);
        // An id of -1 uses a bundled background image instead of loading the cover URL through
        // Glide.
        if(dataId!=-1)
        {
            Glide.with(getContext()).load(data.getCover()).into(mBgImg);
        }else{
            mBgImg.setImageResource(R.mipmap.everyday_bg);
        }
        mTitleTxt.setText(data.getTitle());
        mSubTitleTxt.setText(data.getSubtitle());
        // The cast requires this view's context to be an AlbumsActivity.
        this.setOnClickListener(new DebouncedOnClickListener()
        {
            @Override
            public void onDebouncedClick(View v)
            {
                ((AlbumsActivity) getContext()).onOpenFreeAlbumClick(data,mView);
            }
        });
    }
}
