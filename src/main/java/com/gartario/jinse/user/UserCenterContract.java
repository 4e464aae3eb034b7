package com.gartario.jinse.user;

import android.content.Context;

import com.gartario.jinse.base.BasePresenter;
import com.gartario.jinse.base.BaseView;
import com.gartario.jinse.data.model.UserWork;

import java.util.List;

interface UserCenterContract {

    interface View extends BaseView {
        void showUserWorks(List<UserWork> userWorks);

        /**
         * newId is the id the server gave the copy of original.
         */
        void updateUserWorkList(UserWork original, String newId);

        /**
         * listIndex is the removed work's index in the list (without the header).
         */
        void deleteUserWorkStatus(int listIndex);
    }

    interface Presenter extends BasePresenter {
        void loadUserWorks();

        /**
         * The presenter uses the context to show the server message as a toast when the copy is
         * refused.
         */
        void copyUserWork(UserWork userWork, Context context);

        void deleteUserWork(Integer workId, int listIndex);
    }
}
