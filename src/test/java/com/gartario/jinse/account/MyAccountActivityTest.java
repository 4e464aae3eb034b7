/*
 * Covers the coin balance screen, its payment sheet, the Alipay and WeChat answers, and the paged
 * transaction records, all against the server the base class starts. Each test signs in first as a
 * WeChat user. Every screen built through open() is kept and torn down afterwards. spend() takes
 * coins on the server directly, so a refreshed balance of 80 instead of 100 shows that the screen
 * asked the server again.
 */
package com.gartario.jinse.account;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.SPUtils;
import com.gartario.jinse.R;
import com.gartario.jinse.ServerTestBase;
import com.gartario.jinse.data.cache.CachedUser;
import com.gartario.jinse.data.net.ApiService;
import com.gartario.jinse.data.net.InitRetrofit;
import com.gartario.jinse.wxapi.WXPayEntryActivity;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyAccountActivityTest extends ServerTestBase {
    /**
     * Uses the token that signIn saved, so these direct calls act as the same signed-in user.
     */
    private final ApiService api = InitRetrofit.getApiInstance();
    /**
     * Controllers are kept rather than activities, so close() can drive each screen through the
     * end of its lifecycle.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void login() {
        signIn(1, "account");
    }

    @After
    public void close() {
        // screens left open would stay on the EventBus for the next test
        for (ActivityController<?> c : opened) {
            // pause, stop and destroy run in lifecycle order; the idle afterwards runs whatever
            // the teardown posted.
            c.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        // Settling lets the screen's first server answers and images reach the main looper before
        // the test looks.
        settle();
        return c.get();
    }

    private MyAccountActivity open() throws Exception {
        return open(MyAccountActivity.class, null);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private View option(MyAccountActivity a, int i) {
        // findViewByPosition returns null for a row not laid out; the tests here use only rows 0
        // and 1.
        return a.mRvAmountOption.getLayoutManager().findViewByPosition(i);
    }

    private long serverCoin() {
        // Reads the balance from the server rather than the screen, so the two can be compared.
        return (Long) ((Map<?, ?>) api.userProfile().blockingFirst().getData()).get("coin");
    }

    private void spend(String type, int id) {
        Map<String, Object> p = new HashMap<>();
        p.put("product_type", type);
        p.put("product_id", id);
        // A refused spend stops the test here, before any balance check could mislead.
        assertTrue(api.paymentBalancepay(p).blockingFirst().isSuccess());
    }

    /** Picks the option at i, Alipay or WeChat, and buys it; the sheet closes once the channel answers. */
    private void buy(MyAccountActivity a, int i, boolean weChat) throws Exception {
        // The price button opens the sheet; its parts are then found through onScreen in the popup
        // window.
        option(a, i).findViewById(R.id.bt_price).performClick();
        onScreen(weChat ? R.id.rl_wei_xin_pay : R.id.rl_ali_pay).performClick();
        onScreen(R.id.bt_buy).performClick();
        settle();
        // No visible buy button in any window means the sheet has closed.
        assertNull(onScreen(R.id.bt_buy));
    }

    @Test
    public void balanceOptionsAndThePaymentSheet() throws Exception {
        MyAccountActivity a = open();
        // 100 is the balance the server gives the freshly signed-in user.
        assertEquals("100", a.mTvRemainingGold.getText().toString());
        assertEquals(4, a.mRvAmountOption.getAdapter().getItemCount());
        View second = option(a, 1);
        // The second option offers 190 coins at ¥18.0, with the old ¥19.0 struck through.
        assertEquals("+190", text(second, R.id.tv_coin));
        assertEquals("¥18.0", text(second, R.id.bt_price));
        TextView primary = second.findViewById(R.id.tv_primary_price);
        assertEquals("¥19.0", primary.getText().toString());
        assertTrue((primary.getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        second.findViewById(R.id.bt_price).performClick();
        // The sheet repeats the chosen option's price in its tv_coin view.
        assertEquals("¥18.0", ((TextView) onScreen(R.id.tv_coin)).getText().toString());
        // Alipay is chosen by default. The WeChat mark is not shown at all, so onScreen finds
        // nothing.
        assertEquals(View.VISIBLE, onScreen(R.id.img_ali_pay_selected).getVisibility());
        assertNull(onScreen(R.id.img_wei_xin_selected));
        onScreen(R.id.rl_wei_xin_pay).performClick();
        assertNull(onScreen(R.id.img_ali_pay_selected));
        // the choice is kept for the next sheet
        onScreen(R.id.img_close).performClick();
        option(a, 0).findViewById(R.id.bt_price).performClick();
        // Reopened for option 0, the sheet shows that option's ¥6.0 price with WeChat still
        // chosen.
        assertEquals("¥6.0", ((TextView) onScreen(R.id.tv_coin)).getText().toString());
        assertEquals(View.VISIBLE, onScreen(R.id.img_wei_xin_selected).getVisibility());
        onScreen(R.id.img_close).performClick();
    }

    @Test
    public void weChatWithoutTheAppAndUnpaidAlipayAddNoCoins() throws Exception {
        MyAccountActivity a = open();
        buy(a, 1, true);
        // No WeChat app is installed here, so the WeChat channel answers with this toast; buy has
        // already checked that the sheet closed.
        assertEquals("手机中没有安装微信客户端!", ShadowToast.getTextOfLatestToast());

        buy(a, 1, false);
        // Unpaid Alipay gives the failure toast, and neither the shown nor the server balance
        // moves from 100.
        assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
        assertEquals("100", a.mTvRemainingGold.getText().toString());
        assertEquals(100L, serverCoin());
    }

    /** Alipay answering paid, as only a test makes it: the stand-in in stubs/ never pays. */
    @Implements(PayTask.class)
    public static class PaidAlipay {
        /**
         * Replaces PayTask.payV2 for the test marked with this shadow. The Config's
         * instrumentedPackages lets Robolectric reach that SDK class.
         */
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
            Map<String, String> result = new HashMap<>();
            // The map holds only resultStatus; with this value the screen reports success, as the
            // test below checks.
            result.put("resultStatus", "9000");
            return result;
        }
    }

    @Test
    @Config(shadows = PaidAlipay.class, instrumentedPackages = "com.alipay.sdk")
    public void paidAlipayRefreshesTheBalance() throws Exception {
        MyAccountActivity a = open();
        // The server takes 20 coins (100 − 20 = 80). Since the server credits nothing for the
        // purchase, 80 on screen proves the screen refreshed from the server.
        spend("card", 4);
        buy(a, 0, false);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertEquals("80", a.mTvRemainingGold.getText().toString());
        // The cached user is updated along with the text.
        assertEquals(80, CachedUser.get().getCoin());
    }

    /** Delivers a pay result to the app's entry point the way WeChat's side of the SDK sends it. */
    private Activity weChatAnswers(int errCode) {
        Application app = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // The response travels as a Bundle, in the form MMessageActV2.send delivers to the target
        // class.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app, args));
        // send only starts an activity, so the started intent is taken back here and used to build
        // WXPayEntryActivity, which handles it in onCreate.
        Intent sent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(WXPayEntryActivity.class, sent).setup().get();
    }

    @Test
    public void weChatsAnswerRefreshesTheBalanceOnlyWhenPaid() throws Exception {
        MyAccountActivity a = open();
        spend("card", 4);
        // A cancelled payment still closes the entry screen but posts nothing, so the screen keeps
        // 100 even though the server already holds 80.
        Activity cancelled = weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertTrue(cancelled.isFinishing());
        assertEquals("100", a.mTvRemainingGold.getText().toString());

        // ERR_OK posts the success event, and the open MyAccountActivity reloads the balance, 80.
        Activity paid = weChatAnswers(BaseResp.ErrCode.ERR_OK);
        assertTrue(paid.isFinishing());
        assertEquals("80", a.mTvRemainingGold.getText().toString());
        assertEquals(80, CachedUser.get().getCoin());
    }

    @Test
    public void transactionRecordsPageOnUntilTheServerHasNoMore() throws Exception {
        spend("card", 4);
        spend("card", 5);
        spend("album", 2);
        spend("card", 6);
        // The server's seed object is changed through reflection so that each page holds 2
        // records, and the four records need more than one request.
        Object seed = field(server, "seed");
        Field size = seed.getClass().getDeclaredField("record_page_size");
        size.setAccessible(true);
        size.setInt(seed, 2);

        TransactionRecordActivity a = open(TransactionRecordActivity.class, null);
        RecyclerView rv = a.findViewById(R.id.rv_transaction_record);
        // Each pass lets a page arrive, then scrolls to the last row, which makes the list ask for
        // the next page.
        for (int i = 0; i < 4; i++) {
            settle();
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        }
        settle();
        // four records, newest first, and the footer that says there is no more
        assertEquals(5, rv.getAdapter().getItemCount());
        // The footer sits at position 4, and its second child holds the text.
        assertEquals("没有更多了", ((TextView) ((ViewGroup) rv.getLayoutManager().findViewByPosition(4)).getChildAt(1)).getText().toString());
        rv.scrollToPosition(0);
        settle();
        // Position 0 is the newest record, the last spend on card 6.
        View card = rv.getLayoutManager().findViewByPosition(0);
        assertEquals("购买成功", text(card, R.id.tv_title));
        assertEquals(View.VISIBLE, card.findViewById(R.id.rl_color_card).getVisibility());
        assertEquals("胭脂", text(card, R.id.tv_color_card_name));
        assertEquals("-30 锦币", text(card, R.id.tv_color_card_coin));
        ImageView cover = card.findViewById(R.id.img_color_card_cover);
        // Waits up to 50 settle rounds, about 15 s at most, for the cover image to be decoded.
        for (int i = 0; i < 50 && cover.getDrawable() == null; i++) {
            settle();
        }
        assertTrue(cover.getDrawable() != null);
        View album = rv.getLayoutManager().findViewByPosition(1);
        // Album rows hide the colour-card block that card rows show.
        assertEquals(View.GONE, album.findViewById(R.id.rl_color_card).getVisibility());
        assertEquals("青绿山水", text(album, R.id.tv_album_name));
        assertEquals("-30 锦币", text(album, R.id.tv_album_coin));

        // the server never completes a recharge, so its row is given to the screen as the server would send it
        List<TransactionRecordBean> recharge = InitRetrofit.gson.fromJson(
                "[{\"id\":\"9\",\"type\":\"2\",\"coin\":190,\"pay_time\":\"2024-01-01 10:00\"}]",
                new TypeToken<List<TransactionRecordBean>>() {
                }.getType());
        // The success callback is called directly, and row 0 is then read as this recharge.
        a.onTransactionRecordSuccess(recharge);
        settle();
        View row = rv.getLayoutManager().findViewByPosition(0);
        assertEquals("充值成功", text(row, R.id.tv_title));
        assertEquals("+190 锦币", text(row, R.id.tv_recharge_coin));
        // Recharge rows hide the album block.
        assertEquals(View.GONE, row.findViewById(R.id.rl_album).getVisibility());
    }

    @Test
    public void aRefusedOrderOrALostConnectionEndsTheLoading() throws Exception {
        MyAccountActivity a = open();
        // With the token cleared, the server refuses the order and its sign-in message appears as
        // the toast.
        SPUtils.getInstance().put("token", "");
        option(a, 0).findViewById(R.id.bt_price).performClick();
        onScreen(R.id.bt_buy).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // A refused order must take the loading spinner down.
        assertFalse(loading(a));
        // With the server stopped, the next order fails to connect, and the spinner must still
        // end.
        server.stop();
        onScreen(R.id.bt_buy).performClick();
        assertFalse(loading(a));
    }

    @Test
    public void signedOutTheScreensShowTheServersMessage() throws Exception {
        // The token is cleared before the screen opens, so the profile request is refused and the
        // balance text stays empty.
        SPUtils.getInstance().put("token", "");
        MyAccountActivity a = open();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", a.mTvRemainingGold.getText().toString());
        assertFalse(loading(a));
        TransactionRecordActivity records = open(TransactionRecordActivity.class, null);
        // The refused records request leaves the list with no rows at all, not even a footer.
        assertEquals(0, ((RecyclerView) records.findViewById(R.id.rv_transaction_record)).getAdapter().getItemCount());
    }

}
