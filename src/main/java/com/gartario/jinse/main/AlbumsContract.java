/*
 * Declares the calls between the main screen and its presenter: loading and paging paid albums,
 * the user profile, transaction records and version info. Each Presenter method starts one
 * request, and the result comes back through the matching View callback. Failures reach the view
 * through members it inherits from BaseView.
 */
package com.gartario.jinse.main;

import android.content.Context;

import com.gartario.jinse.account.TransactionRecordBean;
import com.gartario.jinse.base.BasePresenter;
import com.gartario.jinse.base.BaseView;
import com.gartario.jinse.data.model.AlbumBrief;
import com.gartario.jinse.data.model.User;

import java.util.List;

class AlbumsContract {
    interface Presenter extends BasePresenter {
        void loadPaidAlbums(Context context);

        /**
         * direction and cursor are passed straight to the albums endpoint;
         * the first page sends "after" and 0.
         */
        void loadMorePaidAlbums(String direction, int cursor, Context context);

        void getUserProfile(Context context);

        void getTransactionRecordData(String lastId, Context context);

        void getDiscoverNewVersion(Context context);
    }

    interface View extends BaseView {

        void showPaidAlbums(List<AlbumBrief> data);

        /**
         * When a page loads successfully, the presenter passes true for isNetworkOk.
         */
        void showLoadMorePaidAlbums(boolean isNetworkOk, List<AlbumBrief> albums);

        void onLoginAppSuccess(User user);

        void onTransactionRecordSuccess(List<TransactionRecordBean> transactionRecord);

        void onDiscoverNewVersion(VersionBean version);
    }
}
