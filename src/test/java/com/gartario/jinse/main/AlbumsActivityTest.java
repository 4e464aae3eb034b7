/*
 * Robolectric tests that drive the home screen, AlbumsActivity, against the test server of
 * ServerTestBase. They cover the login sheet with its agreement checkbox, guest, WeChat and QQ
 * logins, the tutorial, the purchased-album list and cards, the drawer actions, the version
 * dialog, logout, and the refresh after a purchase. Each test first seeds state through SPUtils
 * preferences, signIn or buy. It then opens the activity with open() and follows each screen it
 * starts with next(), often building that intent into a new activity to continue the flow.
 * SPUtils, CachedUser and the server data carry over between steps of one test, so the order of
 * the steps is part of what is tested.
 */
package com.gartario.jinse.main;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.format.Formatter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.VideoView;

import com.blankj.utilcode.util.SPUtils;
import com.gartario.jinse.R;
import com.gartario.jinse.ServerTestBase;
import com.gartario.jinse.WebViewActivity;
import com.gartario.jinse.account.MyAccountActivity;
import com.gartario.jinse.album.detail.ShareAppActivity;
import com.gartario.jinse.album.detail.paid.PaidDetailActivity;
import com.gartario.jinse.data.cache.CachedUser;
import com.gartario.jinse.data.model.AlbumBrief;
import com.gartario.jinse.data.model.User;
import com.gartario.jinse.data.net.InitRetrofit;
import com.gartario.jinse.feedback.FeedbackActivity;
import com.gartario.jinse.video.VideoShowActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@SuppressWarnings("unchecked")
public class AlbumsActivityTest extends ServerTestBase {

