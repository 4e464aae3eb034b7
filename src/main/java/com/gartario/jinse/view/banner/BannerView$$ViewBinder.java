/*
 * Fills BannerView's three view fields from the source view by id and clears them again on unbind.
 */
package com.gartario.jinse.view.banner;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gartario.jinse.R;

public class BannerView$$ViewBinder<T extends BannerView> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The field name in the string only labels the error that ButterKnife raises when the id is
    // missing or the view has the wrong type.
    view = (View) finder.findRequiredView(source, R.id.cover_img, "field 'mBgImg'");
    target.mBgImg = (ImageView) finder.castView(view, R.id.cover_img, "field 'mBgImg'");
    view = (View) finder.findRequiredView(source, R.id.title_txt, "field 'mTitleTxt'");
    target.mTitleTxt = (TextView) finder.castView(view, R.id.title_txt, "field 'mTitleTxt'");
    view = (View) finder.findRequiredView(source, R.id.sub_title_txt, "field 'mSubTitleTxt'");
    target.mSubTitleTxt = (TextView) finder.castView(view, R.id.sub_title_txt, "field 'mSubTitleTxt'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the references stops the target from holding the bound views after unbind.
    target.mBgImg = null;
    target.mTitleTxt = null;
    target.mSubTitleTxt = null;
  }
}
