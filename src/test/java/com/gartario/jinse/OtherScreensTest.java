/*
 * Each test builds one screen from an Intent, as the app builds it, then drives it with the base
 * class's click and checks toasts, views and what was shared. Shares are seen as log entries
 * tagged "ShareAction", read in order by shared(i). So within a test the index counts every share
 * made so far, across screens. SHARE_BUTTONS and PLATFORMS are parallel: the button at i must
 * produce a share to the platform named at i.
 */
package com.gartario.jinse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartario.jinse.album.detail.ShareAppActivity;
import com.gartario.jinse.data.cache.CachedUser;
import com.gartario.jinse.data.model.User;
import com.gartario.jinse.data.net.InitRetrofit;
import com.gartario.jinse.feedback.FeedbackActivity;
import com.gartario.jinse.setting.EditProfileActivity;
import com.gartario.jinse.setting.PolicyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback, web page, share-app, policy and edit-profile screens, opened as the app opens them. */
public class OtherScreensTest extends ServerTestBase {

    /**
     * The order matters: index i pairs with PLATFORMS[i] in every loop below.
     */
    private static final int[] SHARE_BUTTONS = {R.id.share_wechat_btn, R.id.share_friend_circle_btn,
            R.id.share_qq_btn, R.id.share_qzone_btn, R.id.share_weibo_btn};
    private static final String[] PLATFORMS = {"WEIXIN", "WEIXIN_CIRCLE", "QQ", "QZONE", "SINA"};

    /**
     * extras must come as alternating keys and values. An odd count would make extras[i + 1] run
     * past the end.
     */
    private static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The i-th thing the Umeng stand-in was asked to share. */
    private static String shared(int i) {
        // i counts entries in logging order, for example shared(5) is the sixth share; it throws
        // if fewer were logged.
        return ShadowLog.getLogsForTag("ShareAction").get(i).msg;
    }

    /** Glide decodes on its own threads: waits (bounded) for the image. */
    private static boolean drawn(ImageView image) throws InterruptedException {
        // Gives up after 30 settle rounds of about 300 ms each, so about 9 s at most, and then
        // returns false.
        for (int i = 0; i < 30 && image.getDrawable() == null; i++) {
            settle();
        }
        return image.getDrawable() != null;
    }

    @Test
    public void feedbackRefusesEmptyContentBadMailAndServerRefusalThenSends() {
        FeedbackActivity activity = start(FeedbackActivity.class);
        EditText content = activity.findViewById(R.id.feedback_content_edt);
        EditText contact = activity.findViewById(R.id.contact_info_edt);
        View submit = activity.findViewById(R.id.submit_btn);
        // Content is checked first: with nothing typed, the empty-content toast wins over any mail
        // check.
        click(submit);
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        content.setText("色卡太少");
        // "painter@" has no domain, so once the content passes, the mail check refuses it.
        contact.setText("painter@");
        click(submit);
        assertEquals("请输入有效的邮箱", ShadowToast.getTextOfLatestToast());
        // A refused submit leaves the screen open.
        assertFalse(activity.isFinishing());

        contact.setText("painter@example.com");
        click(submit);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The server accepted the feedback, so the screen closes itself.
        assertTrue(activity.isFinishing());

        // A fresh screen, for content of spaces only: it counts as empty, and the submit button
        // stays clickable for another try.
        activity = start(FeedbackActivity.class);
        ((EditText) activity.findViewById(R.id.feedback_content_edt)).setText("  ");
        ((EditText) activity.findViewById(R.id.contact_info_edt)).setText("painter@example.com");
        click(activity.findViewById(R.id.submit_btn));
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(activity.findViewById(R.id.submit_btn).isClickable());
    }

    /** As the login sheet opens the agreement ("1"), a work its original ("3"), the menu a page ("2"). */
    @Test
    public void webPageTypesSetTitleAndShareButton() {
        // With type "1" and a TITLE extra, the title is shown, the share button is hidden and the
        // URL is loaded into the WebView.
        WebViewActivity page = start(WebViewActivity.class, WebViewActivity.URL, "http://127.0.0.1/agreement.html",
                WebViewActivity.TYPE, "1", WebViewActivity.TITLE, "用户服务协议");
        assertEquals("用户服务协议", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.img_share).getVisibility());
        assertEquals("http://127.0.0.1/agreement.html", shadowOf((WebView) page.findViewById(R.id.detail_desc_web)).getLastLoadedUrl());

