package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the AppsFlyer attribution SDK. No network: startTracking hands the conversion data
 * set with setConversionData (by a test or a run) to the listener, else an organic install's;
 * events are logged under the tag "AppsFlyer".
 */
public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static AppsFlyerLib sInstance;

    private AppsFlyerConversionListener mConversionListener;
    private Map<String, String> mConversionData = Collections.singletonMap("af_status", "Organic");

    public static synchronized AppsFlyerLib getInstance() {
        if (sInstance == null) {
            sInstance = new AppsFlyerLib();
        }
        return sInstance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        Log.d(TAG, "init: devKey:" + devKey);
        mConversionListener = listener;
        return this;
    }

    /**
     * The attribution this install gets.
     */
    public void setConversionData(Map<String, String> conversionData) {
        mConversionData = conversionData;
    }

    public void startTracking(Application application) {
        Log.d(TAG, "startTracking: " + application.getPackageName());
        final AppsFlyerConversionListener listener = mConversionListener;
        final Map<String, String> data = mConversionData == null ? null : new HashMap<>(mConversionData);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInstallConversionDataLoaded(data));
        }
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.d(TAG, "trackEvent: " + eventName + " " + (eventValues == null ? null : new TreeMap<>(eventValues)));
    }
}
