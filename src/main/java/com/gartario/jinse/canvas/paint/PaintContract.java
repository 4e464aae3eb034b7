/*
 * Pairs the paint screen's view and presenter interfaces, neither adding members.
 */
package com.gartario.jinse.canvas.paint;

import com.gartario.jinse.base.BasePresenter;
import com.gartario.jinse.base.BaseView;

class PaintContract {
    interface View extends BaseView {
    }

    interface Presenter extends BasePresenter {
    }
}
