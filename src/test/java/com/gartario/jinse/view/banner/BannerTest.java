/*
 * Robolectric tests of the Banner carousel placed in a live AlbumsActivity. idle() moves the main
 * looper's clock so the auto-advance interval can be checked to the millisecond. Touches are
 * dispatched to hold and release the carousel, and page clicks are checked against the detail
 * activity each one starts. Albums come from the test server, with a daily album of id -1 put
 * first.
 */
package com.gartario.jinse.view.banner;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gartario.jinse.R;
import com.gartario.jinse.ServerTestBase;
import com.gartario.jinse.album.detail.daily.DailyDetailActivity;
import com.gartario.jinse.album.detail.free.FreeDetailActivity;
import com.gartario.jinse.data.model.AlbumBrief;
import com.gartario.jinse.data.net.InitRetrofit;
import com.gartario.jinse.main.AlbumsActivity;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class BannerTest extends ServerTestBase {

    /**
     * Searches the pager's children by dataId instead of indexing them, since a ViewPager's child
     * order need not follow page positions.
     */
    private static BannerView page(ViewPager pager, long albumId) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            BannerView page = (BannerView) pager.getChildAt(i);
            if (page.dataId == albumId) {
                return page;
            }
        }
        throw new AssertionError("no page for album " + albumId);
    }

    /**
     * Gives the drawable resource an indicator dot was created from, so the dot of the current
     * page can be told from the others.
     */
    private static int dot(LinearLayout dots, int i) {
        return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Runs every main-looper task that falls due within ms of simulated time, which is how the
     * banner's timer advances here.
     */
    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * With a 3000 ms interval nothing has moved at 2900 ms, and at 3000 ms the pager is on page 1.
     * Four dots are the daily brief plus three listed albums; the current page's dot is
     * grey_circle and the others are white_cicrle.
     */
    @Test
    public void pagesAdvanceUnlessHeldAndOpenTheirAlbum() throws Exception {
        AlbumsActivity albums = Robolectric.buildActivity(AlbumsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlbumsActivity.class)).setup().get();
        List<AlbumBrief> briefs = new ArrayList<>();
        briefs.add(InitRetrofit.gson.fromJson("{\"id\":-1,\"title\":\"每日一画\"}", AlbumBrief.class));
        Object listed = InitRetrofit.getApiInstance().getAlbumsList("after", 0).blockingFirst().getData();
        // getData() comes back as a plain Object, so it is written out as JSON again and parsed
        // with a TypeToken to get typed AlbumBrief objects.
        briefs.addAll(InitRetrofit.gson.<List<AlbumBrief>>fromJson(InitRetrofit.gson.toJson(listed),
                new TypeToken<List<AlbumBrief>>() {}.getType()));
        Banner banner = new Banner(albums);
        ((ViewGroup) albums.findViewById(android.R.id.content)).addView(banner,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));

        banner.start(briefs, 3000);
        idle(2900);
        ViewPager pager = banner.findViewById(R.id.view_pager);
        LinearLayout dots = banner.findViewById(R.id.indicator_lyt);
        assertEquals(4, dots.getChildCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(R.drawable.grey_circle, dot(dots, 0));
        assertEquals(R.drawable.white_cicrle, dot(dots, 1));
        idle(100);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.white_cicrle, dot(dots, 0));
        assertEquals(R.drawable.grey_circle, dot(dots, 1));
        assertEquals(R.drawable.white_cicrle, dot(dots, 2));

        // A finger on the carousel holds it; letting go gives a full delay again.
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // While the finger is down, 6000 ms (twice the interval) pass with the pager still on page
        // 1. After ACTION_CANCEL a whole 3000 ms is needed to reach page 2.
        idle(6000);
        assertEquals(1, pager.getCurrentItem());
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        idle(3000);
        assertEquals(2, pager.getCurrentItem());

        // A listed album opens FreeDetailActivity and the daily album, id -1, opens
        // DailyDetailActivity. Both pass the id as ALBUM_ID, and the default 0 given to
        // getLongExtra makes a missing extra fail the check.
        page(pager, briefs.get(1).getId()).performClick();
        Intent free = shadowOf(albums).getNextStartedActivity();
        assertEquals(FreeDetailActivity.class.getName(), free.getComponent().getClassName());
        assertEquals(briefs.get(1).getId(), free.getLongExtra("ALBUM_ID", 0));
        page(pager, -1).performClick();
        Intent daily = shadowOf(albums).getNextStartedActivity();
        assertEquals(DailyDetailActivity.class.getName(), daily.getComponent().getClassName());
        assertEquals(-1L, daily.getLongExtra("ALBUM_ID", 0));
    }

    /**
     * An empty list must leave the pager with no children, even after two full intervals of the
     * timer.
     */
    @Test
    public void noAlbumsGiveNoPage() {
        AlbumsActivity albums = Robolectric.buildActivity(AlbumsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlbumsActivity.class)).setup().get();
        Banner banner = new Banner(albums);
        ((ViewGroup) albums.findViewById(android.R.id.content)).addView(banner,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
        banner.start(new ArrayList<AlbumBrief>(), 3000);
        idle(6000);
        assertEquals(0, ((ViewPager) banner.findViewById(R.id.view_pager)).getChildCount());
    }
}
