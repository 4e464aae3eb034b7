/*
 * Binds the UnlockPopup's annotated view fields to views in the popup layout, looked up by id, and
 * clears them again on unbind. bind first lets the parent binder set the base popup's fields. It
 * then fetches each id with findRequiredView, which fails if the view is missing from the layout.
 * Fields declared as TextView go through castView, while plain View fields are assigned directly.
 * unbind also calls the parent first and then nulls every field this binder set.
 */
package com.gartario.jinse.album.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gartario.jinse.R;
import com.gartario.jinse.base.MyBasePopup$$ViewBinder;

public class UnlockPopup$$ViewBinder<T extends UnlockPopup> extends MyBasePopup$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.price, "field 'mPrice'");
        target.mPrice = finder.castView(view, R.id.price, "field 'mPrice'");
        view = finder.findRequiredView(source, R.id.policy_txt, "field 'mPolicyTxt'");
        target.mPolicyTxt = finder.castView(view, R.id.policy_txt, "field 'mPolicyTxt'");
        view = finder.findRequiredView(source, R.id.unlock_btn, "field 'mUnlockBtn'");
        target.mUnlockBtn = finder.castView(view, R.id.unlock_btn, "field 'mUnlockBtn'");
        view = finder.findRequiredView(source, R.id.to_charge_btn, "field 'mToChargeBtn'");
        // mToChargeBtn is declared as a plain View, so the found view is stored without a cast.
        target.mToChargeBtn = view;
        view = finder.findRequiredView(source, R.id.money_txt, "field 'mMoneyTxt'");
        target.mMoneyTxt = finder.castView(view, R.id.money_txt, "field 'mMoneyTxt'");
        view = finder.findRequiredView(source, R.id.money_lyt, "field 'mMoneyLyt'");
        target.mMoneyLyt = view;
        view = finder.findRequiredView(source, R.id.cardView, "field 'mCardView'");
        target.mCardView = view;
        view = finder.findRequiredView(source, R.id.popup_view, "field 'mPopupView'");
        target.mPopupView = view;
        view = finder.findRequiredView(source, R.id.buy_type_txt, "field 'buyTypeTxt'");
        target.buyTypeTxt = finder.castView(view, R.id.buy_type_txt, "field 'buyTypeTxt'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Nulling the fields drops the popup's references to the layout's views once it is
        // unbound.
        target.mPrice = null;
        target.mPolicyTxt = null;
        target.mUnlockBtn = null;
        target.mToChargeBtn = null;
        target.mMoneyTxt = null;
        target.mMoneyLyt = null;
        target.mCardView = null;
        target.mPopupView = null;
        target.buyTypeTxt = null;
    }
}
