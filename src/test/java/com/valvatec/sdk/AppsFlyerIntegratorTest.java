/*
 * Checks how AppsFlyerIntegrator turns AppsFlyer conversion data into the install's channel. The
 * channel lands in StatManager's DeviceInfo and in GameUtils' key_get_channel, and the raw data is
 * kept as JSON in preferences under appsflyer_conversion_data. The channel is written from another
 * thread, so each step waits on DeviceInfo rather than asserting right after idle.
 */
package com.valvatec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.appsflyer.AppsFlyerLib;
import com.google.gson.Gson;
import com.renronor.privacy.quizworld.AppConst;
import com.valvatec.sdk.util.GameUtils;
import com.valvatec.statistics.DeviceInfo;
import com.valvatec.statistics.PreferenceHelper;
import com.valvatec.statistics.StatManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AppsFlyerIntegratorTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static DeviceInfo device() {
        return StatManager.getInstance().getDeviceInfo();
    }

    @Test
    public void organicInstallGivesOrganicChannel() throws Exception {
        // No channel exists before the main looper has run the startup work.
        assertNull(GameUtils.getInstance(app).getEnvironmentVariable("key_get_channel"));
        idle();
        waitFor(() -> "organic".equals(device().channel));
        assertEquals("organic", GameUtils.getInstance(app).getEnvironmentVariable("key_get_channel"));
        assertEquals(AppConst.APP_ID, device().appId);
        assertEquals(" ", device().adId);
        // An organic install stores only af_status Organic and maps to the channel organic.
        assertEquals("{\"af_status\":\"Organic\"}",
                PreferenceHelper.getString(app, "appsflyer_conversion_data", ""));
    }

    @Test
    public void channelRule() throws Exception {
        idle();
        waitFor(() -> "organic".equals(device().channel));
        // each case's channel differs from the one before, so a wait ends only on its own result
        String[][] cases = {
                {"fb", "media_source", "Facebook Ads", "af_channel", "x"},
                {"adwords", "media_source", "googleadwords_int"},
                {"fb", "is_fb", "TRUE", "media_source", "adwords"},
                {"adwords", "is_fb", "no", "media_source", "AdWords"},
                {"unityads_int", "media_source", "unityads_int", "af_channel", "Search"},
                {"organic", "is_fb", "false", "campaign", "c1"},
                {"Search", "af_channel", "Search", "media_source", ""},
        };
        // Each row is the expected channel, then key and value pairs of conversion data.
        // media_source Facebook Ads gives fb, and is_fb TRUE gives fb whatever media_source says;
        // googleadwords_int and AdWords give adwords; another media_source such as unityads_int is
        // used as it stands, even beside af_channel; an empty media_source falls back to
        // af_channel; with neither, the channel is organic.
        for (String[] c : cases) {
            Map<String, String> conversion = map(Arrays.copyOfRange(c, 1, c.length));
            AppsFlyerLib.getInstance().setConversionData(conversion);
            // setup runs again for each row so the integrator reads the newly set conversion data.
            AppsFlyerIntegrator.setup(app, AppConst.APPSFLYER_KEY);
            idle();
            waitFor(() -> c[0].equals(device().channel));
            // Gson reads the stored JSON back into a HashMap, which equals the string map because
            // every value here is a string.
            assertEquals(conversion, new Gson().fromJson(
                    PreferenceHelper.getString(app, "appsflyer_conversion_data", ""), HashMap.class));
        }

        // empty data changes neither the channel nor the stored data
        String stored = PreferenceHelper.getString(app, "appsflyer_conversion_data", "");
        AppsFlyerLib.getInstance().setConversionData(Collections.emptyMap());
        AppsFlyerIntegrator.setup(app, AppConst.APPSFLYER_KEY);
        idle();
        // There is no channel change to wait on here, so a fixed pause gives the integrator's
        // thread time to act before checking that nothing changed.
        Thread.sleep(100);
        assertEquals("Search", device().channel);
        assertEquals(stored, PreferenceHelper.getString(app, "appsflyer_conversion_data", ""));
    }
}
