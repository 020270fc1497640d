/*
 * Drives AdsManager through the launcher activity as the game does and records each listener
 * callback as a string in events, so a test can check both the order of callbacks and what reached
 * IronSource's log. Setup launches the activity, gets the manager and runs the main looper, and
 * only then attaches the listener. The tests cover init, when rewarded videos and interstitials
 * are shown, where the banner container goes and how it is removed, which activity gets the
 * banner, and how a network error reaches the game.
 */
package com.valvatec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayerActivity;
import com.valvatec.sdk.ironsrc.IsAdManager;
import com.valvatec.sdk.listener.MessageCallBackListerner;
import com.valvatec.sdk.rest.AdNetwork;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AdsManagerTest extends AppTest {
    private final List<String> events = new ArrayList<>();
    private UnityPlayerActivity activity;
    private AdsManager ads;

    @Before
    public void startAds() {
        activity = launch(null);
        ads = AdsManager.getInstance(activity);
        idle();
        ads.setMessageCallBackListerner(new MessageCallBackListerner() {
            public void initSuccessful() { events.add("initSuccessful"); }
            public void playended(String id) { events.add("playended " + id); }
            public void closed(String id) { events.add("closed " + id); }
            public void opened(String id) { events.add("opened " + id); }
            public void error(String id, int code, String msg) { events.add("error " + id + " " + code + " " + msg); }
            public void ready(String id) { events.add("ready " + id); }
            public void rewared(String id) { events.add("rewared " + id); }
            public void clicked(String id) { events.add("clicked " + id); }
            public void shown(String id) { events.add("shown " + id); }
        });
    }

    @Test
    public void initStartsIronSourceWithTheConfiguredNetwork() {
        assertTrue(ads.isInitSuccessfull());
        assertTrue(logs("IronSource").contains(
                "init: appKey:YOUR_IRONSOURCE_APP_KEY, adUnits:[BANNER, INTERSTITIAL, REWARDED_VIDEO]"));
        // app_open is sent during init; StatManager only logs its events, so the log is where it
        // shows.
        assertTrue(logs("StatManager").stream().anyMatch(m -> m.startsWith("onEvent: app_open")));
    }

    @Test
    public void rewardedVideoIsShownOnlyWhenAvailable() {
        // The rewarded video counts as ready before any load, so the two loads add no callbacks;
        // of the two shows only one reaches IronSource, as the count of showRewardedVideo lines
        // proves.
        assertTrue(ads.isRewardedVideoReady("DefaultRewardedVideo"));
        ads.loadRewardedVideo();
        ads.loadRewardedVideo("DefaultRewardedVideo");
        ads.showRewardedVideo("DefaultRewardedVideo");
        ads.showRewardedVideo("DefaultRewardedVideo");
        idle();
        // One show gives one full sequence ending in ready, so the video is available again after
        // it closes; the second show adds nothing.
        assertEquals(Arrays.asList("opened REWARDVIDEO", "shown REWARDVIDEO", "playended REWARDVIDEO",
                "rewared REWARDVIDEO", "closed REWARDVIDEO", "ready REWARDVIDEO"), events);
        assertEquals(1, logs("IronSource").stream().filter(m -> m.startsWith("showRewardedVideo")).count());
    }

    @Test
    public void interstitialIsShownOnlyWhenReady() {
        // Showing an interstitial that was never loaded is ignored: no error or other callback
        // reaches the listener.
        ads.showInterstitial("DefaultInterstitial");
        idle();
        assertTrue(events.isEmpty());
        ads.loadInterstitial();
        idle();
        assertTrue(ads.isInterstitialReady("DefaultInterstitial"));
        ads.showInterstitial("DefaultInterstitial");
        idle();
        // A shown interstitial is used up, so it needs another load before it is ready again.
        assertFalse(ads.isInterstitialReady("DefaultInterstitial"));
        assertEquals(Arrays.asList("ready INTERSTITIAL", "opened INTERSTITIAL", "shown INTERSTITIAL",
                "closed INTERSTITIAL"), events);
    }

    @Test
    public void bannerGetsOneBottomContainerUntilRemoved() {
        // Calling showBanner twice must still leave one container holding one banner view.
        ads.showBanner("DefaultBanner");
        ads.showBanner("DefaultBanner");
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup container = activity.findViewById(R.id.banner_container);
        assertEquals(content, container.getParent());
        // Content's single child is the container, so the second showBanner added no second
        // container.
        assertEquals(1, content.getChildCount());
        assertEquals(1, container.getChildCount());
        // The container sits at the bottom of the screen, centred horizontally.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        // Clicking the banner view is what produces the clicked callback; ready came from the
        // show.
        container.getChildAt(0).performClick();
        assertEquals(Arrays.asList("ready BANNER", "clicked BANNER"), events);

        ads.removeBanner("DefaultBanner");
        idle();
        assertEquals(0, container.getChildCount());
        // removeBanner both empties the container and takes it out of the view tree.
        assertNull(activity.findViewById(R.id.banner_container));
    }

    @Test
    public void bannerGoesToTheActivityThatAskedLast() {
        // A second activity, as after a recreation, passes itself to getInstance; the banner
        // container then appears in it and none is left in the first.
        UnityPlayerActivity recreated = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        AdsManager.getInstance(recreated).showBanner("DefaultBanner");
        idle();
        assertNotNull(recreated.findViewById(R.id.banner_container));
        assertNull(activity.findViewById(R.id.banner_container));
    }

    @Test
    public void networkErrorReachesTheGame() {
        AdNetwork network = new AdNetwork();
        network.source = "ironsrc";
        // Running init again with an empty app_id leaves IronSource without an app key, so the
        // interstitial load fails with code 1 and the network's message arrives unchanged at the
        // listener through AdManager.
        network.app_id = "";
        IsAdManager.getInstance().init(AdManager.getInstance(), activity, network);
        ads.loadInterstitial("DefaultInterstitial");
        idle();
        assertEquals(Collections.singletonList("error INTERSTITIAL 1 init was not called with an app key"), events);
    }
}
