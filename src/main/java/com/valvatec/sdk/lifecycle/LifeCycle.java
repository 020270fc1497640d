package com.valvatec.sdk.lifecycle;

import android.app.Activity;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * One lifecycle event of an activity. The activity is held weakly, so an event kept by a network
 * manager does not keep the activity alive.
 */
public class LifeCycle {
    public final LifeCycleState state;
    public final WeakReference<Activity> activity;
    public final Bundle extra;

    public LifeCycle(LifeCycleState state, Activity activity, Bundle extra) {
        this.state = state;
        this.activity = new WeakReference<Activity>(activity);
        this.extra = extra;
    }
}
