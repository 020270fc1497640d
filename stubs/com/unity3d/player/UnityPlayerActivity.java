package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the Unity engine's launcher activity: it renders nothing, it only makes itself the
 * game's current activity.
 */
public class UnityPlayerActivity extends Activity {
    private static final String TAG = "Unity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
        Log.d(TAG, "onCreate: " + this);
    }
}
