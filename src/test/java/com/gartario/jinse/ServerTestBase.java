package com.gartario.jinse;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.blankj.utilcode.util.SPUtils;
import com.gartario.jinse.data.cache.CachedUser;
import com.gartario.jinse.data.model.User;
import com.gartario.jinse.data.net.InitRetrofit;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Tests run the app's real classes against a fresh replacement server, started where the app's
 * server_url setting points. Rx work runs in place, so a click's server call has answered when it returns.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        Uri url = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url));
        server = new BackendServer(url.getPort());
        server.start();
        // ButterKnife's clicks stay off until a posted runnable; a test ending first would leave them off.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        UnityPlayer.sentMessages.clear();
    }

    @After
    public void stopServer() {
        server.stop();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** Signs in through the app's API as the login sheet leaves it (1 WeChat, 3 guest): token saved, profile cached. */
    protected static void signIn(int loginType, String openId) {
        Map<String, Object> params = new HashMap<>();
        params.put("login_type", loginType);
        params.put("open_id", openId);
        params.put("access_token", "");
        Map<?, ?> data = (Map<?, ?>) InitRetrofit.getApiInstance().loginApp(params).blockingFirst().getData();
        SPUtils.getInstance().put("token", (String) data.get("token"));
        SPUtils.getInstance().put("is_tourist", (Boolean) data.get("is_tourist"));
        Object profile = InitRetrofit.getApiInstance().userProfile().blockingFirst().getData();
        CachedUser.cache(InitRetrofit.gson.fromJson(InitRetrofit.gson.toJson(profile), User.class));
    }

    protected static void signIn(int loginType) {
        signIn(loginType, "tester");
    }

    /** Clicks, then runs the main looper: ButterKnife's click guard opens again and posted work runs. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run what other threads (downloads, images) have posted to it. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }

    /** Every window's root view, the activity first and popups after, as WindowManagerGlobal holds them. */
    @SuppressWarnings("unchecked")
    protected static List<View> windows() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        return new ArrayList<>((List<View>) views.get(instance));
    }

    /** The topmost window that holds a view with this id (popups lie over their activity). */
    protected static <T extends View> T onScreen(int id) throws Exception {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View found = windows.get(i).findViewById(id);
            if (found != null && found.isShown()) {
                return (T) found;
            }
        }
        return null;
    }

    /** Whether the loading spinner that BaseActivity lays over the content is up. */
    protected static boolean loading(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ProgressBar && content.getChildAt(i).isShown()) {
                return true;
            }
        }
        return false;
    }

    /** A private field's value, for state the screens keep to themselves. */
    protected static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
