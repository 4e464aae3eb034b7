/*
 * Starts payments through the WeChat and Alipay SDKs from one shared instance. WexPay creates and
 * registers the WeChat API on first use, checks that the app is installed, and sends a PayReq
 * filled from a ReturnDataBean; its outcome is not reported through the listener. AliPay runs the
 * blocking payV2 call on a new thread and posts the result map to a Handler. The Handler reads
 * resultStatus and calls the registered IPayListener's onSuccess or onFail, so the listener must
 * be set before that result arrives or the outcome is dropped.
 */
package com.gartario.jinse.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class PayHelper {
    private static PayHelper mPayHelper;
    private IPayListener mIPayListener;

    IWXAPI msgApi = null;

    /**
     * Creates the shared instance on first call and returns the same one afterwards, so the
     * listener and WeChat API it holds are shared by every caller.
     */
    public static PayHelper getInstance() {
        if (null == mPayHelper)
            mPayHelper = new PayHelper();
        return mPayHelper;
    }

    public void WexPay(Context context, ReturnDataBean returnDataBean) {
        if (null == msgApi) {
            msgApi = WXAPIFactory.createWXAPI(context, null);
            msgApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        // When WeChat is missing, a toast is shown and no request is sent.
        if (!msgApi.isWXAppInstalled()) {
            Toast.makeText(context, "手机中没有安装微信客户端!", Toast.LENGTH_SHORT).show();
            return;
        }
        PayReq request = new PayReq();
        // A null bean is skipped with no toast and no request.
        if (returnDataBean != null) {
            request.appId = returnDataBean.getAppid();
            request.partnerId = returnDataBean.getPartnerid();
            request.prepayId = returnDataBean.getPrepayid();
            // packageValue is a fixed literal, not taken from the bean.
            request.packageValue = "Sign=WXPay";
            request.nonceStr = returnDataBean.getNoncestr();
            request.timeStamp = returnDataBean.getTimestamp();
            request.sign = returnDataBean.getSign();
            msgApi.sendReq(request);
        }
    }

    public void AliPay(final Activity activity, final String orderInfo) {
        final PayTask alipay = new PayTask(activity);
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = 0;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Built with the no-arg constructor during field setup, so it binds to the looper of the
     * thread that constructs PayHelper; handleMessage runs there, not on the pay thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // what 0 is the only code AliPay posts, and obj is the map payV2 returned.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    if (mIPayListener != null) {
                        mIPayListener.onSuccess();
                    }
                } else {
                    if (mIPayListener != null) {
                        mIPayListener.onFail();
                    }
                }
            }
        };
    };

    /**
     * Replaces any previous listener; null stops callbacks, which the handler's null checks allow.
     */
    public void setIPayListener(IPayListener iPayListener) {
        mIPayListener = iPayListener;
    }

    public interface IPayListener {
        void onSuccess();

        void onFail();
    }
}
