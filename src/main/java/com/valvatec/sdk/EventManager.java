/*
 * A single EventManager sends analytics to GameAnalytics, Firebase Analytics and AppsFlyer,
 * holding the current activity only through a WeakReference that each getInstance call replaces.
 * Construction posts init to the main looper. init loads the event config from the asset path,
 * sets up Firebase and GameAnalytics from it, marks setup done, reports a daily "first_open" to
 * AppsFlyer and schedules the stored conversion data for Firebase. logEvent fans one event out to
 * all three services. Numeric values below zero act as "no value".
 */
package com.valvatec.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsflyer.AppsFlyerLib;
import com.gameanalytics.sdk.GAProgressionStatus;
import com.gameanalytics.sdk.GAResourceFlowType;
import com.gameanalytics.sdk.GameAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.valvatec.sdk.entity.EventTrackConfig;
import com.valvatec.sdk.extension.KotlinExtensionUtilKt;
import com.valvatec.sdk.rest.AdConfigLoader;
import com.valvatec.sdk.util.JsonObjectUtils;
import com.valvatec.sdk.util.Preconditions;
import com.valvatec.statistics.PreferenceHelper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
    EventManager封装了所有的统计事件的相关操作
 */
public class EventManager {

    private static final String KEY_EVENT_CONFIG_FILE_NAME = "runtimeConfig/eventConfig.json";

    private static final String TAG = "EventManager";
    private static EventManager INSTANCE;

    private EventTrackConfig mEventTrackConfig;

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Set only after config, Firebase and GameAnalytics setup all return; an exception or a
     * collected activity leaves it false, as isInitSuccessful reports.
     */
    private boolean mInitFinished = false;
    private Handler handler = new Handler(Looper.getMainLooper());

    private WeakReference<Activity> mWeakReference;

    private EventManager(Activity activity) {
        mWeakReference = new WeakReference<Activity>(activity);
        // Posting delays init until after the constructor and getInstance return, so it runs
        // against whatever activity the reference holds at that moment.
        handler.post(() -> EventManager.this.init());


    }

    /**
     * The first activity creates the instance; each call hands it the given activity.
     */
    public static EventManager getInstance(Activity activity) {
        if (INSTANCE == null) {
            INSTANCE = new EventManager(activity);
        }
        INSTANCE.mWeakReference = new WeakReference<Activity>(activity);
        return INSTANCE;
    }

    public void init() {
        // If the activity was collected before the posted init ran, setup is skipped and nothing
        // retries it.
        if (mWeakReference == null || mWeakReference.get() == null) {
            return;
        }

        initConfig();
        initFireBase();
        initGameAnalytics();
        mInitFinished = true;
        logDayLoginInAppsFlyer();
        // One minute later, the stored conversion data ("appsflyer_conversion_data") is sent to
        // Firebase as the event "appsflyer".
        new Handler(Looper.getMainLooper()).postDelayed(() -> EventManager.this.logAppsFlyerConversionData(), 60000);

    }

    private void logAppsFlyerConversionData() {
        // Checked again because the activity may have been collected during the one-minute delay.
        if (mWeakReference.get() == null) {
            return;
        }
        String s = PreferenceHelper.getString(mWeakReference.get(), "appsflyer_conversion_data", "");
        // Sent only when data was saved and the package name contains "quiz"; the value -1 adds no
        // "value" parameter.
        if (!TextUtils.isEmpty(s) && mWeakReference.get().getPackageName().contains("quiz")) {
            logFireBaseEvent("appsflyer", s, -1);
        }
    }

    /**
     * 每天第一次打开app的时候上传“first_open”事件到AppsFlyer
     */
    private void logDayLoginInAppsFlyer() {
        Context context = mWeakReference.get();
        if (context != null) {
            String lastLoginTime = KotlinExtensionUtilKt.getConfig(context).get("last_login_time");
            if (!TextUtils.isEmpty(lastLoginTime)) {
                long time = Long.parseLong(lastLoginTime);
                // Example: stored time yesterday evening and app opened today, so "first_open" is
                // tracked; opened again the same day, nothing is tracked.
                if (!KotlinExtensionUtilKt.isTheSameDay(Calendar.getInstance(), time)) {
                    //不是同一天打开，需要增加记录
                    AppsFlyerLib.getInstance().trackEvent(context, "first_open", null);
                }
            } else {
                //第一次打开，需要增加记录
                AppsFlyerLib.getInstance().trackEvent(context, "first_open", null);
                KotlinExtensionUtilKt.saveSingleConfig(context, "last_login_time", System.currentTimeMillis());
            }
            // Rewritten on every launch, so the next check compares against the previous launch,
            // not the previous "first_open".
            KotlinExtensionUtilKt.saveSingleConfig(context, "last_login_time", System.currentTimeMillis());
        }
    }


