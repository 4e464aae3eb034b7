package com.gartario.jinse.account;

import android.content.Context;

import com.gartario.jinse.base.BasePresenter;
import com.gartario.jinse.base.BaseView;

/**
 * Pairs the account screen's callbacks with the presenter's requests. As MyAccountActivity uses
 * it, rechargeOrder's paymentMethod is true for WeChat and false for Alipay.
 */
public class MyAccountContract {
    interface View extends BaseView {

        void onChargeChannelDataSuccess(ChargeChannelBean data);

        void onPaymentWechatPaySuccess(ReturnDataBean data);

        void onPaymentAlipayPaySuccess(String sign);
    }

    interface Presenter extends BasePresenter {

        void getChargeChannelData(Context context);

        void rechargeOrder(String id, boolean paymentMethod, Context context);
    }
}
