/*
 * Checks a start with no sign-in. The splash screen's next intent targets AlbumsActivity. Once
 * that screen is built and settled, the agreement checkbox and the QQ, WeChat and guest login rows
 * must be on screen. They are found with onScreen because the login sheet is its own window above
 * the activity.
 */
package com.gartario.jinse;

import android.app.Activity;
import android.content.Intent;

import com.gartario.jinse.album.detail.SplashActivity;
import com.gartario.jinse.main.AlbumsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends ServerTestBase {

    @Test
    public void newInstallEndsOnAlbumsWithTheLoginSheet() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AlbumsActivity.class.getName(), next.getComponent().getClassName());

        Robolectric.buildActivity(AlbumsActivity.class, next).setup();
        // Settling lets the login sheet, posted to the main looper, come up before the checks.
        settle();
        assertNotNull(onScreen(R.id.cb_agreement));
        assertNotNull(onScreen(R.id.rl_qq_login));
        assertNotNull(onScreen(R.id.rl_wechat_login));
        assertNotNull(onScreen(R.id.rl_tourists_login));
    }
}
