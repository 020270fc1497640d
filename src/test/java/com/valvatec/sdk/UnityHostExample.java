/*
 * Prints rather than asserts: each step's result goes to standard output, and the main looper runs
 * after each call whose work is posted, so the printed state follows that work. The order is the
 * game's: events, then Firebase, then ads, then the environment values.
 */
package com.valvatec.sdk;

import com.unity3d.player.UnityPlayerActivity;
import com.renronor.privacy.quizworld.Application;
import com.valvatec.sdk.listener.MessageCallBackListerner;
import com.valvatec.sdk.util.GameUtils;

import org.junit.Test;

/**
 * The start: Unity's part and no more. Robolectric starts the app from its manifest; this opens
 * the launcher activity and calls the SDK's entry points as the game's scripts do, printing what
 * comes back. Run with: mvn -B test -Dtest=UnityHostExample
 */
public class UnityHostExample extends AppTest {

    private static void print(String call, Object result) {
        // Standard output, not Log, so the lines show in the test run's console and not in
        // ShadowLog.
        System.out.println("[Unity] " + call + " -> " + result);
    }

    @Test
    public void run() throws InterruptedException {
        UnityPlayerActivity activity = launch(null);
        print("Application.getInstance()", Application.getInstance());

        EventManager events = EventManager.getInstance(activity);
        // Runs init's posted work so isInitSuccessful can report the finished init.
        idle();
        print("EventManager.isInitSuccessful()", events.isInitSuccessful());
        events.logEvent("level:start", "{\"level\":1}", 1);

        FirebaseManager firebase = FirebaseManager.getInstance(activity);
        // 2000 ms covers the delayed forward of conversion data that FirebaseManager posts.
        idleFor(2000);
        print("FirebaseManager.isRemoteConfigActivateFetched()", firebase.isRemoteConfigActivateFetched());
        print("FirebaseManager.getRemoteConfig(log_appsflyer_data)", firebase.getRemoteConfig("log_appsflyer_data"));
        // The quotes make an empty init config visible; this launch has no extras.
        print("FirebaseManager.getInitConfig()", "\"" + firebase.getInitConfig() + "\"");

        AdsManager ads = AdsManager.getInstance(activity);
        // AdsManager's init also needs the looper to run before isInitSuccessfull reports it.
        idle();
        print("AdsManager.isInitSuccessfull()", ads.isInitSuccessfull());
        // The listener is set after init, so the callbacks printed come from the loads and shows
        // below.
        ads.setMessageCallBackListerner(new MessageCallBackListerner() {
            public void initSuccessful() { print("callback initSuccessful", ""); }
            public void playended(String id) { print("callback playended", id); }
            public void closed(String id) { print("callback closed", id); }
            public void opened(String id) { print("callback opened", id); }
            public void error(String id, int code, String msg) { print("callback error", id + " " + code + " " + msg); }
            public void ready(String id) { print("callback ready", id); }
            public void rewared(String id) { print("callback rewared", id); }
            public void clicked(String id) { print("callback clicked", id); }
            public void shown(String id) { print("callback shown", id); }
        });
        ads.loadInterstitial("DefaultInterstitial");
        idle();
        print("AdsManager.isInterstitialReady(DefaultInterstitial)", ads.isInterstitialReady("DefaultInterstitial"));
        ads.showInterstitial("DefaultInterstitial");
        idle();
        print("AdsManager.isRewardedVideoReady(DefaultRewardedVideo)", ads.isRewardedVideoReady("DefaultRewardedVideo"));
        ads.showRewardedVideo("DefaultRewardedVideo");
        idle();
        ads.showBanner("DefaultBanner");
        idle();
        // findViewById finds the container after showBanner and returns null once removeBanner has
        // run.
        print("banner_container after showBanner", activity.findViewById(R.id.banner_container));
        ads.removeBanner("DefaultBanner");
        idle();
        print("banner_container after removeBanner", activity.findViewById(R.id.banner_container));

        // the install's channel comes from a thread of AppsFlyerIntegrator's; give it a moment
        Thread.sleep(200);
        // key_get_channel is filled in from that thread; without the pause it may still print
        // null.
        GameUtils utils = GameUtils.getInstance(activity);
        for (String key : new String[]{"key_get_country", "key_get_version_name", "key_get_channel",
                "key_connection_type", "key_availalbe_system_meminfo"}) {
            print("GameUtils.getEnvironmentVariable(" + key + ")", utils.getEnvironmentVariable(key));
        }
    }
}
