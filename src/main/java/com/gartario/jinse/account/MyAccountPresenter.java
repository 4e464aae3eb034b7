/*
 * Runs the account screen's recharge flow against the network API. Each request runs on the IO
 * scheduler and its result is delivered on the main thread. A non-success Result shows its message
 * as a centered toast and hides the loading indicator. A success turns the untyped data payload
 * into a bean by serialising it to JSON and parsing it back. rechargeOrder creates an order first,
 * then chains into paymentWechatPay or paymentAlipayPay with the order's record_sn, so the view
 * hears about a payment only after both requests succeed. Thrown errors hide the loading indicator
 * and go to the view's onError.
 */
package com.gartario.jinse.account;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gartario.jinse.base.BasePresenterImpl;
import com.gartario.jinse.data.model.Result;
import com.gartario.jinse.data.net.InitRetrofit;
import com.gartario.jinse.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;

public class MyAccountPresenter<V extends MyAccountContract.View> extends BasePresenterImpl<V> implements MyAccountContract.Presenter {

    /**
     * Protected, so instances come from this package or a subclass.
     */
    protected MyAccountPresenter(V view) {
        super(view);
    }

    @Override
    public void getChargeChannelData(final Context context) {
        // Fetches the available charge channels. Only the failure paths call hideLoading here; on
        // success the view gets the bean with no hideLoading call from this method.
        InitRetrofit.getApiInstance()
                .chargeChannel()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Result>() {
                    @Override
                    public void accept(Result result) throws Exception {
                        // A failed result shows the server message as a toast and hides the
                        // loading indicator.
                        if (!result.isSuccess()) {
                            ToastUtil.showShortToastCenter(context, result.getMsg());
                            mView.hideLoading();
                        } else {
                            Type type = new TypeToken<ChargeChannelBean>() {
                            }.getType();
                            // getData() is not typed as the bean, so it is serialised back to JSON
                            // and re-parsed with the TypeToken type to get a typed
                            // ChargeChannelBean. The re-parse uses the shared InitRetrofit.gson
                            // while the serialising uses a fresh Gson.
                            String json = new Gson().toJson(result.getData());
                            Log.e("ctqt", json);
                            ChargeChannelBean chargeBean = InitRetrofit.gson.fromJson(json, type);
                            mView.onChargeChannelDataSuccess(chargeBean);
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // String.valueOf keeps a null message from failing the log call.
                        Log.e("ctqt", String.valueOf(throwable.getMessage()));
                        mView.hideLoading();
                        // The view hears about transport and parse errors here through onError.
                        mView.onError(throwable.getMessage());
                    }
                });
    }

    @Override
    public void rechargeOrder(String id, final boolean isWeChat, final Context context) {
        // Creates a recharge order for the given id and starts the matching payment request with
        // the order's record_sn. isWeChat true picks the WeChat request and false the Alipay one;
        // the view gets no callback of its own from this step on success.
        InitRetrofit.getApiInstance()
                .rechargeOrder(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Result>() {
                    @Override
                    public void accept(Result result) throws Exception {
                        if (!result.isSuccess()) {
                            ToastUtil.showShortToastCenter(context, result.getMsg());
                            mView.hideLoading();
                        } else {
                            Type type = new TypeToken<ChargeBean>() {
                            }.getType();
                            String json = new Gson().toJson(result.getData());
                            Log.e("ctqtchannel", result.toString());
                            ChargeBean chargeBean = InitRetrofit.gson.fromJson(json, type);
                            // context is passed on so the chained request can show its own failure
                            // toast.
                            if (isWeChat) {
                                paymentWechatPay(chargeBean.getRecord_sn(), context);
                            } else {
                                paymentAlipayPay(chargeBean.getRecord_sn(), context);
                            }
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("ctqtchannel", String.valueOf(throwable.getMessage()));
                        mView.hideLoading();
                        mView.onError(throwable.getMessage());
                    }
                });
    }

    /**
     * Requests WeChat pay parameters for an order's record_sn and hands them to the view as a
     * ReturnDataBean, whose fields match those PayHelper.WexPay copies into a PayReq.
     */
    public void paymentWechatPay(String id, final Context context) {
        InitRetrofit.getApiInstance()
                .paymentWechatPay(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Result>() {
                    @Override
                    public void accept(Result result) throws Exception {
                        if (!result.isSuccess()) {
                            ToastUtil.showShortToastCenter(context, result.getMsg());
                            mView.hideLoading();
                        } else {
                            Type type = new TypeToken<ReturnDataBean>() {
                            }.getType();
                            String json = new Gson().toJson(result.getData());
                            Log.e("ctqtWechat", result.toString());
                            ReturnDataBean returnDataBean = InitRetrofit.gson.fromJson(json, type);
                            mView.onPaymentWechatPaySuccess(returnDataBean);
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("ctqtWechat", String.valueOf(throwable.getMessage()));
                        mView.hideLoading();
                        mView.onError(throwable.getMessage());
                    }
                });
    }

    /**
     * Requests Alipay order info for a record_sn. On success the raw data goes to the view as a
     * string, the form PayHelper.AliPay takes as orderInfo.
     */
    public void paymentAlipayPay(String id, final Context context) {
        InitRetrofit.getApiInstance()
                .paymentAlipayPay(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Result>() {
                    @Override
                    public void accept(Result result) throws Exception {
                        if (!result.isSuccess()) {
                            ToastUtil.showShortToastCenter(context, result.getMsg());
                            mView.hideLoading();
                        } else {
                            Type type = new TypeToken<ReturnDataBean>() {
                            }.getType();
                            String json = new Gson().toJson(result.getData());
                            Log.e("ctqtAlipay", json);
                            // Concatenating with "" turns the payload into text through its
                            // toString, giving "null" if data is absent.
                            mView.onPaymentAlipayPaySuccess(result.getData() + "");
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("ctqtAlipay", String.valueOf(throwable.getMessage()));
                        mView.hideLoading();
                        mView.onError(throwable.getMessage());
                    }
                });
    }
}
