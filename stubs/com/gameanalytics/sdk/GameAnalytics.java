/*
 * Holds no state: configure calls and initializeWithGameKey change nothing that later calls see.
 * Every event is logged the same way before or after init, whatever currencies, item types or
 * dimension values were configured, unlike the GameAnalytics SDK, which checks events against
 * those settings.
 */
package com.gameanalytics.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;

/**
 * Stand-in for the GameAnalytics SDK. No network: every call is logged under the tag
 * "GameAnalytics" with what it got.
 */
public class GameAnalytics {
    private static final String TAG = "GameAnalytics";

    public static void setEnabledVerboseLog(boolean enabled) {
        Log.d(TAG, "setEnabledVerboseLog: " + enabled);
    }

    public static void configureBuild(String build) {
        Log.d(TAG, "configureBuild: " + build);
    }

    public static void configureAvailableResourceCurrencies(String[] currencies) {
        Log.d(TAG, "configureAvailableResourceCurrencies: " + Arrays.toString(currencies));
    }

    public static void configureAvailableResourceItemTypes(String[] itemTypes) {
        Log.d(TAG, "configureAvailableResourceItemTypes: " + Arrays.toString(itemTypes));
    }

    public static void configureAvailableCustomDimensions01(String[] values) {
        Log.d(TAG, "configureAvailableCustomDimensions01: " + Arrays.toString(values));
    }

    public static void configureAvailableCustomDimensions02(String[] values) {
        Log.d(TAG, "configureAvailableCustomDimensions02: " + Arrays.toString(values));
    }

    public static void configureAvailableCustomDimensions03(String[] values) {
        Log.d(TAG, "configureAvailableCustomDimensions03: " + Arrays.toString(values));
    }

    public static void initializeWithGameKey(Activity activity, String gameKey, String gameSecret) {
        Log.d(TAG, "initializeWithGameKey: " + gameKey + " " + gameSecret);
    }

    public static void addDesignEventWithEventId(String eventId) {
        Log.d(TAG, "addDesignEventWithEventId: " + eventId);
    }

    public static void addDesignEventWithEventId(String eventId, double value) {
        Log.d(TAG, "addDesignEventWithEventId: " + eventId + " " + value);
    }

    public static void addBusinessEventWithCurrency(String currency, int amount, String itemType, String itemId,
                                                    String cartType, String receipt, String store, String signature) {
        Log.d(TAG, "addBusinessEventWithCurrency: " + currency + " " + amount + " " + itemType + " " + itemId
                + " " + cartType + " " + receipt + " " + store + " " + signature);
    }

    public static void addResourceEventWithFlowType(GAResourceFlowType flowType, String currency, float amount,
                                                    String itemType, String itemId) {
        Log.d(TAG, "addResourceEventWithFlowType: " + flowType + " " + currency + " " + amount + " " + itemType
                + " " + itemId);
    }

    public static void addProgressionEventWithProgressionStatus(GAProgressionStatus status, String progression01,
                                                                String progression02, String progression03) {
        Log.d(TAG, "addProgressionEventWithProgressionStatus: " + status + " " + progression01 + " "
                + progression02 + " " + progression03);
    }

    public static void addProgressionEventWithProgressionStatus(GAProgressionStatus status, String progression01,
                                                                String progression02, String progression03,
                                                                double score) {
        Log.d(TAG, "addProgressionEventWithProgressionStatus: " + status + " " + progression01 + " "
                + progression02 + " " + progression03 + " " + score);
    }

    public static void setCustomDimension01(String value) {
        Log.d(TAG, "setCustomDimension01: " + value);
    }

    public static void setCustomDimension02(String value) {
        Log.d(TAG, "setCustomDimension02: " + value);
    }

    public static void setCustomDimension03(String value) {
        Log.d(TAG, "setCustomDimension03: " + value);
    }
}
