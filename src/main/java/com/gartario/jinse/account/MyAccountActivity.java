/*
 * Shows the user's coin balance and the recharge options, and runs a purchase. The presenter loads
 * channel data into the list. Tapping a price opens PaymentMethodPop, where the user picks WeChat
 * or Alipay. The buy button asks the presenter for an order, and the order callbacks hand the
 * payment data to PayHelper. After a payment succeeds, the balance, the options and the cached
 * user profile are reloaded. For WeChat this happens through an EventBus event; for Alipay it
 * happens through a PayHelper listener.
 */
package com.gartario.jinse.account;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gartario.jinse.R;
import com.gartario.jinse.base.BaseMvpActivity;
import com.gartario.jinse.data.cache.CachedUser;
import com.gartario.jinse.data.event.WxPaySuccessEvent;
import com.gartario.jinse.data.model.Result;
import com.gartario.jinse.data.model.User;
import com.gartario.jinse.data.net.InitRetrofit;
import com.gartario.jinse.utils.DarkenBackground;
import com.gartario.jinse.utils.NavigationBarUtils;
import com.gartario.jinse.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyAccountActivity extends BaseMvpActivity<MyAccountContract.Presenter> implements MyAccountContract.View {
    @Bind(R.id.tv_remaining_gold)
    TextView mTvRemainingGold;
    @Bind(R.id.rv_amount_option)
    RecyclerView mRvAmountOption;
    /**
     * Holds the most recent payment popup. The close button and both order callbacks dismiss it.
     */
    private PopupWindow pop;
    private ImageView imgWeiXinSelected;
    private ImageView img_ali_pay_selected;
    private RelativeLayout rlAliPay;
    private RelativeLayout rlWeiXinPay;
    /**
     * false means Alipay, true means WeChat. It is not reset when a new popup opens, so the last
     * choice carries over.
     */
    private boolean paymentMethod = false;

    @Override
    protected void initLayout() {
        // Registering lets onWxPaySuccess receive WxPaySuccessEvent posts.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onWxPaySuccess(WxPaySuccessEvent e) {
        // The loading indicator is hidden again in onChargeChannelDataSuccess.
        showLoading();
        mPresenter.getChargeChannelData(this);
        getUserProfile();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads the balance and options each time the screen becomes visible, for example when
        // the user returns from a payment app.
        showLoading();
        mPresenter.getChargeChannelData(this);
    }

    @Override
    protected void setPresenter() {
        mPresenter = new MyAccountPresenter<>(this);
    }

    @Override
    public void onChargeChannelDataSuccess(ChargeChannelBean data) {
        hideLoading();
        // Concatenating with "" makes this call the CharSequence overload of setText rather than
        // the one that takes a resource id.
        mTvRemainingGold.setText("" + data.getCoin());
        // A new adapter replaces the old one on every load, so the list always matches the latest
        // channel data.
        AmountOptionAdapter adapter = new AmountOptionAdapter(this, data.getChannels());
        mRvAmountOption.setAdapter(adapter);
        adapter.setRechargeOrderClickListener(new RechargeOrderClickListener() {
            @Override
            public void rechargeOrderClick(String id, String price) {
                PaymentMethodPop(id, price);
            }
        });
    }

    @Override
    public void onPaymentWechatPaySuccess(ReturnDataBean data) {
        // Dismissing the popup also restores the background through its dismiss listener. The
        // WeChat outcome is handled later in onWxPaySuccess.
        pop.dismiss();
        PayHelper.getInstance().WexPay(this, data);
    }

    @Override
    public void onPaymentAlipayPaySuccess(String sign) {
        pop.dismiss();
        PayHelper.getInstance().AliPay(this, sign);
        // On success, the channel data and the user profile are reloaded. On failure, only a
        // message is shown.
        PayHelper.getInstance().setIPayListener(new PayHelper.IPayListener() {
            @Override
            public void onSuccess() {
                ToastUtil.showShortToastCenter(MyAccountActivity.this, "购买成功");
                mPresenter.getChargeChannelData(MyAccountActivity.this);
                getUserProfile();
            }

            @Override
            public void onFail() {
                ToastUtil.showShortToastCenter(MyAccountActivity.this, "购买失败");
            }
        });
    }

    /**
     * Builds the payment popup for one price option. It keeps the tick icons and row layouts in
     * fields so paymentMethodSelected can restyle them, dims the screen and shows the popup above
     * the navigation bar. id and price are final so the buy handler can use them.
     */
    private void PaymentMethodPop(final String id, final String price) {
        View contentView = getLayoutInflater().inflate(R.layout.pop_payment_method_layout, null);
        TextView tvCoin = (TextView) contentView.findViewById(R.id.tv_coin);
        ImageView img_close = (ImageView) contentView.findViewById(R.id.img_close);
        imgWeiXinSelected = (ImageView) contentView.findViewById(R.id.img_wei_xin_selected);
        img_ali_pay_selected = (ImageView) contentView.findViewById(R.id.img_ali_pay_selected);
        Button bt_buy = (Button) contentView.findViewById(R.id.bt_buy);
        rlAliPay = (RelativeLayout) contentView.findViewById(R.id.rl_ali_pay);
        rlWeiXinPay = (RelativeLayout) contentView.findViewById(R.id.rl_wei_xin_pay);
        // Runs before the popup shows, so the highlight matches the remembered choice. If the user
        // picked WeChat, closed the popup and opened another, paymentMethod is still true and the
        // WeChat row shows as selected.
        paymentMethodSelected();

        DarkenBackground.darkenBackground(0.5f, this);
        tvCoin.setText("¥" + price);
        pop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setAnimationStyle(R.style.pop_anim);
        // rl_title only supplies the window. Gravity.BOTTOM with the navigation bar height as the
        // y offset places the popup just above the system bar.
        pop.showAtLocation((View) findViewById(R.id.rl_title), Gravity.BOTTOM, 0, NavigationBarUtils.getNavigationBarHeight(this));
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                DarkenBackground.darkenBackground(1f, MyAccountActivity.this);
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });
        rlAliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentMethod = false;
                paymentMethodSelected();
            }
        });
        rlWeiXinPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentMethod = true;
                paymentMethodSelected();
            }
        });
        bt_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The boolean picks the payment channel. The callbacks for a created order are
                // onPaymentWechatPaySuccess and onPaymentAlipayPaySuccess.
                showLoading();
                mPresenter.rechargeOrder(id, paymentMethod, MyAccountActivity.this);
            }
        });
    }

    /**
     * Shows the tick and the selected background on the chosen row, and the plain stroke
     * background on the other.
     */
    private void paymentMethodSelected() {
        if (paymentMethod) {
            imgWeiXinSelected.setVisibility(View.VISIBLE);
            img_ali_pay_selected.setVisibility(View.GONE);
            rlWeiXinPay.setBackgroundResource(R.drawable.item_pay_selected);
            rlAliPay.setBackgroundResource(R.drawable.item_canvas_stroke);
        } else {
            imgWeiXinSelected.setVisibility(View.GONE);
            img_ali_pay_selected.setVisibility(View.VISIBLE);
            rlWeiXinPay.setBackgroundResource(R.drawable.item_canvas_stroke);
            rlAliPay.setBackgroundResource(R.drawable.item_pay_selected);
        }
    }

    /**
     * Fetches the profile on the io scheduler and handles the reply on the main thread. A result
     * that is not successful, or an error, shows a toast and leaves the cached user unchanged.
     */
    public void getUserProfile() {
        InitRetrofit.getApiInstance().userProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result>() {
                               @Override
                               public void accept(Result result) {
                                   if (!result.isSuccess()) {
                                       ToastUtil.showShortToastCenter(MyAccountActivity.this, result.getMsg());
                                       return;
                                   }
                                   // For a non-generic class this TypeToken equals User.class. The
                                   // data is turned back into JSON so InitRetrofit's Gson settings
                                   // can parse it as a User.
                                   Type userType = new TypeToken<User>() {
                                   }.getType();
                                   String userString = new Gson().toJson(result.getData());
                                   User user = InitRetrofit.gson.fromJson(userString, userType);
                                   CachedUser.cache(user);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) {
                                ToastUtil.showShortToastCenter(MyAccountActivity.this, e.getMessage());
                            }
                        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_account;
    }
}
