/*
 * Opens the charge popup over a bare activity and checks its four cards both during and after
 * their entrance animation. It then checks that a charge whose payment does not complete closes
 * the popup with a message and leaves the server balance at 100. Account 3 is signed in with the
 * "charge" argument.
 */
package com.gartario.jinse.charge;

import android.app.Activity;
import android.widget.TextView;

import com.gartario.jinse.R;
import com.gartario.jinse.ServerTestBase;
import com.gartario.jinse.data.net.InitRetrofit;
import com.gartario.jinse.view.ChargeTypeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChargePopupTest extends ServerTestBase {

    @Test
    public void cardsAnimateInAndAnUnpaidChargeClosesWithItsMessage() throws Exception {
        signIn(3, "charge");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // Animation frames follow the clock, so the cards can be seen on their way in.
        ShadowChoreographer.setPaused(true);
        new ChargePopup(host).showPopupWindow();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // 100 ms in, the first card is still scaled down on its way in.
        assertTrue(onScreen(R.id.first_charge_view).getScaleX() < 0.95f);
        // 1.5 s in total lets every card finish: full alpha, full scale and no horizontal offset,
        // within the tolerances.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1400));
        int[] cards = {R.id.first_charge_view, R.id.charge_60_view, R.id.charge_190_view, R.id.charge_390_view};
        int[] coins = {6, 60, 190, 390};
        for (int i = 0; i < cards.length; i++) {
            ChargeTypeView card = onScreen(cards[i]);
            assertEquals(1f, card.getAlpha(), 0.01f);
            assertEquals(1f, card.getScaleX(), 0.01f);
            assertEquals(0f, card.getTranslationX(), 1f);
            // getYuanBaoNo equals the number shown after ¥ on the same card: 6, 60, 190 and 390.
            assertEquals(coins[i], card.getYuanBaoNo());
            assertEquals("¥" + coins[i], ((TextView) card.findViewById(R.id.price)).getText().toString());
        }

        onScreen(R.id.charge_190_view).performClick();
        // Tapping the 190 card ends with the unfinished-payment toast; idling then lets the popup
        // close.
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        shadowOf(getMainLooper()).idle();
        assertNull(onScreen(R.id.charge_lyt));
        Object user = InitRetrofit.getApiInstance().userProfile().blockingFirst().getData();
        // No coins are added when the payment does not complete.
        assertEquals(100L, ((Map<?, ?>) user).get("coin"));
    }
}
