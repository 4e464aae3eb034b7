/*
 * Wires the share screen's views to a ShareActivity target. bind looks up each view by id in
 * source, stores it in the target's field (casting it when the field has a narrower type), and
 * attaches click listeners that call the target's handler methods. The base binder's bind and
 * unbind run first, so inherited bindings are set and cleared as well. unbind nulls only the
 * fields that bind set. The two views bound just for clicks have no field to clear.
 */
package com.gartario.jinse.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartario.jinse.R;
import com.gartario.jinse.base.BaseActivity$$ViewBinder;

public class ShareActivity$$ViewBinder<T extends ShareActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails if the id is not in the layout, and the text names the field in that
    // error. castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.save_gallery_btn, "field 'mSaveGalleryBtn'");
    target.mSaveGalleryBtn = finder.castView(view, R.id.save_gallery_btn, "field 'mSaveGalleryBtn'");
    view = finder.findRequiredView(source, R.id.user_work_img, "field 'mUserWorkImg'");
    target.mUserWorkImg = finder.castView(view, R.id.user_work_img, "field 'mUserWorkImg'");
    view = finder.findRequiredView(source, R.id.save_local_btn, "field 'mSaveLocalBtn' and method 'onMSaveLocalBtnClicked'");
    // The field is a plain View, so no cast is needed.
    target.mSaveLocalBtn = view;
    // The debouncing listener ignores clicks until the main thread has run its re-enable, so a
    // rapid double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onMSaveLocalBtnClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_bg, "field 'rlBg'");
    // Bound only as a field, with no listener attached.
    target.rlBg = view;
    view = finder.findRequiredView(source, R.id.share_wechat_btn, "field 'mShareWechatBtn' and method 'onMShareWechatBtnClicked'");
    target.mShareWechatBtn = finder.castView(view, R.id.share_wechat_btn, "field 'mShareWechatBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onMShareWechatBtnClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.share_friend_circle_btn, "field 'mShareFriendCircleBtn' and method 'onMShareFriendCircleBtnClicked'");
    target.mShareFriendCircleBtn = finder.castView(view, R.id.share_friend_circle_btn, "field 'mShareFriendCircleBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onMShareFriendCircleBtnClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.share_qq_btn, "field 'mShareQqBtn' and method 'onMShareQqBtnClicked'");
    target.mShareQqBtn = finder.castView(view, R.id.share_qq_btn, "field 'mShareQqBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onMShareQqBtnClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.share_qzone_btn, "field 'mShareQzoneBtn' and method 'onMShareQzoneBtnClicked'");
    target.mShareQzoneBtn = finder.castView(view, R.id.share_qzone_btn, "field 'mShareQzoneBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onMShareQzoneBtnClicked();
      }
    });
    // These two views are found only to attach listeners and are never stored on the target.
    view = finder.findRequiredView(source, R.id.share_weibo_btn, "method 'onMShareWeiBoBtnClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onMShareWeiBoBtnClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.back_img, "method 'onBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBackClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clearing the fields lets the target drop its view references after unbind.
    target.mSaveGalleryBtn = null;
    target.mUserWorkImg = null;
    target.mSaveLocalBtn = null;
    target.rlBg = null;
    target.mShareWechatBtn = null;
    target.mShareFriendCircleBtn = null;
    target.mShareQqBtn = null;
    target.mShareQzoneBtn = null;
  }
}
