/*
 * Binds the views of AlbumsActivity's layout to its fields and wires its click handlers, using
 * ButterKnife's generated-binder pattern. bind first lets the base binder handle the inherited
 * fields. It then looks up each id in the source, casts the view into the matching field of the
 * target, and for handler ids attaches a DebouncingOnClickListener that calls the target's method.
 * unbind first lets the base binder clear its part, then nulls every field set here. The activity
 * therefore depends on bind running before any bound field or handler is used, and on nothing
 * touching those fields after unbind.
 */
package com.gartario.jinse.main;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartario.jinse.R;
import com.gartario.jinse.base.BaseActivity$$ViewBinder;
import com.vlonjatg.progressactivity.ProgressConstraintLayout;

/**
 * T is bounded by AlbumsActivity, so the binder can write the activity's package-private fields
 * and call its handlers directly, while the superclass binder handles what BaseActivity declares.
 */
public class AlbumsActivity$$ViewBinder<T extends com.gartario.jinse.main.AlbumsActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * The source is the object the finder searches for each id. findRequiredView fails with the
   * given description text when an id is absent, so the layout must contain every id listed here,
   * including the ids that only get click handlers.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Called before any lookup below, so the inherited bindings are in place before this class
    // adds its own.
    super.bind(finder, target, source);

    View view;
    // castView converts the found View to the declared field type. A view of a different type in
    // the layout makes binding fail here instead of at the first later use.
    view = finder.findRequiredView(source, R.id.paid_album_rcy, "field 'mPaidAlbumRcy'");
    target.mPaidAlbumRcy = finder.castView(view, R.id.paid_album_rcy, "field 'mPaidAlbumRcy'");
    view = finder.findRequiredView(source, R.id.tv_file_size, "field 'mTvFileSize'");
    target.mTvFileSize = finder.castView(view, R.id.tv_file_size, "field 'mTvFileSize'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_context, "field 'mTvContext'");
    target.mTvContext = finder.castView(view, R.id.tv_context, "field 'mTvContext'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.rl_title_layout, "field 'rlTitleLayout'");
    target.rlTitleLayout = finder.castView(view, R.id.rl_title_layout, "field 'rlTitleLayout'");
    view = finder.findRequiredView(source, R.id.tv_coin, "field 'mTvCoin'");
    target.mTvCoin = finder.castView(view, R.id.tv_coin, "field 'mTvCoin'");
    view = finder.findRequiredView(source, R.id.main_content_lyt, "field 'mainContentLyt'");
    target.mainContentLyt = finder.castView(view, R.id.main_content_lyt, "field 'mainContentLyt'");
    // A single lookup serves both the field and the click handler, so the description names both
    // and a missing-view error points at both uses.
    view = finder.findRequiredView(source, R.id.user_portrait_img, "field 'mUserPortraitImg' and method 'onPortraitClicked'");
    target.mUserPortraitImg = finder.castView(view, R.id.user_portrait_img, "field 'mUserPortraitImg'");
    // ButterKnife's DebouncingOnClickListener drops further clicks until it re-enables itself on a
    // posted callback. A quick double tap therefore runs onPortraitClicked once instead of
    // starting two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPortraitClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.img_low, "field 'mImgLow'");
    target.mImgLow = finder.castView(view, R.id.img_low, "field 'mImgLow'");
    view = finder.findRequiredView(source, R.id.img_among, "field 'mImgAmong'");
    target.mImgAmong = finder.castView(view, R.id.img_among, "field 'mImgAmong'");
    view = finder.findRequiredView(source, R.id.img_on, "field 'mImgOn' and method 'onImgOnClick'");
    target.mImgOn = finder.castView(view, R.id.img_on, "field 'mImgOn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onImgOnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.img_album_none, "field 'mImgAlbumNone'");
    target.mImgAlbumNone = finder.castView(view, R.id.img_album_none, "field 'mImgAlbumNone'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.img_setting, "field 'imgSetting' and method 'onImgSettingCliced'");
    target.imgSetting = finder.castView(view, R.id.img_setting, "field 'imgSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onImgSettingCliced();
      }
    });
    view = finder.findRequiredView(source, R.id.user_name, "field 'useName'");
    target.useName = finder.castView(view, R.id.user_name, "field 'useName'");
    // The switch gets a plain click listener, not a checked-change listener. Its checked state is
    // written back by xgPushSwitchClick from the stored preference.
    view = finder.findRequiredView(source, R.id.xg_push_switch, "field 'xgPushSwitch' and method 'xgPushSwitchClick'");
    target.xgPushSwitch = finder.castView(view, R.id.xg_push_switch, "field 'xgPushSwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.xgPushSwitchClick();
      }
    });
    // From here on, the views only receive click listeners and are stored in no field, which is
    // why unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.my_account, "method 'onMyAccountClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMyAccountClick();
      }
    });
    view = finder.findRequiredView(source, R.id.clear_cache_lyt, "method 'onMClearCacheLytClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMClearCacheLytClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.about_lyt, "method 'onMAboutLytClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMAboutLytClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.share_lyt, "method 'onMShareLytClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMShareLytClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tutorial_lyt, "method 'onMTutorialLytClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMTutorialLytClick();
      }
    });
    view = finder.findRequiredView(source, R.id.feedback_lyt, "method 'onMFeedbackLytClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMFeedbackLytClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_about_sunmao, "method 'onLlAboutSunmao'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLlAboutSunmao();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_about_youqi, "method 'onLlAboutYouqi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLlAboutYouqi();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_about_nianhua, "method 'onLlAboutNianhua'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLlAboutNianhua();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_about_zheshan, "method 'onLlAboutZheshan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLlAboutZheshan();
      }
    });
    view = finder.findRequiredView(source, R.id.img_sing, "method 'onImgSing'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onImgSing();
      }
    });
    view = finder.findRequiredView(source, R.id.img_facebook, "method 'onImgFaceBook'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onImgFaceBook();
      }
    });
    view = finder.findRequiredView(source, R.id.img_ins, "method 'onImgImgIns'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onImgImgIns();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_login_out, "method 'onMLogoutBtnClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMLogoutBtnClicked();
      }
    });
  }

  /**
   * Lets the base binder clear its part first, then nulls all seventeen fields that bind assigned,
   * so the activity no longer keeps those views. The click listeners set in bind stay on the
   * views, and the target must not read these fields after this call.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mPaidAlbumRcy = null;
    target.mTvFileSize = null;
    target.mTvTitle = null;
    target.mTvContext = null;
    target.rlTitle = null;
    target.rlTitleLayout = null;
    target.mTvCoin = null;
    target.mainContentLyt = null;
    target.mUserPortraitImg = null;
    target.mImgLow = null;
    target.mImgAmong = null;
    target.mImgOn = null;
    target.mImgAlbumNone = null;
    target.mDrawerLayout = null;
    target.imgSetting = null;
    target.useName = null;
    target.xgPushSwitch = null;
  }
}
