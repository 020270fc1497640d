package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the IronSource ad network SDK: the integration check. There are no adapters to
 * check here, so it logs that it ran.
 */
public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
        Log.d("IronSource", "validateIntegration: " + activity.getClass().getName());
    }
}
