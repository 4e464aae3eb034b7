/*
 * Presenter for the paint view; it only passes the view to BasePresenterImpl.
 */
package com.gartario.jinse.canvas.paint;

import com.gartario.jinse.base.BasePresenterImpl;

class PaintPresenter<V extends PaintContract.View> extends BasePresenterImpl<V> implements PaintContract.Presenter {
    public PaintPresenter(V view) {
        super(view);
    }
}
