/*
 * Pairs the color card screen's view role with a presenter that adds one data request.
 */
package com.gartario.jinse.colorcard;

import com.gartario.jinse.base.BasePresenter;
import com.gartario.jinse.base.BaseView;

public class ColorCardContract {
    interface View extends BaseView {

    }

    interface Presenter extends BasePresenter {
        void colorCardData();
    }
}
