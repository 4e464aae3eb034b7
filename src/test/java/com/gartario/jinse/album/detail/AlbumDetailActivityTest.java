/*
 * Drives the album detail screens under Robolectric against the test server from ServerTestBase,
 * and checks views, toasts, started intents and server state. Screens open with the same extras
 * the home list sends. Helpers read the server directly through the Retrofit API, so assertions
 * can compare a screen with what the server holds. Calls that Unity would make are invoked as the
 * activity's underscore methods. Messages sent back to the engine are read from the static
 * UnityPlayer.sentMessages list. Order matters: painting() buys album 2 before the screen opens,
 * and the one-second idles let the delayed purchase flow finish before balances are read.
 */
package com.gartario.jinse.album.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.gartario.jinse.R;
import com.gartario.jinse.ServerTestBase;
import com.gartario.jinse.WebViewActivity;
import com.gartario.jinse.account.MyAccountActivity;
import com.gartario.jinse.album.detail.daily.DailyDetailActivity;
import com.gartario.jinse.album.detail.free.FreeDetailActivity;
import com.gartario.jinse.album.detail.paid.PaidDetailActivity;
import com.gartario.jinse.colorcard.ColorCardActivity;
import com.gartario.jinse.colorcard.UnityColorData;
import com.gartario.jinse.data.model.AlbumBrief;
import com.gartario.jinse.data.model.Result;
import com.gartario.jinse.data.net.InitRetrofit;
import com.gartario.jinse.main.AlbumsActivity;
import com.gartario.jinse.share.ShareActivity;
import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// A tall screen, so the whole artwork grid is on it and taps land where the user would tap.
@Config(qualifiers = "w360dp-h800dp")
public class AlbumDetailActivityTest extends ServerTestBase {

    /**
     * Blocks on the profile request and returns its data as a raw map, so tests read the coin
     * balance as the server holds it rather than as a screen shows it.
     */
    private static Map<?, ?> profile() {
        return (Map<?, ?>) InitRetrofit.getApiInstance().userProfile().blockingFirst().getData();
    }

    /**
     * Pays for album 2 from the coin balance straight through the API, outside any screen; the
     * caller decides whether the Result must be a success.
     */
    private static Result buyAlbum2() {
        Map<String, Object> buy = new HashMap<>();
        buy.put("product_type", "album");
        buy.put("product_id", "2");
        return InitRetrofit.getApiInstance().paymentBalancepay(buy).blockingFirst();
    }

    /** The album's brief as the album list carries it. */
    @SuppressWarnings("unchecked")
    private static AlbumBrief brief(long albumId) {
        Map<String, Object> album = (Map<String, Object>) InitRetrofit.getApiInstance().getAlbumInfoList(albumId).blockingFirst().getData();
        // The info endpoint keys the album by album_id while the brief is read from id, so the
        // value is copied before the map is turned back into JSON and parsed with the app's own
        // Gson.
        album.put("id", album.get("album_id"));
        return InitRetrofit.gson.fromJson(new Gson().toJson(album), AlbumBrief.class);
    }

    /** Opens the album the way the home list does. */
    private static <T extends Activity> T open(Class<T> screen, long albumId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("ALBUM_ID", albumId);
        intent.putExtra("ALBUM_BRIEF", brief(albumId));
        return start(screen, intent);
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume and makes it visible; the
        // inherited settle() then runs before the activity is handed back.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** A finger's tap at the middle of the view, delivered to the window. */
    private static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Centre in window coordinates: a view placed at (20, 300) that is 160 wide and 200 high
        // gives x = 100, y = 400.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // Sending the pair through the decor view lets the window's own hit testing pick the child
        // under the point, unlike performClick. The up follows 10 ms later at the same point, so
        // no movement turns it into a scroll.
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // Idling the main looper runs the click handler, which Android posts rather than calls
        // during dispatch.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static View artwork(Activity activity, int position) {
        // getChildAt counts attached children, so the index matches the adapter position only
        // while the list is not scrolled.
        return ((RecyclerView) activity.findViewById(R.id.canvas_rcy)).getChildAt(position);
    }

