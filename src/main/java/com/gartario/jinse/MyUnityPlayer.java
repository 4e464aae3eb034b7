package com.gartario.jinse;

import android.content.Context;

import com.unity3d.player.UnityPlayer;

/**
 * The Unity player view of the painting screens. quit() in onDestroy must not end the app's
 * process, so kill() does nothing.
 */
public class MyUnityPlayer extends UnityPlayer {

    public MyUnityPlayer(Context context) {
        super(context);
    }

    @Override
    protected void kill() {
    }
}
