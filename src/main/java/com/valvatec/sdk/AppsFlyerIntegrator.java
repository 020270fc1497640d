/*
 * AppsFlyer is started with the given dev key and a conversion listener, and tracking begins right
 * after init. When install conversion data arrives, the listener picks one channel name, hands it
 * with the advertising ID to StatManager.initChannel on a background thread, and stores the whole
 * map as JSON under "appsflyer_conversion_data". EventManager later reads that stored JSON and
 * sends it to Firebase. The open-attribution and failure callbacks do nothing.
 */
package com.valvatec.sdk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;
import com.renronor.privacy.quizworld.AppConst;
import com.valvatec.statistics.PreferenceHelper;
import com.valvatec.statistics.StatManager;

import java.util.Map;

/**
 * 用于初始化AppsFlyer服务的类
 */
public class AppsFlyerIntegrator {
    private static final String LOG_TAG = ">>>" + AppsFlyerIntegrator.class.getSimpleName();

    public static void setup(final Application app, String devKey) {
        AppsFlyerLib afInstance = AppsFlyerLib.getInstance();
        afInstance.init(devKey, new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                // A null or empty map leaves both the channel and the stored conversion data
                // untouched.
                if (conversionData != null && !conversionData.isEmpty()) {
                    String channel = "organic";
                    String afChannel = "";
                    String mediaSource = "";
                    boolean isFb = false;
                    boolean isAdwords = false;
                    // Only the keys is_fb, media_source and af_channel matter; empty keys and all
                    // other keys are skipped.
                    for (String key : conversionData.keySet()) {
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        if (key.equals("is_fb")) {
                            String is_fb = conversionData.get(key);
                            if (!TextUtils.isEmpty(is_fb)) {
                                // Only a case-insensitive "true" sets isFb; any other non-empty
                                // value leaves it false.
                                isFb = is_fb.equalsIgnoreCase(Boolean.TRUE.toString());
                            }
                        } else if (key.equals("media_source")) {
                            // get may yield null here; TextUtils.isEmpty treats null as empty and
                            // equalsIgnoreCase with a null argument is false, so a null source
                            // falls through to af_channel.
                            mediaSource = conversionData.get(key);
                        } else if (key.equals("af_channel")) {
                            afChannel = conversionData.get(key);
                        }
                    }
                    // A matching media_source counts as fb even when is_fb is missing or false.
                    if (!isFb && "Facebook Ads".equalsIgnoreCase(mediaSource)) {
                        isFb = true;
                    }

                    // Both spellings are compared case-insensitively, and adwords is only chosen
                    // when the install is not already fb.
                    if (!isFb && ("adwords".equalsIgnoreCase(mediaSource) || "googleadwords_int".equalsIgnoreCase(mediaSource))) {
                        isAdwords = true;
                    }
                    // Priority is fb, then adwords, then media_source, then af_channel, else
                    // "organic"; for example is_fb "false", media_source "partner_a" and
                    // af_channel "x" give "partner_a", and empty source and channel give
                    // "organic".
                    if (isFb) {
                        channel = "fb";
                    } else if (isAdwords) {
                        channel = "adwords";
                    } else if (!TextUtils.isEmpty(mediaSource)) {
                        channel = mediaSource;
                    } else if (!TextUtils.isEmpty(afChannel)) {
                        channel = afChannel;
                    }


                    initChannel(app.getApplicationContext(), channel);
                    // Each callback writes the full map as JSON, replacing any earlier saved
                    // value.
                    saveConversionData(conversionData);
                }
            }

            private void saveConversionData(Map<String, String> conversionData) {
                Gson gson = new Gson();
                String json = gson.toJson(conversionData);
                PreferenceHelper.putString(app, "appsflyer_conversion_data", json);
            }

            private boolean isAgencyEmpty(String agency) {
                return TextUtils.isEmpty(agency);
            }

            private void printMap(Map<String, String> conversionData) {
                for (String key : conversionData.keySet()) {
                    Log.d(LOG_TAG, key + "=" + conversionData.get(key));
                }
            }

            @Override
            public void onInstallConversionFailure(String s) {

            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {

            }

            @Override
            public void onAttributionFailure(String s) {

            }
        }, app.getApplicationContext());
        afInstance.startTracking(app);
    }

    /**
     * A new thread is used because getAdvertisingIdInfo blocks and may not be called on the main
     * thread.
     */
    private static void initChannel(final Context context, final String channel) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If the ID lookup throws, this single-space placeholder is passed on and the
                // channel is still reported.
                String adId = " ";
                try {
                    adId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                StatManager.getInstance().initChannel(context, AppConst.APP_ID, channel, adId);
            }
        }).start();

    }
}
