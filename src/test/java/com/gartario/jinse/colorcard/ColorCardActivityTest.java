/*
 * Opens the colour card screen as _openColorCards would and checks both of its tabs. The card tab
 * lists colour cards that are free, bought or sold for coins. The palette tab holds named palettes
 * with six tiles each. A pick finishes the screen with result code 2 and a JSON data string of six
 * colours plus colorindex, read by resultData. Purchases are checked three ways: the toast,
 * CachedUser and the server profile, starting from the 100 coins account 3 holds here.
 */
package com.gartario.jinse.colorcard;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.gartario.jinse.R;
import com.gartario.jinse.ServerTestBase;
import com.gartario.jinse.account.MyAccountActivity;
import com.gartario.jinse.data.cache.CachedUser;
import com.gartario.jinse.data.model.Result;
import com.gartario.jinse.data.model.User;
import com.gartario.jinse.data.net.ApiService;
import com.gartario.jinse.data.net.InitRetrofit;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ColorCardActivityTest extends ServerTestBase {

    /**
     * One API instance serves the direct server calls of every test.
     */
    private final ApiService api = InitRetrofit.getApiInstance();

    @Before
    public void signInAsGuest() {
        signIn(3, "t6");
    }

    private void refreshProfile() {
        Object profile = api.userProfile().blockingFirst().getData();
        // The purchases below go straight through the API, so the cached user is replaced with the
        // server's profile before the screen opens.
        CachedUser.cache(InitRetrofit.gson.fromJson(new Gson().toJson(profile), User.class));
    }

    /** As _openColorCards sends it: the Unity JSON parsed into UnityColorData, and the artwork id. */
    private Activity open(String unityJson) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColorCardActivity.class);
        // type "0" opens the card tab and "1" the palette tab; colorId is the tile marked as
        // selected on the palette tab.
        intent.putExtra("colorData", new Gson().fromJson(unityJson, UnityColorData.class));
        intent.putExtra("artwork_id", "1");
        Activity activity = Robolectric.buildActivity(ColorCardActivity.class, intent).setup().get();
        // Idling runs the work the screen posted while starting up.
        shadowOf(activity.getMainLooper()).idle();
        return activity;
    }

    private static View card(Activity activity, int position) {
        RecyclerView rv = activity.findViewById(R.id.rv_color_card);
        // A 1080 by 10000 layout makes the list bind every card the tests reach, up to position 7;
        // findViewHolderForAdapterPosition returns null for a card that is not laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 10000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String badge(Activity activity, int position) {
        View item = card(activity, position);
        // A card for sale shows its price in the buy badge; every other card shows a label in
        // tv_text.
        if (item.findViewById(R.id.rl_buy).getVisibility() == View.VISIBLE) {
            return ((TextView) item.findViewById(R.id.tv_coin)).getText().toString();
        }
        return ((TextView) item.findViewById(R.id.tv_text)).getText().toString();
    }

    private static String resultData(Activity activity) {
        assertTrue(activity.isFinishing());
        // Code 2 is the result code that the painting screen forwards to Unity.
        assertEquals(2, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getStringExtra("data");
    }

    @Test
    public void tabsCoinsAccountAndBack() throws Exception {
        Activity activity = open("{\"type\":\"1\",\"colorId\":0}");
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tl_6)).getChildAt(0);
        assertEquals("配色卡", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("调色盘", ((TextView) tabs.getChildAt(1)).getText().toString());
        ViewPager pager = activity.findViewById(R.id.vp);
        // type "1" starts on the palette tab, index 1.
        assertEquals(1, pager.getCurrentItem());
        tabs.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("100", ((TextView) activity.findViewById(R.id.tv_coin)).getText().toString());

        activity.findViewById(R.id.rl_buy).performClick();
        // The coin badge opens the account screen without closing this one.
        assertEquals(MyAccountActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void usableCardReturnsItsColours() throws Exception {
        Activity activity = open("{\"type\":\"0\",\"colorId\":0}");
        assertEquals("推荐", badge(activity, 0));
        assertEquals("免费", badge(activity, 1));
        // The card at position 3 costs 20 coins.
        assertEquals("20", badge(activity, 3));
        card(activity, 1).performClick();
        TextView use = onScreen(R.id.bt_buy);
        assertEquals("使用", use.getText().toString());
        use.performClick();
        // Cards return their six colours with an empty colorindex; palette tiles fill it in.
        assertEquals("{\"colors\":[\"#A9DFBF\",\"#52BE80\",\"#F7DC6F\",\"#F1948A\",\"#FADBD8\",\"#FEF9E7\"],"
                + "\"colorindex\":\"\"}", resultData(activity));
    }

    @Test
    public void unpaidCardIsBoughtWithCoins() throws Exception {
        Activity activity = open("{\"type\":\"0\",\"colorId\":0}");
        card(activity, 3).performClick();
        onScreen(R.id.bt_buy).performClick();
        // 100 - 20 = 80, shown in the toast, stored in CachedUser and held by the server.
        assertEquals("剩余锦币：80", ShadowToast.getTextOfLatestToast());
        assertEquals("80", CachedUser.getCoin());
        assertEquals("{\"colors\":[\"#0E6251\",\"#148F77\",\"#45B39D\",\"#1F618D\",\"#5DADE2\",\"#D1F2EB\"],"
                + "\"colorindex\":\"\"}", resultData(activity));
        assertEquals(80, ((Number) ((Map<?, ?>) api.userProfile().blockingFirst().getData()).get("coin")).intValue());
    }

    @Test
    public void boughtCardsShowAsBoughtAndShortCoinsShowTheServersMessage() throws Exception {
        // Cards 4, 5 and 6 are bought beforehand through the API.
        for (int id : new int[]{4, 5, 6}) {
            Map<String, Object> pay = new HashMap<>();
            pay.put("product_type", "card");
            pay.put("product_id", id);
            assertTrue(api.paymentBalancepay(pay).blockingFirst().isSuccess());
        }
        refreshProfile();
        Activity activity = open("{\"type\":\"0\",\"colorId\":0}");
        assertEquals("已购买", badge(activity, 3));
        // The card at position 7 costs 40, more than the 30 left, so its purchase is refused with
        // the server's message and the screen stays open.
        assertEquals("40", badge(activity, 7));
        card(activity, 7).performClick();
        onScreen(R.id.bt_buy).performClick();
        assertEquals("锦币不足，请先充值", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        Result profile = api.userProfile().blockingFirst();
        assertEquals(30, ((Number) ((Map<?, ?>) profile.getData()).get("coin")).intValue());
    }

    @Test
    public void aStalePositionSelectsTheFirstCardAndLostConnectionsAreShown() throws Exception {
        // A palette pick saves its palette index under the same key, past the cards' end here.
        SPUtils.getInstance().put("colorSystemPosition", 50);
        Activity activity = open("{\"type\":\"0\",\"colorId\":0}");
        // The out-of-range saved index falls back to the first card.
        assertEquals(View.VISIBLE, card(activity, 0).findViewById(R.id.rl_selected).getVisibility());

        card(activity, 3).performClick();
        // Stopping the server makes the purchase fail at the network; the toast is reset first so
        // the assertion sees a new one.
        server.stop();
        ShadowToast.reset();
        onScreen(R.id.bt_buy).performClick();
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // After the failure the progress bar is hidden again and the screen stays open.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progress_bar).getVisibility());
        assertFalse(activity.isFinishing());

        ShadowToast.reset();
        // Opening again with the server down also shows a toast.
        open("{\"type\":\"0\",\"colorId\":0}");
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paletteTabsRedrawAndATileReturnsThePaletteRemembered() throws Exception {
        Activity activity = open("{\"type\":\"1\",\"colorId\":0}");
        TextView firstName = activity.findViewById(R.id.tv_color_zh_name_one);
        // Opening with colorId 0 selects the first palette.
        assertEquals("殷红", firstName.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_selected_one).getVisibility());
        for (int id : new int[]{R.id.rl_color_one, R.id.rl_color_two, R.id.rl_color_three,
                R.id.rl_color_four, R.id.rl_color_fives, R.id.rl_color_six}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        // Picking the second palette renames the tiles and moves the selection mark.
        activity.findViewById(R.id.rl_two).performClick();
        assertEquals("绯红", firstName.getText().toString());
        assertEquals("FEIHONG", ((TextView) activity.findViewById(R.id.tv_color_en_name)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_selected_one).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_selected_two).getVisibility());
        activity.findViewById(R.id.rl_color_three).performClick();
        // Tile three returns the whole palette with colorindex "2", the tile's zero-based index.
        assertEquals("{\"colors\":[\"#C83C23\",\"#B35C44\",\"#F20C00\",\"#FF4C00\",\"#ED5736\",\"#F9906F\"],"
                + "\"colorindex\":\"2\"}", resultData(activity));

        // The next opening on the palette tab shows the remembered palette with Unity's tile marked.
        Activity again = open("{\"type\":\"1\",\"colorId\":2}");
        assertEquals("绯红", ((TextView) again.findViewById(R.id.tv_color_zh_name_one)).getText().toString());
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_selected_two).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_color_selected_three).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.rl_color_selected_one).getVisibility());
    }
}
