/*
 * Binds each CanvasPaintBo in a list to a rounded cover image. A locally saved Base64 image for
 * the artwork takes priority when its stored id matches; otherwise Glide loads the cover URL.
 */
package com.gartario.jinse.album.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartario.jinse.R;
import com.gartario.jinse.data.model.CanvasPaintBo;
import com.gartario.jinse.utils.Base64BitmapUtil;
import com.gartario.jinse.utils.FileUtil;
import com.gartario.jinse.utils.RoundedCornersTransform;

import java.util.List;

public class CanvasAdapter extends BaseQuickAdapter<CanvasPaintBo, BaseViewHolder> {
    private final Context mContext;

    public CanvasAdapter(Context context, @Nullable List<CanvasPaintBo> mListData) {
        super(R.layout.layout_canvas_img, mListData);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CanvasPaintBo item) {
        // The file name is the artwork id followed by jinse.txt, so artwork 42 reads 42jinse.txt.
        String fileName = item.getArtwork_id()+"jinse.txt";
        RoundedCornersTransform transformation = new RoundedCornersTransform(mContext, 7.0f);
        transformation.setNeedCorner(true,true,true,true);
        RequestOptions options = RequestOptions
                .bitmapTransform(transformation);
        // A null result falls through to loading the cover URL.
        String dataBase64ImgStr= FileUtil.getDataFromInternalPath(fileName,"/data/user/0/com.gartario.jinse/files/",mContext);
        if (dataBase64ImgStr != null) {
            // stored as "<artworkId>|<base64 image>"
            String[] dataBase64Img = dataBase64ImgStr.split("\\|");
            // If the first part is not an integer, parseInt throws NumberFormatException out of
            // convert. A string with no pipe has no second part for the lines below to read.
            int artworkIdFromObj = Integer.parseInt(dataBase64Img[0]);
            // The id check rejects a file whose contents belong to another artwork. For example,
            // 42jinse.txt holding 41|... shows the cover URL instead.
            if (artworkIdFromObj == item.getArtwork_id()) {
                String base64Img = dataBase64Img[1];
                Bitmap bitmap = Base64BitmapUtil.base64ToBitmap(base64Img);
                Glide.with(mContext)
                        .load(bitmap)
                        .apply(options)
                        .into((ImageView) helper.getView(R.id.cover_img));
            } else if (item != null) {
                Glide.with(mContext)
                        .load(item.getCover())
                        .apply(options)
                        .into((ImageView) helper.getView(R.id.cover_img));
            }
        } else if (item != null) {
            Glide.with(mContext)
                    .load(item.getCover())
                    .apply(options)
                    .into((ImageView) helper.getView(R.id.cover_img));
        }
    }
}
