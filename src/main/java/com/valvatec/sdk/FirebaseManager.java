/*
 * Wraps Firebase Remote Config as a lazily created singleton that is set up as soon as it is first
 * built. The constructor loads default values from a properties asset, starts a fetch, and
 * schedules a main-thread lookup of the instance id, which is only logged. When the fetch
 * succeeds, the fetched values are activated and a ready flag is set. Two seconds later, stored
 * conversion data is sent to EventManager unless a remote switch turns it off. Separately,
 * getInitConfig and logGameLevelConfig share a saved level config that is merged into the launch
 * extras returned as JSON.
 */
package com.valvatec.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.valvatec.sdk.entity.GameLevelConfig;
import com.valvatec.sdk.extension.KotlinExtensionUtilKt;
import com.valvatec.statistics.PreferenceHelper;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FirebaseManager {

    private static final String TAG = FirebaseManager.class.getSimpleName();

    /**
     * Written only inside the fetch completion callback, so it reads false until that callback has
     * run.
     */
    private boolean mRemoteConfigActivateFetched = false;

    /**
     * True only after a fetch succeeded and activateFetched ran; false before the callback arrives
     * and after a failed fetch.
     */
    public boolean isRemoteConfigActivateFetched() {
        Log.d(TAG, "isRemoteConfigActivateFetched: " + (mRemoteConfig != null && mRemoteConfigActivateFetched));
        return mRemoteConfig != null && mRemoteConfigActivateFetched;
    }

    /**
     * Created by the first getInstance call; the context passed then is kept for the singleton's
     * whole lifetime.
     */
    private static FirebaseManager INSTANCE;
    private final FirebaseRemoteConfig mRemoteConfig;
    private final Context mContext;

    /**
     * Bound to the main looper, so every delayed task here runs on the UI thread whatever thread
     * built the manager.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    int delay = 10000;

    /**
     * The remote config must be assigned before initRemoteConfig, because defaults and the fetch
     * both go through it.
     */
    private FirebaseManager(Context context) {
        mContext = context;
        mRemoteConfig = FirebaseRemoteConfig.getInstance();
        initRemoteConfig();
        initFCM();
    }

    private void initFCM() {
        // Runs 2000 ms after construction; if the task failed, getResult throws, the exception is
        // swallowed, and only the log line is skipped.
        mHandler.postDelayed(() -> FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
            try {
                InstanceIdResult result = task.getResult();
                String id = result.getId();
                Log.d(TAG, String.format("onComplete: id:%s", id));
            } catch (Exception ignore) {
            }
        }), 2000);
    }

    private void initRemoteConfig() {
        HashMap<String, Object> hashMap = new HashMap<>();
        Properties p = new Properties();
        try {
            // Each property name becomes a default key with its string value; if the asset can't
            // be opened, the exception is printed and the defaults map stays empty.
            p.load(mContext.getAssets().open("runtimeConfig/remote-config.ini"));
            Enumeration<?> eu = p.propertyNames();
            while (eu.hasMoreElements()) {
                String name = (String) eu.nextElement();
                hashMap.put(name, p.getProperty(name));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        mRemoteConfig.setDefaults(hashMap);
        // 21600 seconds is a six-hour cache expiration; activateFetched is what makes the fetched
        // values visible to getString.
        mRemoteConfig.fetch(21600).addOnCompleteListener(task -> {
            Log.d(TAG, "initRemoteConfig featchactived");
            if (task.isSuccessful()) {
                mRemoteConfig.activateFetched();
                mRemoteConfigActivateFetched = true;
            } else {
                mRemoteConfigActivateFetched = false;
            }

            if (task.isSuccessful()) {
                mHandler.postDelayed(() -> {
                    // Logging stays on unless the value equals "0" ignoring case; a missing or
                    // empty value comes back as null, which never equals "0", so it also leaves
                    // logging on.
                    boolean isLog = !"0".equalsIgnoreCase(getRemoteConfig("log_appsflyer_data"));

                    String dataString = PreferenceHelper.getString(mContext,
                            "appsflyer_conversion_data", "");
                    if (isLog && !TextUtils.isEmpty(dataString)) {
                        // The stored context must be an Activity for this cast to succeed; -1.0 is
                        // passed as the event value.
                        EventManager.getInstance((Activity) mContext).logEvent("appsflyer_data", dataString, -1.0);
                    }
                }, 2000);
            }
        });
    }

    public static FirebaseManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new FirebaseManager(context);
        }
        return INSTANCE;
    }

    /**
     * Empty and missing values both come back as null, never "", so callers must check for null.
     */
    public String getRemoteConfig(String key) {
        String value = "";
        if (mRemoteConfig != null) {
            value = mRemoteConfig.getString(key);
        }
        if (TextUtils.isEmpty(value)) {
            value = null;
        }
        return value;
    }

    /**
     * Reads the extras of UnityPlayer's current activity and returns "" unless they contain a
     * "from" key. Each extra is stringified, so a null extra becomes "null". If a level config was
     * saved, its "level" and "tag" entries are added or replace existing ones. For example, extras
     * {from=a, id=7} with a saved level 3 and tag "t" give keys from, id, level and tag with the
     * values "a", "7", "3" and "t".
     */
    public String getInitConfig() {
        Bundle bundle = UnityPlayer.currentActivity.getIntent().getExtras();

        if (bundle != null && bundle.containsKey("from")) {
            Gson gson = new Gson();
            Map<String, String> map = new HashMap<>();
            for (String key : bundle.keySet()) {
                map.put(key, String.valueOf(bundle.get(key)));
            }
            String levelConfig = KotlinExtensionUtilKt.getConfig(mContext)
                    .get("game_level_config");
            if (levelConfig != null) {
                GameLevelConfig gameLevelConfig = gson.fromJson(levelConfig,
                        GameLevelConfig.class);
                map.put("level", String.valueOf(gameLevelConfig.getCurrentLevel()));
                map.put("tag", gameLevelConfig.getTag());
            }
            return gson.toJson(map);
        }
        return "";
    }

    /**
     * Saves under "game_level_config" as JSON, the same key getInitConfig reads back.
     */
    public void logGameLevelConfig(int currentLevel, String tag) {
        GameLevelConfig config = new GameLevelConfig(currentLevel, tag);
        KotlinExtensionUtilKt.saveSingleConfig(mContext, "game_level_config",
                new Gson().toJson(config));
    }
}
