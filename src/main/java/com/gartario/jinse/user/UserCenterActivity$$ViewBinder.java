/*
 * Fills the three @Bind fields of UserCenterActivity once the base binder has bound its own views.
 * bind looks up each view by id in source and casts it into the matching field on target. unbind
 * clears the same three fields after the base class has cleared its own.
 */
package com.gartario.jinse.user;

import android.view.View;

import butterknife.ButterKnife;

import com.gartario.jinse.R;
import com.gartario.jinse.base.BaseActivity$$ViewBinder;

public class UserCenterActivity$$ViewBinder<T extends UserCenterActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // Each lookup throws if the id is absent from source and names the field by its
        // description string.
        view = finder.findRequiredView(source, R.id.id_unity_view, "field 'mUnityView'");
        target.mUnityView = finder.castView(view, R.id.id_unity_view, "field 'mUnityView'");
        view = finder.findRequiredView(source, R.id.rl_user, "field 'mRlUser'");
        target.mRlUser = finder.castView(view, R.id.rl_user, "field 'mRlUser'");
        view = finder.findRequiredView(source, R.id.user_work_rcy, "field 'mUserWorkRcy'");
        target.mUserWorkRcy = finder.castView(view, R.id.user_work_rcy, "field 'mUserWorkRcy'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mUnityView = null;
        target.mRlUser = null;
        target.mUserWorkRcy = null;
    }
}