    private void initConfig() {
        // Config comes from the bundled file named by KEY_EVENT_CONFIG_FILE_NAME, and Gson yields
        // null for empty JSON, which Preconditions.checkNotNull then checks.
        String json = AdConfigLoader.loadDefaultConfigData(mWeakReference.get(), KEY_EVENT_CONFIG_FILE_NAME);
        mEventTrackConfig = new Gson().fromJson(json, EventTrackConfig.class);
        Preconditions.checkNotNull(mEventTrackConfig);
    }

    private void initGameAnalytics() {
        // getBuildConfigValue returns a string or null, and Boolean.valueOf(null) is false, so a
        // failed lookup turns verbose logging off.
        GameAnalytics.setEnabledVerboseLog(Boolean.valueOf(getBuildConfigValue(mWeakReference.get().getBaseContext(), "DEBUG")));
        String build = "android " + getBuildConfigValue(mWeakReference.get().getBaseContext(), "VERSION_NAME");
        Log.d(TAG, build);
        GameAnalytics.configureBuild(build);
        EventTrackConfig.GameAnalyticsConfig data = mEventTrackConfig.gameanalytics;
        GameAnalytics.configureAvailableResourceCurrencies(data.currencies);
        GameAnalytics.configureAvailableResourceItemTypes(data.itemTypes);
        // Each custom dimension list is optional; a null or empty array is not configured.
        if (data.customDimensions01 != null && data.customDimensions01.length > 0) {
            GameAnalytics.configureAvailableCustomDimensions01(data.customDimensions01);
        }

        if (data.customDimensions02 != null && data.customDimensions02.length > 0) {
            GameAnalytics.configureAvailableCustomDimensions02(data.customDimensions02);
        }

        if (data.customDimensions03 != null && data.customDimensions03.length > 0) {
            GameAnalytics.configureAvailableCustomDimensions03(data.customDimensions03);
        }
        GameAnalytics.initializeWithGameKey(mWeakReference.get(), data.gameKey, data.gameSecret);
        // Written only when absent, so it keeps the time of the first run.
        if (KotlinExtensionUtilKt.getConfig(mWeakReference.get()).get("first_open_millis") == null) {
            KotlinExtensionUtilKt.saveSingleConfig(mWeakReference.get(), "first_open_millis", System.currentTimeMillis());
        }
    }

    /**
     * Reflects on BuildConfig in the host app's package, not this library's; for package "a.b" it
     * loads "a.b.BuildConfig". Any lookup failure is printed and yields null.
     */
    public static String getBuildConfigValue(Context context, String fieldName) {
        try {
            Class<?> aClass = Class.forName(context.getPackageName() + ".BuildConfig");
            Field field = aClass.getField(fieldName);
            return String.valueOf(field.get(null));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void initFireBase() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mWeakReference.get().getApplicationContext());
    }

    private void logFireBaseEvent(String event, String json, double value) {
        Preconditions.NoThrow.checkNotNull(event);
        Preconditions.NoThrow.checkNotNull(mFirebaseAnalytics);
        Map<String, Object> map = getMapFromJson(json);
        logFireBaseEvent(event, map, value);
    }

    private void logFireBaseEvent(String eventName, Map<String, Object> map, double value) {
        Bundle bundle = new Bundle();
        // Values of zero or more become a string "value" parameter, e.g. 5 gives "5.0"; -1 adds
        // nothing.
        if (value >= 0) {
            map.put("value", String.valueOf(value));
        }
        for (String key : map.keySet()) {
            // Every parameter is sent as a string, so numbers and nested values arrive as their
            // String.valueOf text.
            bundle.putString(key, String.valueOf(map.get(key)));
        }
        // Colons become underscores, e.g. "level:start" turns into "level_start", since Firebase
        // event names allow only letters, digits and underscores.
        String replace = eventName.replace(":", "_");
        if (mFirebaseAnalytics != null && !TextUtils.isEmpty(replace)) {
            mFirebaseAnalytics.logEvent(replace, bundle);
        }
        Log.d(TAG, String.format("logFireBaseEvent: eventName :%s,map: %s , value:%f", replace, map.toString(), value));
    }

