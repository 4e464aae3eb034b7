/*
 * Presenter for the color card screen, holding the view it receives through BasePresenterImpl.
 */
package com.gartario.jinse.colorcard;

import com.gartario.jinse.base.BasePresenterImpl;

public class ColorCardPresenter<V extends ColorCardContract.View> extends BasePresenterImpl<V> implements ColorCardContract.Presenter {

    protected ColorCardPresenter(V view) {
        super(view);
    }

    @Override
    public void colorCardData() {

    }
}