        // Type "3" gets its title text from the screen itself; no TITLE extra is passed.
        page = start(WebViewActivity.class, WebViewActivity.TYPE, "3");
        assertEquals("查看原图", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.img_share).getVisibility());

        // Type "2" hides the title text but still offers sharing.
        page = start(WebViewActivity.class, WebViewActivity.TYPE, "2");
        assertEquals(View.GONE, page.findViewById(R.id.tv_title).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.img_share).getVisibility());
    }

    /** An album's story ("4", cover URL) to the five platforms; other types share a drawable id. */
    @Test
    public void webPageSharesToTheFivePlatforms() throws Exception {
        WebViewActivity page = start(WebViewActivity.class, WebViewActivity.URL, "http://127.0.0.1/story.html",
                WebViewActivity.TYPE, "4", WebViewActivity.SHARETITLE, "福禄寿", WebViewActivity.SHARECONTENT, "年画",
                WebViewActivity.SHARECOVER, "http://127.0.0.1/cover.png");
        assertEquals(View.GONE, page.findViewById(R.id.tv_title).getVisibility());
        click(page.findViewById(R.id.img_share));
        // Opening the share sheet dims the window to half opacity; the 0f delta demands that exact
        // value.
        assertEquals(0.5f, page.getWindow().getAttributes().alpha, 0f);
        for (int i = 0; i < 5; i++) {
            // The share buttons are found with onScreen, because they sit in a popup window above
            // the activity.
            click(onScreen(SHARE_BUTTONS[i]));
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
            // Each logged share carries the page URL, the share title, the content and the cover
            // URL wrapped as a UMImage.
            assertEquals("share to " + PLATFORMS[i] + ": UMWeb(http://127.0.0.1/story.html, 福禄寿, 年画, "
                    + "UMImage(http://127.0.0.1/cover.png))", shared(i));
        }

        // Here SHARECOVER is an int resource id, not a String. No share title or content extras
        // are given, so the log shows null for both.
        Intent original = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.URL, "http://127.0.0.1/work.html").putExtra(WebViewActivity.TYPE, "3")
                .putExtra(WebViewActivity.SHARECOVER, R.mipmap.app_icon);
        page = Robolectric.buildActivity(WebViewActivity.class, original).setup().get();
        click(page.findViewById(R.id.img_share));
        click(onScreen(R.id.share_qq_btn));
        // This is the sixth share of the test, after the five from the first page.
        assertEquals("share to QQ: UMWeb(http://127.0.0.1/work.html, null, null, UMImage(" + R.mipmap.app_icon + "))",
                shared(5));
    }

    @Test
    public void shareAppShowsAPictureAndSharesItsSnapshot() throws Exception {
        ShareAppActivity activity = start(ShareAppActivity.class);
        // The image must be loaded before sharing. Only the start of each log entry is compared
        // below, since the rest is the Bitmap's own text.
        assertTrue(drawn((ImageView) activity.findViewById(R.id.app_share_img)));
        for (int i = 0; i < 5; i++) {
            click(activity.findViewById(SHARE_BUTTONS[i]));
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
            assertTrue(shared(i).startsWith("share to " + PLATFORMS[i] + ": UMImage(android.graphics.Bitmap"));
        }
    }

    @Test
    public void policyShowsItsPageAndEditProfileTheCachedUser() throws Exception {
        Activity policy = start(PolicyActivity.class);
        ArrayList<View> found = new ArrayList<>();
        // Exactly one view in the window carries that text.
        policy.getWindow().getDecorView().findViewsWithText(found, "购买说明", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());

        // The avatar URL is built on server_url, so the image is served by the server the base
        // class started.
        String avatar = RuntimeEnvironment.getApplication().getString(R.string.server_url) + "files/artworks/1.png";
        // The user is cached before the screen opens; the edit screen fills the nickname and
        // picture from that cache.
        CachedUser.cache(InitRetrofit.gson.fromJson("{\"nickName\":\"画师\",\"avatar\":\"" + avatar + "\"}", User.class));
        Activity profile = start(EditProfileActivity.class);
        assertEquals("画师", ((EditText) profile.findViewById(R.id.nick_name_edt)).getText().toString());
        assertTrue(drawn((ImageView) profile.findViewById(R.id.user_icon)));
    }
}