    private void logAppsFlyerEvent(String eventName, String json, double value) {

        Map<String, Object> map = getMapFromJson(json);
        logAppsFlyerEvent(eventName, map, value);
    }

    @NonNull
    private Map<String, Object> getMapFromJson(String json) {
        // Empty or invalid JSON yields an empty map rather than null; parse errors are only
        // printed.
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                map.putAll(JsonObjectUtils.jsonToMap(new JSONObject(json)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    private void logAppsFlyerEvent(String eventName, Map<String, Object> eventValue, double value) {
        // Unlike the Firebase path, zero is not attached here: only values above zero add "value".
        if (value > 0) {
            eventValue.put("value", String.valueOf(value));
        }
        AppsFlyerLib.getInstance().trackEvent(mWeakReference.get().getApplicationContext(), eventName, eventValue);
        Log.d(TAG, String.format("logAppsFlyerEvent: eventName :%s,map: %s , value:%f", eventName, eventValue.toString(), value));
    }

    /**
     * The same map instance reaches both services, and with -1 neither adds a "value" entry.
     */
    private void logAppsFlyerAndFirebaseEvent(String eventName, Map<String, Object> map) {
        logAppsFlyerEvent(eventName, map, -1);
        logFireBaseEvent(eventName, map, -1);
    }

    private void logGameAnalyticEvent(String eventName, double value) {
        // Design events carry the value only when it is zero or more.
        if (value >= 0) {
            GameAnalytics.addDesignEventWithEventId(eventName, value);
        } else {
            GameAnalytics.addDesignEventWithEventId(eventName);
        }
        Log.d(TAG, String.format("logGameAnalyticEvent: eventName :%s, value:%f", eventName, value));
    }

    public void logPurchaseEvent(String currency, int amount, String itemType, String itemId, String payType, @Nullable String signature, String packageName, @Nullable String skuDetailsToken) {
        // Purchases go to GameAnalytics only, not to Firebase or AppsFlyer.
        GameAnalytics.addBusinessEventWithCurrency(currency, amount, itemType, itemId, payType, signature, packageName, skuDetailsToken);

    }

    public boolean isInitSuccessful() {
        return this.mInitFinished;
    }


    /**
     * Example: ("bonus", "", 5) reaches GameAnalytics with 5 and Firebase with value "5.0", but
     * AppsFlyer is skipped because json is empty.
     */
    public void logEvent(String eventName, String json, double value) {
        Log.d(TAG, String.format("logEvent: event :%s ,json: %s ,value: %f", eventName, json, value));
        logGameAnalyticEvent(eventName, value);
        logFireBaseEvent(eventName, json, value);
        if (!TextUtils.isEmpty(json)) {

            logAppsFlyerEvent(eventName, json, value);
        }
    }


    public void addResourceSourceEventWithFlowType(String currency, float amount, String itemType, String itemId) {
        // Source records currency gained; the Sink variant below records currency spent.
        GameAnalytics.addResourceEventWithFlowType(GAResourceFlowType.Source, currency, amount, itemType, itemId);

    }

    public void addResourceSinkEventWithFlowType(String currency, float amount, String itemType, String itemId) {
        GameAnalytics.addResourceEventWithFlowType(GAResourceFlowType.Sink, currency, amount, itemType, itemId);

    }

    public void addProgressionEventWithProgressionStatus(int status, String progression01, String progression02, String progression03, double value) {
        // A negative value selects the overload without a score.
        if (value >= 0) {
            GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.valueOf(status), progression01, progression02, progression03, value);

        } else {
            GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.valueOf(status), progression01, progression02, progression03);

        }
    }


    public void setCustomDimension(int type, String value) {
        // Only types 1 to 3 are mapped; any other type is ignored.
        switch (type) {
            case 1:
                GameAnalytics.setCustomDimension01(value);
                break;
            case 2:
                GameAnalytics.setCustomDimension02(value);
                break;
            case 3:
                GameAnalytics.setCustomDimension03(value);
                break;
        }
    }
}
