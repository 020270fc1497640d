/*
 * Relays Android activity lifecycle callbacks for the app's launcher activity only, through one
 * lazily created shared manager. initApplicationLifeCycleListener must run once with the
 * Application. It first resolves the launcher activity's class name from the package manager, then
 * registers callbacks that call each added listener, in insertion order, whenever the activity
 * matches. Listeners extend the no-op LifeCycleListener and override only the events they need.
 */
package com.valvatec.sdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class LifeCycleManager {

    private static LifeCycleManager INSTANCE;

    /**
     * Stays null if the package declares no launcher activity, and then no callback is ever
     * forwarded.
     */
    private String mLauncherActivityName;

    /**
     * Accepts duplicates and nulls. A duplicate listener is called once per entry, and null
     * entries are skipped during dispatch.
     */
    private List<LifeCycleListener> mLifecycleListeners = new ArrayList<>();


    private LifeCycleManager() {
    }

    public void initApplicationLifeCycleListener(Application application) {
        // The name is resolved before the callbacks are registered, so it is already set when the
        // first callback arrives.
        findLauncherActivityName(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                if (isLauncherActivity(activity)) {
                    // Listeners added after an event has been dispatched only receive the events
                    // that follow.
                    for (LifeCycleListener l : mLifecycleListeners) {
                        if (l != null) {
                            l.onActivityCreated(activity, bundle);
                        }
                    }
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (isLauncherActivity(activity)) {
                    for (LifeCycleListener l : mLifecycleListeners) {
                        if (l != null) {
                            l.onActivityStarted(activity);
                        }
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (isLauncherActivity(activity)) {
                    for (LifeCycleListener l : mLifecycleListeners) {
                        if (l != null) {
                            l.onActivityResumed(activity);
                        }
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (isLauncherActivity(activity)) {
                    for (LifeCycleListener l : mLifecycleListeners) {
                        if (l != null) {
                            l.onActivityPaused(activity);
                        }
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (isLauncherActivity(activity)) {
                    for (LifeCycleListener l : mLifecycleListeners) {
                        if (l != null) {
                            l.onActivityStopped(activity);
                        }
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                if (isLauncherActivity(activity)) {
                    for (LifeCycleListener l : mLifecycleListeners) {
                        if (l != null) {
                            l.onActivitySaveInstanceState(activity, bundle);
                        }
                    }
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (isLauncherActivity(activity)) {
                    for (LifeCycleListener l : mLifecycleListeners) {
                        if (l != null) {
                            l.onActivityDestroyed(activity);
                        }
                    }
                }
            }
        });
    }

    /**
     * Double-checked creation: the lock is taken only while the instance is still missing.
     */
    public static LifeCycleManager getInstance() {
        if (INSTANCE == null) {
            synchronized (LifeCycleManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LifeCycleManager();
                }
            }
        }
        return INSTANCE;
    }

    // Only callbacks of the app's own launcher activity are forwarded to listeners.
    private boolean isLauncherActivity(Activity activity) {
        // Compares the activity class's canonical name with the resolved launcher name. When the
        // launcher name is null, equals returns false for every activity.
        return activity.getClass().getCanonicalName().equals(mLauncherActivityName);
    }

    private void findLauncherActivityName(Application application) {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The query returns the launcher activities of every installed app visible to this one,
        // which is why the package filter below is needed.
        List<ResolveInfo> applist = application.getPackageManager().queryIntentActivities(intent, 0);
        for (int i = 0; i < applist.size(); i++) {
            String name = applist.get(i).activityInfo.name;
            String pkg = applist.get(i).activityInfo.packageName;
            // If the app has several launcher activities, the last one in the query result wins.
            // For example, entries A then B in the app's package leave B as the name.
            if (application.getPackageName().equals(pkg)) {
                mLauncherActivityName = name;
            }
        }
    }

    public void addLifeCycleListener(LifeCycleListener listener) {
        mLifecycleListeners.add(listener);
    }

    /**
     * Every method is empty, so subclasses override only the callbacks they use and can be added
     * with addLifeCycleListener.
     */
    public static class LifeCycleListener implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
}
