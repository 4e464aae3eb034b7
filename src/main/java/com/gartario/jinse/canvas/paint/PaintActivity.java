/*
 * Drives the painting screen. It reads the canvas data from the launching intent and lets the user
 * open the source image in OriginCanvasActivity. The finish button is routed through a
 * storage-permission check before ShareActivity opens. The canvas data is kept in one field and
 * forwarded unchanged to both screens. Permission results come back through
 * onRequestPermissionsResult to the same dispatcher that made the request.
 */
package com.gartario.jinse.canvas.paint;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;

import com.gartario.jinse.R;
import com.gartario.jinse.base.BaseMvpActivity;
import com.gartario.jinse.canvas.OriginCanvasActivity;
import com.gartario.jinse.data.cache.CachedUserWork;
import com.gartario.jinse.data.model.CanvasPaintBo;
import com.gartario.jinse.data.model.UserWork;
import com.gartario.jinse.share.ShareActivity;
import com.gartario.jinse.utils.DebouncedOnClickListener;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class PaintActivity extends BaseMvpActivity<PaintContract.Presenter> implements PaintContract.View {

    /**
     * This is the extra key for the CanvasPaintBo. OriginCanvasActivity reads its extra under this
     * same constant, so renaming it changes both ends.
     */
    public static final String CANVAS_PAINT_BO = "CANVAS_PAINT_BO";

    @Bind(R.id.open_origin_btn)
    Button mOpenOriginBtn;
    @Bind(R.id.finish_btn)
    Button finishBtn;
    private CanvasPaintBo canvasPaintBo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_paint;
    }

    @Override
    public void setPresenter() {
        mPresenter = new PaintPresenter<>(this);
    }

    @Override
    protected void initLayout() {
        // A missing extra leaves canvasPaintBo null, and that null is then passed on to
        // OriginCanvasActivity and ShareActivity.
        canvasPaintBo = getIntent().getParcelableExtra(CANVAS_PAINT_BO);
        // The saved work is optional: without a USER_WORK extra, no local load is attempted.
        UserWork parcelableExtra = getIntent().getParcelableExtra("USER_WORK");
        if (parcelableExtra != null) {
            loadWorkFromLocal(parcelableExtra);
        }
        mOpenOriginBtn.setOnClickListener(new DebouncedOnClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Intent intent = new Intent(mContext, OriginCanvasActivity.class);
                intent.putExtra(CANVAS_PAINT_BO, canvasPaintBo);
                startActivity(intent);
            }
        });

        finishBtn.setOnClickListener(new DebouncedOnClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                // The cast requires mContext to be this PaintActivity. The dispatcher either runs
                // startShareActivity at once or first asks for READ_EXTERNAL_STORAGE.
                PaintActivityPermissionsDispatcher.startShareActivityWithPermissionCheck((PaintActivity) mContext);
            }
        });
    }

    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    void startShareActivity() {
        Intent intent = new Intent(mContext, ShareActivity.class);
        intent.putExtra(CANVAS_PAINT_BO, canvasPaintBo);
        // Both file paths come from CachedUserWork with an empty-string argument and are sent as
        // plain string extras alongside the canvas data.
        intent.putExtra("cover_file_path", CachedUserWork.getCoverFilePath(""));
        intent.putExtra("paint_file_path", CachedUserWork.getPaintFilePath(""));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This forwarding is required: without it, a granted request would never reach
        // startShareActivity.
        PaintActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void loadWorkFromLocal(UserWork work) {
    }
}
