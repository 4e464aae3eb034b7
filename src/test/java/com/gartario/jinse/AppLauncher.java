/*
 * Runs the whole app in one test. It starts a BackendServer, builds SplashActivity, then keeps
 * building whatever activity the newest screen started until none is left, and only prints intents
 * that name no component. Afterwards it walks every window's view tree to print the visible texts.
 * In native graphics mode it also paints each window at its screen position into one bitmap, saved
 * as a PNG. The server is stopped in finally even when a step throws.
 */
package com.gartario.jinse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartario.jinse.album.detail.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.util.List;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the system would: the replacement server, then the manifest's launcher activity
 * under Robolectric, following every activity it starts. Prints the texts on screen (popups included)
 * and, where Robolectric's native graphics run (x86_64), writes target/screen.png. Run: bash build/start.sh
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // The port is fixed here, unlike ServerTestBase, which takes it from the server_url
        // string.
        BackendServer server = new BackendServer(8090);
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            settle();
            Intent next;
            // Each pass asks the newest activity for the next intent it started; the walk ends
            // once the newest screen has started nothing more.
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                // An intent without a component, such as one meant for another app, has no class
                // to build. The continue asks the same activity again for its next intent.
                if (next.getComponent() == null) {
                    System.out.println("-> (outside the app) " + next);
                    continue;
                }
                // asSubclass throws ClassCastException if the named class is not an Activity.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                System.out.println("-> " + type.getSimpleName());
                activity = Robolectric.buildActivity(type, next).setup().get();
                settle();
            }
            List<View> windows = ServerTestBase.windows();
            for (View root : windows) {
                printTexts(root);
            }
            if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
                View decor = activity.getWindow().getDecorView();
                // The bitmap takes the last activity's decor size, so anything a window draws
                // outside that area is cut off.
                Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(screen);
                for (View root : windows) {
                    int[] at = new int[2];
                    // Each window is shifted by its own on-screen position, so popups land where
                    // they appear over the activity.
                    root.getLocationOnScreen(at);
                    // save and restore keep one window's translation from adding to the next.
                    canvas.save();
                    canvas.translate(at[0], at[1]);
                    root.draw(canvas);
                    canvas.restore();
                }
                try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                    screen.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("screen: target/screen.png");
            }
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper until the background work (network, images) has come back. */
    static void settle() throws InterruptedException {
        // 40 rounds of 50 ms, about 2 s in all, give other threads time to post their results.
        // Nothing checks that they have finished.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    static void printTexts(View view) {
        // A view that is not VISIBLE is skipped with its whole subtree, so hidden texts are never
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
