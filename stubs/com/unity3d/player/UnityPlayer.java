package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's player (not the engine): it only holds the activity the game
 * runs in, as the engine does for the game's Android code.
 */
public class UnityPlayer {
    public static Activity currentActivity;
}
