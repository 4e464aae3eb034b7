/*
 * Pairs the user-setting screen and presenter: the presenter uploads a name and avatar path, and
 * the view hears of success.
 */
package com.gartario.jinse.setting;

import com.gartario.jinse.base.BasePresenter;
import com.gartario.jinse.base.BaseView;

class UserSettingContract {


    interface View extends BaseView {
        void onUploadFileSuccess();
    }

    interface Presenter extends BasePresenter {
        void upDataUserData(String userName, String path);
    }

}
