/*
 * Loads the color cards for the artwork named in the host intent, shows them in a two-column grid
 * and runs the pick-or-buy flow. The request result replaces colorCardList, which the adapter, the
 * selection setup and the dialog then all index by position. Tapping a card opens a dialog: a
 * usable card is applied at once, while an unbought one is paid for from the coin balance, the
 * cached user is refreshed, and then the card is applied. Applying saves the position in SPUtils
 * for the next preselection and returns the card's colors to the caller as an activity result
 * before finishing.
 */
package com.gartario.jinse.colorcard;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gartario.jinse.R;
import com.gartario.jinse.base.GlideApp;
import com.gartario.jinse.data.cache.CachedUser;
import com.gartario.jinse.data.model.Result;
import com.gartario.jinse.data.model.User;
import com.gartario.jinse.data.net.InitRetrofit;
import com.gartario.jinse.utils.GridSpacingItemDecoration;
import com.gartario.jinse.utils.ScreenSizeUtils;
import com.gartario.jinse.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ColorCardFragment extends Fragment{

    private RecyclerView rvColorCard;
    /**
     * Empty until the request succeeds, then replaced by the parsed list before the grid is built,
     * so the adapter receives the loaded list.
     */
    private List<ColorCardBean> colorCardList = new ArrayList<>();
    private ProgressBar mProgressBar;
    /**
     * Remembers whether loading is shown, so that onResume can restore the bar's visibility.
     */
    boolean mProgressBarVisible = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so layout params from the container are not
        // applied to its root.
        View view = inflater.inflate(R.layout.fragment_color_card,null);
        rvColorCard = (RecyclerView) view.findViewById(R.id.rv_color_card);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts only once the activity exists, because it reads the activity's intent.
        initColorCardData();

    }

    private void initColorCardRecyclerView() {
        // Selection must be marked before the adapter is created, because the adapter reads
        // isSelected on every bind.
        initItemIsSelected();
        GridLayoutManager manager = new GridLayoutManager(getActivity(),2);
        ColorCardAdapter adapter = new ColorCardAdapter(getActivity(), colorCardList);
        // Item decorations stack when added again, and this setup runs once for each successful
        // load of this view.
        rvColorCard.addItemDecoration(new GridSpacingItemDecoration(50,40));
        rvColorCard.setLayoutManager(manager);
        rvColorCard.setAdapter(adapter);

        // Passes the adapter's usability flag straight to the dialog, which uses it to choose
        // between using and buying.
        adapter.setOnColorCardItemClickListener(new ColorCardClickListener() {
            @Override
            public void colorCardItemClick(boolean isOwned,int position) {
                buyDialog(position,isOwned);
            }
        });
    }

    private void initItemIsSelected() {
        // SPUtils returns -1 when nothing is stored yet, and that selects the first card, as does a
        // stored position past the end of the current list.
        int savedPosition = SPUtils.getInstance().getInt("colorSystemPosition");
        Intent intent = getActivity().getIntent();
        UnityColorData colorData = (UnityColorData) intent.getSerializableExtra("colorData");
        // A type other than "0" leaves every card unselected. With type "0" and 5 cards, a saved
        // position of 3 marks the fourth card.
        int index = Integer.parseInt(colorData.getType());
        if (index == 0 && !colorCardList.isEmpty()) {
            if (savedPosition < 0 || savedPosition >= colorCardList.size()) {
                colorCardList.get(0).setSelected(true);
            }else {
                colorCardList.get(savedPosition).setSelected(true);
            }
        }
    }


    //colorCardBuyDialog
    private void buyDialog(final int position,final boolean owned) {
        final Dialog dialog = new Dialog(getActivity(),R.style.NormalDialogStyle);
        final View dialogContentView = View.inflate(getActivity(),R.layout.dialog_puy_layout,null);

        ImageView imgCover = (ImageView) dialogContentView.findViewById(R.id.img_cover);
        TextView tvCoin = (TextView) dialogContentView.findViewById(R.id.tv_coin);
        TextView tvBuy = (TextView) dialogContentView.findViewById(R.id.buy_card);
        TextView tvCardName = (TextView) dialogContentView.findViewById(R.id.tv_card_name);
        ImageView imgColorOne = (ImageView) dialogContentView.findViewById(R.id.img_color_one);
        ImageView imgColorTwo = (ImageView) dialogContentView.findViewById(R.id.img_color_two);
        ImageView imgColorThree = (ImageView) dialogContentView.findViewById(R.id.img_color_three);
        ImageView imgColorFour = (ImageView) dialogContentView.findViewById(R.id.img_color_four);
        ImageView imgColorFive = (ImageView) dialogContentView.findViewById(R.id.img_color_fives);
        ImageView imgColorSix = (ImageView) dialogContentView.findViewById(R.id.img_color_six);
        Button btBuy = (Button) dialogContentView.findViewById(R.id.bt_buy);


        dialog.setContentView(dialogContentView);
        dialog.setCanceledOnTouchOutside(true);
        // The minimum height is 23% of the screen height and the window width is 75% of the screen
        // width. On a 1080×1920 screen that gives 441 px tall and 810 px wide.
        dialogContentView.setMinimumHeight((int) (ScreenSizeUtils.getInstance(getActivity()).getScreenHeight() * 0.23f));
        Window dialogWindow = dialog.getWindow();
        // The attributes are changed after setContentView and written back with setAttributes so
        // the window takes the new size.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (ScreenSizeUtils.getInstance(getActivity()).getScreenWidth() * 0.75f);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        tvCardName.setText(colorCardList.get(position).getTitle());
        GlideApp.with(getActivity()).load(colorCardList.get(position).getCover()).dontAnimate().into(imgCover);
        // The first and sixth swatches have GradientDrawable backgrounds, so each gets a fill and
        // a 2 px stroke of the same color; the middle four get a flat background color. Each card
        // needs at least six colors in a form Color.parseColor accepts, such as "#RRGGBB", or this
        // throws.
        GradientDrawable oneShape = (GradientDrawable) imgColorOne.getBackground();
        oneShape.setColor(Color.parseColor(colorCardList.get(position).getColors().get(0)));
        oneShape.setStroke(2,Color.parseColor(colorCardList.get(position).getColors().get(0)));
        imgColorTwo.setBackgroundColor(Color.parseColor(colorCardList.get(position).getColors().get(1)));//第二种颜色
        imgColorThree.setBackgroundColor(Color.parseColor(colorCardList.get(position).getColors().get(2)));//第三种颜色
        imgColorFour.setBackgroundColor(Color.parseColor(colorCardList.get(position).getColors().get(3)));//第四种颜色
        imgColorFive.setBackgroundColor(Color.parseColor(colorCardList.get(position).getColors().get(4)));//第五中颜色
        GradientDrawable sixShape = (GradientDrawable) imgColorSix.getBackground();
        sixShape.setColor(Color.parseColor(colorCardList.get(position).getColors().get(5)));
        sixShape.setStroke(2,Color.parseColor(colorCardList.get(position).getColors().get(5)));
        // An owned card swaps the button and header texts and hides the price; the price text is
        // still set below but is not visible.
        if (owned) {
            btBuy.setText("使用");
            tvBuy.setText("已拥有此色卡");
            tvCoin.setVisibility(View.GONE);
        }
        tvCoin.setText(colorCardList.get(position).getCoin() + "");
        btBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An owned card is applied directly. Otherwise the spinner shows and the balance
                // payment runs, with the dialog passed along so that it closes only on success.
                if (owned) {
                    purchaseSuccess(position);
                }else {
                    showLoading();
                    paymentBalancepay("card",position,dialog);
                }
            }
        });
        dialog.show();
    }

    /**
     * Shows the bar only once the view exists, and updates the flag in the same step so that
     * onResume agrees.
     */
    public void showLoading() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBarVisible = true;
        }
    }


    public void hideLoading() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.INVISIBLE);
            mProgressBarVisible = false;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Restores the bar from mProgressBarVisible, so a payment still running when the fragment
        // resumes keeps its spinner.
        if (mProgressBar != null) {
            if (mProgressBarVisible) {
                mProgressBar.setVisibility(View.VISIBLE);
            } else {
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }


    private void purchaseSuccess(int position) {
        // Saving the position lets initItemIsSelected preselect this card the next time the list
        // is built on the first tab.
        SPUtils.getInstance().put("colorSystemPosition",position);
        Gson gson = new Gson();
        String colorString = gson.toJson(colorCardList.get(position).getColors());
        Intent resultIntent = new Intent();
        // The result is a JSON string holding the color list and an empty colorindex. For example,
        // colors ["#FFFFFF","#000000"] give {"colors":["#FFFFFF","#000000"],"colorindex":""}.
        resultIntent.putExtra("data", "{\"colors\":" + colorString + ",\"colorindex\":\"\"}");
        // The caller receives result code 2 with this data, and finishing the host activity closes
        // both tabs.
        getActivity().setResult(2,resultIntent);
        getActivity().finish();
    }


    //init color card data
    private void initColorCardData() {
        // With no artwork id, no request is made and the grid stays empty.
        String artworkId = getActivity().getIntent().getStringExtra("artwork_id");
        if (artworkId == null) {
           return;
        }
        InitRetrofit.getApiInstance().getColorCardData(artworkId)
                .subscribeOn(Schedulers.io())//subscribeOn执行订阅事件在子线程
                .observeOn(AndroidSchedulers.mainThread())//observeOn执行回调在UI线程
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(@NonNull Result result) throws Exception {
                        if (result.isSuccess()) {
                            // The payload is serialized to JSON and reparsed as
                            // List<ColorCardBean> through a TypeToken, which turns the generic
                            // data into typed beans.
                            Type type = new TypeToken<List<ColorCardBean>>() {}.getType();
                            Gson gson = new Gson();
                            String jsonArray = gson.toJson(result.getData());
                            Log.e("ctqt",jsonArray);
                            colorCardList = InitRetrofit.gson.fromJson(jsonArray,type);
                            initColorCardRecyclerView();
                        }else {
                            // On a failed result, the server message is shown and the grid is
                            // never set up.
                            ToastUtil.showShortToastCenter(getActivity(),result.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        ToastUtil.showShortToastCenter(getActivity(),throwable.getMessage());
                    }
                });
    }

    //购买色卡
    public void paymentBalancepay(String type,final int position,final Dialog dialog) {
        // The request body carries the product type passed in, "card" here, and the card's id.
        Map<String, Object> cardMap = new HashMap<>();
        cardMap.put("product_type", type);
        cardMap.put("product_id", colorCardList.get(position).getId());
        InitRetrofit.getApiInstance().paymentBalancepay(cardMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(@NonNull Result result) throws Exception {
                        // The spinner is hidden on every outcome, whether success, failure or
                        // error, before anything else runs.
                        hideLoading();
                        if (result.isSuccess()) {
                            // The dialog is dismissed only on success, so it stays open after a
                            // failed payment.
                            dialog.dismiss();
                            getUserProfile(position);//购买后刷新余额
                        }else {
                            ToastUtil.showShortToastCenter(getActivity(),result.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        hideLoading();
                        ToastUtil.showShortToastCenter(getActivity(),throwable.getMessage());
                    }
                });
    }


    //获取+刷新用户信息
    public void getUserProfile(final int position) {
        InitRetrofit.getApiInstance().userProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result>() {
                    @Override
                    public void accept(@NonNull Result result) throws Exception {
                        // The profile is reparsed into a User the same way as the card list, then
                        // cached so that getCoin returns the new balance.
                        Type type = new TypeToken<User>() {}.getType();
                        Gson gson = new Gson();
                        String jsonObject = gson.toJson(result.getData());
                        User user = InitRetrofit.gson.fromJson(jsonObject, type);
                        CachedUser.cache(user);//CachedUser 刷新用户余额
                        // The new balance is shown in a toast, with the number colored through
                        // Html.fromHtml.
                        String coin = "<font color='#E5AD3A'>" + CachedUser.getCoin() + "</font>";
                        ToastUtil.showLongToast(getActivity(), Html.fromHtml("剩余锦币：" + coin));
                        // Applying the card comes last, after the cache is updated, because it
                        // finishes the activity.
                        purchaseSuccess(position);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // The card is paid for, so it is applied even when the balance refresh
                        // fails.
                        purchaseSuccess(position);
                    }
                });
    }


}