    /** What Glide was last asked to show in the artwork's image: a bitmap or a URL. */
    private static Object glideModel(View artwork) throws Exception {
        // Glide keeps its request on the view, so a fresh target wrapped around the same ImageView
        // can read it back; the model field is private, hence the reflection.
        Object request = new DrawableImageViewTarget((ImageView) artwork.findViewById(R.id.cover_img)).getRequest();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    private static String[] lastUnity() {
        // Each entry holds object name, method name and message, as the assertions compare them;
        // this throws if nothing has been sent yet.
        return UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1);
    }

    @Test
    public void homeListOpensDetailWithKnowledge() throws Exception {
        signIn(1);
        AlbumsActivity home = start(AlbumsActivity.class, new Intent());
        // The second card of the paid list is album 1, as the title and the knowledge URL below
        // show.
        click(((RecyclerView) home.findViewById(R.id.paid_album_rcy)).getChildAt(1));
        // The home screen only records the intent it starts, so the detail screen is built from
        // that intent to check what the list passes along.
        PaidDetailActivity a = start(PaidDetailActivity.class, shadowOf(home).getNextStartedActivity());
        assertEquals("花鸟小品", text(a.findViewById(R.id.title_txt)));
        assertEquals("工笔花鸟入门", text(a.findViewById(R.id.sub_title_txt)));
        assertNotNull(((ImageView) a.findViewById(R.id.cover_img)).getDrawable());
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.canvas_rcy)).getChildCount());
        click(a.findViewById(R.id.album_knowledge));
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The knowledge page opened from the album header uses type "4", while the engine's
        // _openUrl below uses "3".
        assertEquals("4", web.getStringExtra(WebViewActivity.TYPE));
        assertTrue(web.getStringExtra(WebViewActivity.URL).endsWith("/files/albums/1/history.html"));
        assertEquals("花鸟小品", web.getStringExtra(WebViewActivity.SHARETITLE));
    }

    @Test
    public void freeAndDailyAlbumsOpenWithoutPriceOrKnowledge() throws Exception {
        signIn(1);
        AlbumsActivity home = start(AlbumsActivity.class, new Intent());
        // onOpenFreeAlbumClick routes album -1 to the daily screen and album 3 to the free screen,
        // both with the buy and knowledge views gone.
        home.onOpenFreeAlbumClick(brief(-1), null);
        DailyDetailActivity daily = start(DailyDetailActivity.class, shadowOf(home).getNextStartedActivity());
        assertEquals(R.mipmap.everyday_bg, shadowOf(((ImageView) daily.findViewById(R.id.cover_img)).getDrawable()).getCreatedFromResId());
        home.onOpenFreeAlbumClick(brief(3), null);
        FreeDetailActivity free = start(FreeDetailActivity.class, shadowOf(home).getNextStartedActivity());
        for (Activity a : new Activity[]{daily, free}) {
            assertEquals(View.GONE, a.findViewById(R.id.rl_buy).getVisibility());
            assertEquals(View.GONE, a.findViewById(R.id.album_knowledge).getVisibility());
        }
    }

    @Test
    public void guestGetsLoginSheetAndUserBuysWithCoins() throws Exception {
        // Tapping buy as account 3 brings up the login sheet instead of a purchase.
        signIn(3);
        click(open(PaidDetailActivity.class, 2).findViewById(R.id.rl_buy));
        assertNotNull(onScreen(R.id.rl_wechat_login));

        signIn(1);
        PaidDetailActivity a = open(PaidDetailActivity.class, 2);
        assertEquals(View.GONE, a.findViewById(R.id.img_bought).getVisibility());
        // Album 2 costs 30 coins.
        assertEquals("30", text(a.findViewById(R.id.tv_coin)));
        click(a.findViewById(R.id.rl_buy));
        ImageView man = a.findViewById(R.id.img_buy);
        assertEquals(R.drawable.click_animation, shadowOf(man.getDrawable()).getCreatedFromResId());
        // Straight after the tap the server balance is still 100: the purchase is made only after
        // the click animation has run.
        assertEquals(100L, profile().get("coin"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 100 - 30 = 70 once the delayed purchase has run; the toast reports the same remaining
        // balance.
        assertEquals(70L, profile().get("coin"));
        assertEquals(R.drawable.success_animation, shadowOf(man.getDrawable()).getCreatedFromResId());
        assertEquals("剩余锦币：70", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_bought).getVisibility());
    }

    @Test
    public void failedPurchaseShowsServerMessage() throws Exception {
        signIn(1);
        // Album 5 costs 120 coins, more than the 100 account 1 holds, so the server refuses with
        // its shortage message.
        PaidDetailActivity poor = open(PaidDetailActivity.class, 5);
        click(poor.findViewById(R.id.rl_buy));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("锦币不足，请先充值", text(onScreen(R.id.tv_purchase_result)));
        assertEquals("剩余锦币不足，要购买锦币吗？", text(onScreen(R.id.tv_start_making)));
        assertEquals("120", text(poor.findViewById(R.id.tv_coin)));
        assertEquals("确认购买", text(onScreen(R.id.bt_buy)));
        // With coins short, the popup button leads to the account screen and closes the popup.
        click(onScreen(R.id.bt_buy));
        assertEquals(MyAccountActivity.class.getName(), shadowOf(poor).getNextStartedActivity().getComponent().getClassName());
        assertNull(onScreen(R.id.bt_buy));
        poor.finish();

        // Bought elsewhere meanwhile: the server refuses, and the popup only tells so.
        PaidDetailActivity a = open(PaidDetailActivity.class, 2);
        // Bought through the API after the screen opened, so the screen still offers a purchase
        // that the server will now refuse.
        buyAlbum2();
        click(a.findViewById(R.id.rl_buy));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("已经购买过了", text(onScreen(R.id.tv_purchase_result)));
        assertNull(onScreen(R.id.tv_start_making));
        assertEquals("知道了", text(onScreen(R.id.bt_buy)));
        click(onScreen(R.id.bt_buy));
        // A refusal other than shortage leaves the button as a plain dismiss that starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void artworkOpensOnlyInAnOpenAlbum() throws Exception {
        signIn(1);
        PaidDetailActivity locked = open(PaidDetailActivity.class, 2);
        // Account 1 has not bought album 2 yet, so its artworks are locked and no message reaches
        // the engine.
        tap(locked, artwork(locked, 0));
        assertEquals("请先解锁该画集", ShadowToast.getTextOfLatestToast());
        assertTrue(UnityPlayer.sentMessages.isEmpty());

        PaidDetailActivity a = open(PaidDetailActivity.class, 1);
        // Album 1 is open to account 1; its second artwork has id 4.
        tap(a, artwork(a, 1));
        assertEquals("GameManager", lastUnity()[0]);
        assertEquals("InitPaintInit", lastUnity()[1]);
        // Gson parses JSON numbers in a plain Map as Double, hence 4.0.
        assertEquals(4.0, new Gson().fromJson(lastUnity()[2], Map.class).get("id"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.id_unity_view).getVisibility());
    }

    /** Album 2, bought, painting its first artwork (5) after the engine has shown itself. */
    private PaidDetailActivity painting() throws Exception {
        signIn(1);
        // The purchase precedes opening, so the screen loads album 2 as bought and its first
        // artwork (id 5) opens straight away.
        assertTrue(buyAlbum2().isSuccess());
        PaidDetailActivity a = open(PaidDetailActivity.class, 2);
        click(artwork(a, 0));
        // _showUnity is called as the engine would call it, then the looper is settled so the
        // screen switch completes.
        a._showUnity();
        settle();
        return a;
    }

    // Unity callbacks: _showUnity, _svgFile, _imgBase64String, _openUrl, _clickTrue, _clickFalse
    @Test
    public void engineCallbacksShowFetchAndCache() throws Exception {
        PaidDetailActivity a = painting();
        // Once the engine shows itself, the album list is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.rl_album).getVisibility());

        // The InitPaintInit message sent when the artwork opened carries the svg_url and img_url
        // that the engine asks for next.
        Map<?, ?> init = new Gson().fromJson(lastUnity()[2], Map.class);
        String svg = a._svgFile((String) init.get("svg_url"));
        assertTrue(svg.startsWith("<svg"));
        String img = a._imgBase64String((String) init.get("img_url"));
        byte[] png = Files.readAllBytes(Paths.get("stubs/backend/files/artworks/5.png"));
        // The image arrives as the backend file's bytes in Base64 with NO_WRAP, one line without
        // newlines.
        assertEquals(Base64.encodeToString(png, Base64.NO_WRAP), img);
        // With the server stopped, matching results show both answers come from a local cache
        // filled by the first calls.
        server.stop();
        assertEquals(svg, a._svgFile((String) init.get("svg_url")));
        assertEquals(img, a._imgBase64String((String) init.get("img_url")));

        a._openUrl();
        Intent web = shadowOf(a).getNextStartedActivity();
        // The engine's history link uses type "3" and points at the album being painted, album 2.
        assertEquals("3", web.getStringExtra(WebViewActivity.TYPE));
        assertTrue(web.getStringExtra(WebViewActivity.URL).endsWith("/files/albums/2/history.html"));

        ShadowVibrator vibrator = shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE));
        // _clickTrue and _clickFalse give distinct vibration patterns, read back from the shadow
        // vibrator.
        a._clickTrue();
        assertArrayEquals(new long[]{50, 100}, vibrator.getPattern());
        a._clickFalse();
        assertArrayEquals(new long[]{30, 30, 30, 30, 30, 30}, vibrator.getPattern());
    }

    // Unity callbacks: _openColorCards, _showShareUI and their results
    @Test
    public void colourCardsAndShareAnswerUnity() throws Exception {
        PaidDetailActivity a = painting();
        // The Unity JSON is parsed into UnityColorData and passed on with the painted artwork's id
        // as a string.
        a._openColorCards("{\"type\":\"0\",\"colorId\":3}");
        Intent cards = shadowOf(a).getNextStartedActivity();
        assertEquals(ColorCardActivity.class.getName(), cards.getComponent().getClassName());
        assertEquals("5", cards.getStringExtra("artwork_id"));
        assertEquals(3, ((UnityColorData) cards.getSerializableExtra("colorData")).getColorId());
        // Result code 2 with a data string is forwarded unchanged to the engine's
        // Canvas.SetColorsByRead.
        shadowOf(a).receiveResult(cards, 2, new Intent().putExtra("data", "#C0392B,#E74C3C"));
        assertArrayEquals(new String[]{"Canvas", "SetColorsByRead", "#C0392B,#E74C3C"}, lastUnity());

        // Despite the extra's name, the image travels as a Base64imgBean holding the string.
        a._showShareUI("aGVsbG8=");
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("5", share.getStringExtra("artwork_id"));
        assertEquals("aGVsbG8=", ((Base64imgBean) share.getSerializableExtra("cover_file_path")).getBase64img());
        // Share result 7 sends Btn_PreviousMethod and 5 sends ReStartGame, each with an empty
        // message; null data is accepted for both.
        shadowOf(a).receiveResult(share, 7, null);
        assertArrayEquals(new String[]{"Canvas", "Btn_PreviousMethod", ""}, lastUnity());
        shadowOf(a).receiveResult(share, 5, null);
        assertArrayEquals(new String[]{"Canvas", "ReStartGame", ""}, lastUnity());
    }

    // Unity callbacks: _showUI
    @Test
    public void savedPaintingReplacesTheCover() throws Exception {
        PaidDetailActivity a = painting();
        // A solid magenta 40 by 40 PNG is the painting handed back, so its centre pixel (20, 20)
        // identifies it in the cover.
        Bitmap painted = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        painted.eraseColor(Color.MAGENTA);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        painted.compress(Bitmap.CompressFormat.PNG, 100, png);
        a._showUI(Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
        settle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_album).getVisibility());
        // The first artwork's cover is now a bitmap decoded from that Base64, while artwork 6, not
        // painted, still loads its URL.
        assertEquals(Color.MAGENTA, ((Bitmap) glideModel(artwork(a, 0))).getPixel(20, 20));
        assertTrue(((String) glideModel(artwork(a, 1))).endsWith("/files/artworks/6.png"));
    }

    @Test
    public void backFinishesOnAlbumElseStepsBackInUnity() throws Exception {
        PaidDetailActivity a = painting();
        // While the engine is showing, back is passed on as Btn_PreviousMethod instead of
        // finishing the activity.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(a.isFinishing());
        assertArrayEquals(new String[]{"Canvas", "Btn_PreviousMethod", ""}, lastUnity());

        PaidDetailActivity album = open(PaidDetailActivity.class, 1);
        album.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(album.isFinishing());
    }
}
