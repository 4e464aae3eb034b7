/*
 * Shows the source picture for a canvas: the CanvasPaintBo passed under
 * PaintActivity.CANVAS_PAINT_BO supplies the title, an image loaded through Glide, and the
 * description text.
 */
package com.gartario.jinse.canvas;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.gartario.jinse.R;
import com.gartario.jinse.base.BaseActivity;
import com.gartario.jinse.canvas.paint.PaintActivity;
import com.gartario.jinse.data.model.CanvasPaintBo;

public class OriginCanvasActivity extends BaseActivity {
    @Bind(R.id.origin_img)
    ImageView mOriginImg;
    @Bind(R.id.title_txt)
    TextView mTitleTxt;
    @Bind(R.id.desc_txt)
    TextView mDescTxt;
    private CanvasPaintBo canvasPaintBo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extra is required: if it is absent, canvasPaintBo is null and getTitle throws
        // NullPointerException. The views are used right after super.onCreate, so they must
        // already be bound by then.
        canvasPaintBo = getIntent().getParcelableExtra(PaintActivity.CANVAS_PAINT_BO);
        mTitleTxt.setText(canvasPaintBo.getTitle());
        // Glide loads asynchronously into mOriginImg, so the description may be set before the
        // picture appears.
        Glide.with(this).load(canvasPaintBo.getOrigin()).into(mOriginImg);
        mDescTxt.setText(canvasPaintBo.getContent());
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_origin_canvas;
    }

    @Override
    protected void initLayout() {

    }
}
