/*
 * Defines the two sides of the album detail screen. The presenter requests album detail, artwork
 * data or a balance payment, and answers through the matching view callbacks; purchaseFailed
 * receives the whole failed Result.
 */
package com.gartario.jinse.album.detail;

import android.content.Context;

import com.gartario.jinse.base.BasePresenter;
import com.gartario.jinse.base.BaseView;
import com.gartario.jinse.data.model.AlbumBo;
import com.gartario.jinse.data.model.Result;

class AlbumDetailContract {
    interface View extends BaseView {
        void showCanvasList(AlbumBo albumBo, boolean noUseCache);
        void showUnityData(String result);
        void purchaseSuccess();
        void purchaseFailed(Result result);
    }

    interface Presenter extends BasePresenter {
        void loadDetail(long id, Context context, boolean noUseCache);
        void artworkInfo(int artworkId, Context context);
        /**
         * Each request takes a Context, which the presenter uses to show toast messages.
         */
        void paymentBalancepay(String productType, String productId, Context context);

    }
}
