// Plain stand-in for the Unity engine's UnityPlayer: the engine is not rebuilt here. It is an
// empty view that takes the player calls this app makes, and logs each UnitySendMessage and keeps
// the last ones in sentMessages.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Process;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    private static final String TAG = "UnityPlayer";
    private static final int KEPT_MESSAGES = 50;

    /**
     * The last messages sent, oldest first, each {gameObject, methodName, message}.
     */
    public static final List<String[]> sentMessages = new ArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
    }

    public static synchronized void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i(TAG, "UnitySendMessage " + gameObject + "." + methodName + "(" + message + ")");
        sentMessages.add(new String[]{gameObject, methodName, message});
        if (sentMessages.size() > KEPT_MESSAGES) {
            sentMessages.remove(0);
        }
    }

    // With no engine there is nothing to pause, resume or tell about the device.
    public void pause() {
    }

    public void resume() {
    }

    public void lowMemory() {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    /**
     * No engine takes the event, so it is not handled.
     */
    public boolean injectEvent(InputEvent event) {
        return false;
    }

    /**
     * There is no engine to shut down; as in the engine, quitting ends with kill().
     */
    public void quit() {
        kill();
    }

    /**
     * The engine ends the process here; subclasses override it to keep the app running.
     */
    protected void kill() {
        Process.killProcess(Process.myPid());
    }
}
