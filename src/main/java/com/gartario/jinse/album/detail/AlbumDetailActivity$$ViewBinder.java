/*
 * Wires the album detail screen's views into an AlbumDetailActivity: bind looks up each required
 * view by resource id, casts it into the matching field, and attaches debounced click listeners
 * that call the activity's history, buy and back handlers. unbind clears those fields again. The
 * base binder runs first in both directions, so fields handled by BaseActivity's binder are
 * processed before these.
 */
package com.gartario.jinse.album.detail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartario.jinse.R;
import com.gartario.jinse.base.BaseActivity$$ViewBinder;

public class AlbumDetailActivity$$ViewBinder<T extends com.gartario.jinse.album.detail.AlbumDetailActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Base fields are bound before this screen's fields, matching the class hierarchy of the
    // target.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an error naming the quoted field if the layout lacks the id, so
    // each id here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.id_unity_view, "field 'mUnityView'");
    target.mUnityView = finder.castView(view, R.id.id_unity_view, "field 'mUnityView'");
    view = finder.findRequiredView(source, R.id.rl_album, "field 'mRlAlbum'");
    target.mRlAlbum = finder.castView(view, R.id.rl_album, "field 'mRlAlbum'");
    view = finder.findRequiredView(source, R.id.cover_img, "field 'mCoverImg'");
    target.mCoverImg = finder.castView(view, R.id.cover_img, "field 'mCoverImg'");
    view = finder.findRequiredView(source, R.id.title_txt, "field 'mTitleTxt'");
    target.mTitleTxt = finder.castView(view, R.id.title_txt, "field 'mTitleTxt'");
    view = finder.findRequiredView(source, R.id.tv_coin, "field 'mTvCoin'");
    target.mTvCoin = finder.castView(view, R.id.tv_coin, "field 'mTvCoin'");
    view = finder.findRequiredView(source, R.id.sub_title_txt, "field 'mSubTitleTxt'");
    target.mSubTitleTxt = finder.castView(view, R.id.sub_title_txt, "field 'mSubTitleTxt'");
    // The description names both the field and the method, because this one view also gets a click
    // listener.
    view = finder.findRequiredView(source, R.id.album_knowledge, "field 'mAlbumKnowledge' and method 'onh5AlbumClick'");
    target.mAlbumKnowledge = finder.castView(view, R.id.album_knowledge, "field 'mAlbumKnowledge'");
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onh5AlbumClick();
      }
    });
    view = finder.findRequiredView(source, R.id.img_bought, "field 'imgBought'");
    target.imgBought = finder.castView(view, R.id.img_bought, "field 'imgBought'");
    view = finder.findRequiredView(source, R.id.rl_buy, "field 'rlBuy' and method 'onBuyClick'");
    target.rlBuy = finder.castView(view, R.id.rl_buy, "field 'rlBuy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBuyClick();
      }
    });
    view = finder.findRequiredView(source, R.id.img_buy, "field 'imgBuy'");
    target.imgBuy = finder.castView(view, R.id.img_buy, "field 'imgBuy'");
    view = finder.findRequiredView(source, R.id.canvas_rcy, "field 'mCanvasRcy'");
    target.mCanvasRcy = finder.castView(view, R.id.canvas_rcy, "field 'mCanvasRcy'");
    // back_img only receives a listener; no field is assigned, which is why unbind does not clear
    // it.
    view = finder.findRequiredView(source, R.id.back_img, "method 'onBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields drops the activity's references to the views; the click listeners set in
    // bind stay on the views.
    target.mUnityView = null;
    target.mRlAlbum = null;
    target.mCoverImg = null;
    target.mTitleTxt = null;
    target.mTvCoin = null;
    target.mSubTitleTxt = null;
    target.mAlbumKnowledge = null;
    target.imgBought = null;
    target.rlBuy = null;
    target.imgBuy = null;
    target.mCanvasRcy = null;
  }
}
