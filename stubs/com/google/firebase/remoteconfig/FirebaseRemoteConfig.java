package com.google.firebase.remoteconfig;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config. There is no config server: a fetch succeeds and brings the
 * values set with setServerValues (by a test or a run), none otherwise. Calls are logged under
 * the tag "Firebase".
 */
public class FirebaseRemoteConfig {
    private static final String TAG = "Firebase";
    private static FirebaseRemoteConfig sInstance;

    private final Map<String, String> mDefaults = new HashMap<>();
    private final Map<String, String> mServerValues = new HashMap<>();
    private final Map<String, String> mFetched = new HashMap<>();
    private final Map<String, String> mActivated = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig();
        }
        return sInstance;
    }

    /**
     * What the config server holds for this app.
     */
    public void setServerValues(Map<String, String> values) {
        mServerValues.clear();
        mServerValues.putAll(values);
    }

    public void setDefaults(Map<String, Object> defaults) {
        Log.d(TAG, "setDefaults: " + defaults);
        mDefaults.clear();
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            mDefaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        Log.d(TAG, "fetch: cacheExpiration:" + cacheExpirationSeconds + " values:" + mServerValues);
        mFetched.clear();
        mFetched.putAll(mServerValues);
        return Tasks.forResult(null);
    }

    public boolean activateFetched() {
        mActivated.clear();
        mActivated.putAll(mFetched);
        Log.d(TAG, "activateFetched: " + mActivated);
        return true;
    }

    public String getString(String key) {
        if (mActivated.containsKey(key)) {
            return mActivated.get(key);
        }
        if (mDefaults.containsKey(key)) {
            return mDefaults.get(key);
        }
        return "";
    }
}
