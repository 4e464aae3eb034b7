/*
 * Binds the charge popup's two text views, four ChargeTypeView options, policy text and popup
 * container to ChargePopup's fields once the base popup binder has run. Unbind clears every one of
 * these fields.
 */
package com.gartario.jinse.charge;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gartario.jinse.R;
import com.gartario.jinse.base.MyBasePopup$$ViewBinder;
import com.gartario.jinse.view.ChargeTypeView;

@SuppressWarnings("ALL")
public class ChargePopup$$ViewBinder<T extends ChargePopup> extends MyBasePopup$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted field name when the inflated popup lacks an id, so a
    // layout missing any option stops binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.money_txt, "field 'mMoneyTxt'");
    target.mMoneyTxt = finder.castView(view, R.id.money_txt, "field 'mMoneyTxt'");
    view = finder.findRequiredView(source, R.id.price, "field 'mPrice'");
    target.mPrice = finder.castView(view, R.id.price, "field 'mPrice'");
    view = finder.findRequiredView(source, R.id.first_charge_view, "field 'mFirstChargeView'");
    target.mFirstChargeView = finder.castView(view, R.id.first_charge_view, "field 'mFirstChargeView'");
    view = finder.findRequiredView(source, R.id.charge_60_view, "field 'mCharge60View'");
    target.mCharge60View = finder.castView(view, R.id.charge_60_view, "field 'mCharge60View'");
    view = finder.findRequiredView(source, R.id.charge_190_view, "field 'mCharge190View'");
    target.mCharge190View = finder.castView(view, R.id.charge_190_view, "field 'mCharge190View'");
    view = finder.findRequiredView(source, R.id.charge_390_view, "field 'mCharge390View'");
    target.mCharge390View = finder.castView(view, R.id.charge_390_view, "field 'mCharge390View'");
    view = finder.findRequiredView(source, R.id.policy_txt, "field 'mPolicyTxt'");
    target.mPolicyTxt = finder.castView(view, R.id.policy_txt, "field 'mPolicyTxt'");
    // popup_view is stored as a plain View, so it needs no castView step.
    view = finder.findRequiredView(source, R.id.popup_view, "field 'mPopupView'");
    target.mPopupView = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clearing every field after the base unbind means any later use of these views reads null.
    target.mMoneyTxt = null;
    target.mPrice = null;
    target.mFirstChargeView = null;
    target.mCharge60View = null;
    target.mCharge190View = null;
    target.mCharge390View = null;
    target.mPolicyTxt = null;
    target.mPopupView = null;
  }
}