    /**
     * The Robolectric application, used for permission grants, intents, the package manager, the
     * cache directory and string resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Grants the storage permission before setup(), which creates, starts and resumes the
     * activity, then settles before returning. The controller is returned rather than the activity
     * so a test can drive later lifecycle steps such as pause, stop and restart.
     */
    private ActivityController<AlbumsActivity> open() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<AlbumsActivity> c = Robolectric.buildActivity(AlbumsActivity.class,
                new Intent(app, AlbumsActivity.class)).setup();
        settle();
        return c;
    }

    /**
     * Takes the next started intent from the activity's queue and checks its target class. Each
     * call consumes one intent, so repeated calls walk through started screens in order. If
     * nothing was started, the intent is null and getComponent throws, which fails the test.
     */
    private static Intent next(Activity a, Class<?> type) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Calls the login API directly and blocks for the first response, returning its data as a map.
     * Tests use it to read flags such as is_new for an open id without going through the UI.
     */
    private static Map<?, ?> loginApp(int type, String openId) {
        Map<String, Object> body = new HashMap<>();
        body.put("login_type", type);
        body.put("open_id", openId);
        body.put("access_token", "");
        return (Map<?, ?>) InitRetrofit.getApiInstance().loginApp(body).blockingFirst().getData();
    }

    /**
     * Pays for a product from the balance before the screen opens. The id is sent as a string, so
     * 2 becomes "2". The success assertion makes a refused purchase fail here rather than in a
     * later check.
     */
    private static void buy(String type, int id) {
        Map<String, Object> body = new HashMap<>();
        body.put("product_type", type);
        body.put("product_id", id + "");
        assertTrue(InitRetrofit.getApiInstance().paymentBalancepay(body).blockingFirst().isSuccess());
    }

    /** Clicks the topmost view with this id. */
    private static void click(int id) throws Exception {
        click(onScreen(id));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Gives the list an exact 1080 by 20000 size so the RecyclerView binds every row at once.
     * findViewHolderForAdapterPosition can then reach rows such as 6, and binding the footer
     * triggers the next page.
     */
    private static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    @Test
    public void agreementGatesTheLoginButtonsAndLinksTheProtocol() throws Exception {
        AlbumsActivity a = open().get();
        // Without the agreement, guest login is refused with a toast and no activity is started.
        click(R.id.rl_tourists_login);
        assertEquals("您还未同意《用户服务协议》", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // The box is looked up once, so its checked state can be compared with the
        // READINGAGREEMENT preference after each toggle.
        CheckBox box = onScreen(R.id.cb_agreement);
        click(R.id.cb_agreement);
        assertTrue(SPUtils.getInstance().getBoolean("READINGAGREEMENT"));
        assertTrue(box.isChecked());
        click(R.id.cb_agreement);
        assertFalse(SPUtils.getInstance().getBoolean("READINGAGREEMENT"));
        assertFalse(box.isChecked());

        click(R.id.tv_protocol);
        assertEquals("用户服务协议", next(a, WebViewActivity.class).getStringExtra(WebViewActivity.TITLE));
    }

    @Test
    public void guestLoginSendsANewUserThroughTheTutorialAndCachesAReturningOne() throws Exception {
        SPUtils.getInstance().put("READINGAGREEMENT", true);
        // Push is turned off first, so the later check shows that login itself writes XGPUSH back
        // to true.
        SPUtils.getInstance().put("XGPUSH", false);
        AlbumsActivity a = open().get();
        click(R.id.rl_tourists_login);
        Intent video = next(a, VideoShowActivity.class);
        assertEquals("游客1", ((User) video.getSerializableExtra("user_data")).getNickName());
        assertTrue(SPUtils.getInstance().getBoolean("READINGAGREEMENT"));
        assertTrue(SPUtils.getInstance().getBoolean("is_tourist"));
        assertTrue(SPUtils.getInstance().getBoolean("XGPUSH", true));
        assertFalse(SPUtils.getInstance().getString("token").isEmpty());
        // The cache is still empty here. It holds the guest's name only once the tutorial's
        // continue button has been pressed.
        assertNull(CachedUser.get().getNickName());

        VideoShowActivity v = Robolectric.buildActivity(VideoShowActivity.class, video).setup().get();
        // After a new login, continuing from the tutorial opens AlbumsActivity and finishes the
        // tutorial.
        v.findViewById(R.id.btn_go_on).performClick();
        next(v, AlbumsActivity.class);
        assertTrue(v.isFinishing());
        assertEquals("游客1", CachedUser.getUserName());

        // A second guest login with the same stored state skips the tutorial and opens
        // AlbumsActivity directly, showing the name and a coin balance of 100.
        click(R.id.rl_tourists_login);
        AlbumsActivity home = Robolectric.buildActivity(AlbumsActivity.class, next(a, AlbumsActivity.class)).setup().get();
        settle();
        assertEquals("游客1", text(home, R.id.user_name));
        assertEquals("100", text(home, R.id.tv_coin));
    }

    @Test
    public void weChatAndQqLoginThroughUmeng() throws Exception {
        SPUtils.getInstance().put("READINGAGREEMENT", true);
        AlbumsActivity a = open().get();
        click(R.id.rl_wechat_login);
        settle();
        assertEquals("微信用户1", ((User) next(a, VideoShowActivity.class).getSerializableExtra("user_data")).getNickName());
        // The chosen platform is stored as login_type: 1 after WeChat, 2 after QQ. A non-guest
        // login leaves is_tourist false.
        assertEquals(1, SPUtils.getInstance().getInt("login_type"));
        assertFalse(SPUtils.getInstance().getBoolean("is_tourist"));

        click(R.id.rl_qq_login);
        settle();
        assertEquals("QQ用户2", ((User) next(a, VideoShowActivity.class).getSerializableExtra("user_data")).getNickName());
        assertEquals(2, SPUtils.getInstance().getInt("login_type"));
        // the accounts were made from WeChat's unionid and QQ's uid
        assertEquals(false, loginApp(1, "weixin_unionid").get("is_new"));
        assertEquals(false, loginApp(2, "qq_uid").get("is_new"));
    }

    @Test
    public void aWeChatSessionIsAuthorisedOnceAndRevokedOnLogout() throws Exception {
        SPUtils.getInstance().put("READINGAGREEMENT", true);
        AlbumsActivity a = open().get();
        click(R.id.rl_wechat_login);
        next(a, VideoShowActivity.class);
        // a second tap finds the platform authorised: it revokes that and asks for a new login
        click(R.id.rl_wechat_login);
        assertEquals("用户信息已过期，请再次登录", ShadowToast.getTextOfLatestToast());
        assertNull(onScreen(R.id.progress_bar));
        assertNull(shadowOf(a).getNextStartedActivity());
        // The third tap authorises afresh and, since the account already exists, goes straight to
        // AlbumsActivity.
        click(R.id.rl_wechat_login);
        AlbumsActivity home = Robolectric.buildActivity(AlbumsActivity.class, next(a, AlbumsActivity.class)).setup().get();
        settle();

        // Logout needs confirmation. Only the dialog's positive button clears the token and
        // reopens AlbumsActivity.
        click(home.findViewById(R.id.ll_login_out));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("退出登录", ShadowToast.getTextOfLatestToast());
        assertTrue(SPUtils.getInstance().getString("token").isEmpty());
        next(home, AlbumsActivity.class);
    }

    @Test
    public void homeShowsAlbumsPurchasedCardsAndTheDrawer() throws Exception {
        // The account buys albums 2 and 4 and artwork 9 before the screen opens, so the first load
        // already sees them.
        signIn(1, "w");
        buy("album", 2);
        buy("artwork", 9);
        buy("album", 4);
        AlbumsActivity a = open().get();
        RecyclerView list = a.findViewById(R.id.paid_album_rcy);
        for (int i = 0; i < 3; i++) { // each showing of the footer asks for the next page
            layOut(list);
            settle();
        }
        // header, five albums over two pages, then the footer that has ended
        assertEquals(7, list.getAdapter().getItemCount());
        // The footer row is the last position, and its second child carries the end-of-list text.
        assertEquals("没有更多了", ((TextView) ((ViewGroup) list.findViewHolderForAdapterPosition(6).itemView).getChildAt(1)).getText().toString());

        // With two albums bought, the first two card images show, the third stays gone, and the
        // empty placeholder is hidden.
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_on).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_among).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.img_low).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.img_album_none).getVisibility());
        assertEquals("宫廷团扇", text(a, R.id.tv_title));
        assertEquals("5", text(a, R.id.tv_coin));
        assertEquals("微信用户1", text(a, R.id.user_name));
    }

    @Test
    public void versionDialogWhenTheServerHasAnotherVersion() throws Exception {
        AlbumsActivity a = open().get();
        // With the package's own version code, no dialog is shown on open.
        assertNull(ShadowDialog.getLatestDialog());

        // Raising the installed version code to 2 makes it differ from the server's version, so
        // the next open shows the update dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        a = open().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("首个版本", ((TextView) dialog.findViewById(R.id.tv_context)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.img_close).getVisibility());
        // Confirming opens a browser VIEW intent for the apk under the server url. Closing then
        // dismisses the dialog.
        click(dialog.findViewById(R.id.bt_sure));
        Intent browser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(app.getString(R.string.server_url) + "files/jinse.apk", browser.getDataString());
        click(dialog.findViewById(R.id.img_close));
        assertFalse(dialog.isShowing());

        ((Map<String, Object>) field(field(server, "seed"), "version")).put("is_force_Update", true);
        open();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.img_close).getVisibility());
    }


    @Test
    public void drawerActions() throws Exception {
        signIn(1, "w");
        // A 4096-byte file in the cache directory makes the shown size non-zero before clearing,
        // so the drop to the formatted zero size is visible.
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "old"))) {
            out.write(new byte[4096]);
        }
        AlbumsActivity a = open().get();
        TextView size = a.findViewById(R.id.tv_file_size);
        assertFalse(Formatter.formatFileSize(a, 0).equals(size.getText().toString()));
        click(a.findViewById(R.id.clear_cache_lyt));
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Formatter.formatFileSize(a, 0), size.getText().toString());

        Switch push = a.findViewById(R.id.xg_push_switch);
        // Push starts switched on; one click turns it off and stores false under XGPUSH.
        assertTrue(push.isChecked());
        click(push);
        assertFalse(SPUtils.getInstance().getBoolean("XGPUSH", true));
        assertFalse(push.isChecked());

        click(a.findViewById(R.id.about_lyt));
        assertEquals("http://img.studio.example/index.html", next(a, WebViewActivity.class).getStringExtra(WebViewActivity.URL));
        click(a.findViewById(R.id.ll_about_sunmao));
        assertEquals("http://www.studio.example/sunmao.html", shadowOf(a).getNextStartedActivity().getDataString());
        click(a.findViewById(R.id.share_lyt));
        next(a, ShareAppActivity.class);
        click(a.findViewById(R.id.feedback_lyt));
        next(a, FeedbackActivity.class);
        click(a.findViewById(R.id.my_account));
        next(a, MyAccountActivity.class);

        // Opened from the drawer, the tutorial plays the video, and continuing only finishes it
        // without starting another screen.
        click(a.findViewById(R.id.tutorial_lyt));
        VideoShowActivity v = Robolectric.buildActivity(VideoShowActivity.class, next(a, VideoShowActivity.class)).setup().get();
        assertTrue(((VideoView) v.findViewById(R.id.video_view)).isPlaying());
        click(v.findViewById(R.id.btn_go_on));
        assertTrue(v.isFinishing());
        assertNull(shadowOf(v).getNextStartedActivity());
    }

    @Test
    public void guestAccountOpensTheLoginSheetAndLogoutKeepsOnlyTheAgreement() throws Exception {
        SPUtils.getInstance().put("READINGAGREEMENT", true);
        signIn(3, "g");
        AlbumsActivity a = open().get();
        assertNull(onScreen(R.id.cb_agreement));
        click(a.findViewById(R.id.my_account));
        assertEquals(View.VISIBLE, onScreen(R.id.back_img).getVisibility());
        assertNull(shadowOf(a).getNextStartedActivity());
        click(R.id.back_img);

        // Logout finishes the activity and clears the token and cached user, but READINGAGREEMENT
        // stays true.
        click(a.findViewById(R.id.ll_login_out));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("退出登录", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertTrue(SPUtils.getInstance().getBoolean("READINGAGREEMENT"));
        assertTrue(SPUtils.getInstance().getString("token").isEmpty());
        assertNull(CachedUser.getUserName());
        Robolectric.buildActivity(AlbumsActivity.class, next(a, AlbumsActivity.class)).setup();
        settle();
        // The last window is taken as the newest one, the login sheet of the fresh activity, and
        // its checkbox comes up already checked.
        List<View> windows = windows();
        assertTrue(((CheckBox) windows.get(windows.size() - 1).findViewById(R.id.cb_agreement)).isChecked());
    }

    @Test
    public void aWeChatAccountNoLongerAuthorisedStillLogsOut() throws Exception {
        signIn(1, "w");
        // login_type 1 is stored while WeChat was never authorised in this test. Logout must still
        // clear the token and finish.
        SPUtils.getInstance().put("login_type", 1);
        AlbumsActivity a = open().get();
        click(a.findViewById(R.id.ll_login_out));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("退出登录", ShadowToast.getTextOfLatestToast());
        assertTrue(SPUtils.getInstance().getString("token").isEmpty());
        assertTrue(a.isFinishing());
    }

    @Test
    public void refusedOrFailedLoginsHideTheSpinner() throws Exception {
        SPUtils.getInstance().put("READINGAGREEMENT", true);
        AlbumsActivity a = open().get();
        // The login sheet is reached through the activity's mLoginPopup field, so its calls can be
        // made directly after showLoading.
        LoginPopup sheet = (LoginPopup) field(a, "mLoginPopup");
        sheet.showLoading();
        // Asking for the profile without a platform login gives a toast and hides the spinner.
        sheet.getUserProfile();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(onScreen(R.id.progress_bar));
        sheet.showLoading();
        // Empty login arguments are refused by the server, and the spinner is hidden again.
        sheet.loginApp("", 1, "", "");
        assertEquals("登录参数错误", ShadowToast.getTextOfLatestToast());
        assertNull(onScreen(R.id.progress_bar));

        // With the server stopped the guest login request fails: no spinner remains and no screen
        // opens.
        server.stop();
        click(R.id.rl_tourists_login);
        assertNull(onScreen(R.id.progress_bar));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void albumPurchaseRefreshesThePurchasedCards() throws Exception {
        signIn(1, "w");
        ActivityController<AlbumsActivity> home = open();
        AlbumsActivity a = home.get();
        // Nothing bought yet, so the empty-card placeholder shows.
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_album_none).getVisibility());
        RecyclerView list = a.findViewById(R.id.paid_album_rcy);
        layOut(list);
        // Position 0 is the header, so position 2 is the second album row, whose brief carries id
        // 2.
        click(list.findViewHolderForAdapterPosition(2).itemView);
        // Home is paused and stopped while the detail screen runs, so restart() and resume() later
        // replay its return to the front.
        home.pause().stop();
        Intent open = next(a, PaidDetailActivity.class);
        assertEquals(2, ((AlbumBrief) open.getSerializableExtra("ALBUM_BRIEF")).getId());

        PaidDetailActivity detail = Robolectric.buildActivity(PaidDetailActivity.class, open).setup().get();
        settle();
        click(detail.findViewById(R.id.rl_buy));
        // Advances the main looper clock by 10 seconds, so work posted with a delay after the
        // purchase runs before the balance of 70 is checked.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        settle();
        assertEquals("70", CachedUser.getCoin());

        // Coming back to the front reloads the cards: the placeholder goes and the first card
        // shows the bought album's title.
        home.restart().resume();
        settle();
        assertEquals(View.GONE, a.findViewById(R.id.img_album_none).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_on).getVisibility());
        assertEquals("青绿山水", text(a, R.id.tv_title));
    }
}
