/*
 * Pairs a presenter that submits feedback text plus contact details with a view that is told when
 * submission succeeded.
 */
package com.gartario.jinse.feedback;

import android.content.Context;

import com.gartario.jinse.base.BasePresenter;
import com.gartario.jinse.base.BaseView;

interface FeedbackContract {

    interface Presenter extends BasePresenter {
        void addFeedBack(String feedBack, String contactInfo, Context context);
    }

    interface View extends BaseView {
        void success();
    }
}
