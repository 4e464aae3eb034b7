/*
 * Shows the album and canvas unlock popups over a bare host activity and checks each outcome
 * against the server. A refusal is shown as a toast, a success closes the popup and marks the item
 * paid, and a network error leaves the popup open. The server is read back through album(), which
 * parses the album info into AlbumBo. Every show and click is followed by animate(), so the
 * popup's open or close animation has finished before onScreen looks for its views.
 */
package com.gartario.jinse.album.detail;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.gartario.jinse.R;
import com.gartario.jinse.ServerTestBase;
import com.gartario.jinse.data.model.AlbumBo;
import com.gartario.jinse.data.model.CanvasPaintBo;
import com.gartario.jinse.data.net.InitRetrofit;
import com.gartario.jinse.setting.PolicyActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UnlockPopupTest extends ServerTestBase {

    private Activity host;

    @Before
    public void logInAsGuest() {
        signIn(3, "unlock");
        // A plain Activity is enough to host the popups.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static AlbumBo album(long id) {
        Object data = InitRetrofit.getApiInstance().getAlbumInfoList(id).blockingFirst().getData();
        // A round trip through the app's Gson turns the raw data into AlbumBo, with its paid flags
        // and artworks.
        return InitRetrofit.gson.fromJson(InitRetrofit.gson.toJson(data), AlbumBo.class);
    }

    private static void animate() {
        // 600 ms covers the popups' show and dismiss animations in these tests.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static String text(int id) throws Exception {
        return ((TextView) onScreen(id)).getText().toString();
    }

    @Test
    public void albumUnlocksOnTheServerOrShowsWhyNot() throws Exception {
        new UnlockAlbumPopup(host, album(5)).showPopupWindow();
        animate();
        assertEquals(host.getString(R.string.buy_this_album), text(R.id.buy_type_txt));
        onScreen(R.id.unlock_btn).performClick();
        // Album 5 costs more than the account holds, so the server's message is toasted and the
        // popup closes.
        assertEquals("锦币不足，请先充值", ShadowToast.getTextOfLatestToast());
        animate();
        assertNull(onScreen(R.id.unlock_btn));

        UnlockAlbumPopup popup = new UnlockAlbumPopup(host, album(2));
        popup.showPopupWindow();
        animate();
        onScreen(R.id.policy_txt).performClick();
        assertEquals(PolicyActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        onScreen(R.id.unlock_btn).performClick();
        animate();
        assertNull(onScreen(R.id.unlock_btn));
        // A successful unlock unregisters the popup from EventBus as it closes.
        assertFalse(EventBus.getDefault().isRegistered(popup));
        assertTrue(album(2).isIs_paid());
    }

    @Test
    public void canvasPopupAsksSixAndUnlocksThatCanvas() throws Exception {
        CanvasPaintBo canvas = album(2).getArtworks().get(0);
        new UnlockCanvasPopup(host, canvas).showPopupWindow(canvas);
        animate();
        // A single canvas costs 6 coins.
        assertEquals("6", text(R.id.price));
        assertEquals(host.getString(R.string.buy_this_canvas), text(R.id.buy_type_txt));
        onScreen(R.id.unlock_btn).performClick();
        animate();
        assertNull(onScreen(R.id.unlock_btn));
        // Unlocking one canvas marks only that artwork paid; the second artwork of album 2 stays
        // locked.
        assertTrue(album(2).getArtworks().get(0).isIs_paid());
        assertFalse(album(2).getArtworks().get(1).isIs_paid());
    }

    @Test
    public void aNetworkErrorKeepsThePopupOpenWithoutLoading() throws Exception {
        UnlockAlbumPopup offline = new UnlockAlbumPopup(host, album(2));
        offline.showPopupWindow();
        animate();
        // Stopping the server makes the unlock request fail at the network.
        server.stop();
        onScreen(R.id.unlock_btn).performClick();
        animate();
        // On failure the popup stays open, hides its loading view and keeps its EventBus
        // registration.
        assertNotNull(onScreen(R.id.unlock_btn));
        assertEquals(View.GONE, offline.getPopupWindowView().findViewById(R.id.popup_loading).getVisibility());
        assertTrue(EventBus.getDefault().isRegistered(offline));
        // Closed without animation, since the test leaves the popup open.
        offline.dismissWithOutAnima();
    }
}
