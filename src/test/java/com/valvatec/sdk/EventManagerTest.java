/*
 * Checks EventManager as the game uses it: init configures GameAnalytics from the event config and
 * sends first_open through AppsFlyer, conversion data reaches Firebase a minute later, a collected
 * activity is replaced by the next one, and the rules by which logEvent and the other calls turn
 * their arguments into GameAnalytics, Firebase and AppsFlyer events. Results are read from what
 * each library logs under its own tag.
 */
package com.valvatec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unity3d.player.UnityPlayerActivity;
import com.valvatec.sdk.extension.KotlinExtensionUtilKt;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

public class EventManagerTest extends AppTest {
    private Activity activity;

    @Before
    public void startGame() {
        activity = launch(null);
    }

    private long firstOpens() {
        // first_open carries no values, so counting these lines shows how many times init treated
        // a launch as the day's first open.
        return logs("AppsFlyer").stream().filter(m -> m.equals("trackEvent: first_open null")).count();
    }

    @Test
    public void initConfiguresGameAnalyticsAndSendsFirstOpenOncePerDay() {
        EventManager events = EventManager.getInstance(activity);
        // Init finishes on the main looper, so it reports success only after idle has run it.
        assertFalse(events.isInitSuccessful());
        idle();
        assertTrue(events.isInitSuccessful());
        // The configure calls come in this order before initializeWithGameKey, with the values
        // from eventConfig.json, and verbose logging is off.
        assertEquals(Arrays.asList(
                "setEnabledVerboseLog: false",
                "configureBuild: android 1.0.13",
                "configureAvailableResourceCurrencies: [coin]",
                "configureAvailableResourceItemTypes: [hint, level, reward]",
                "configureAvailableCustomDimensions01: [organic, paid]",
                "configureAvailableCustomDimensions02: [free, payer]",
                "configureAvailableCustomDimensions03: [easy, hard]",
                "initializeWithGameKey: YOUR_GAMEANALYTICS_GAME_KEY YOUR_GAMEANALYTICS_SECRET_KEY"),
                logs("GameAnalytics"));
        assertEquals(1, firstOpens());
        // first_open_millis is saved with the first first_open and kept unchanged on later opens.
        String firstOpenMillis = KotlinExtensionUtilKt.getConfig(activity).get("first_open_millis");
        assertNotNull(firstOpenMillis);

        // opened again the same day
        clear(EventManager.class, "INSTANCE");
        // With INSTANCE cleared, getInstance builds a new manager as a new launch would; on the
        // same day that gives no second first_open.
        EventManager.getInstance(activity);
        idle();
        assertEquals(1, firstOpens());
        assertEquals(firstOpenMillis, KotlinExtensionUtilKt.getConfig(activity).get("first_open_millis"));

        // opened again the next day
        KotlinExtensionUtilKt.saveSingleConfig(activity, "last_login_time", System.currentTimeMillis() - 86400000L);
        clear(EventManager.class, "INSTANCE");
        EventManager.getInstance(activity);
        idle();
        assertEquals(2, firstOpens());
    }

    @Test
    public void conversionDataGoesToFirebaseAMinuteLater() {
        EventManager.getInstance(activity);
        idle();
        // The event is named appsflyer and each conversion field becomes a parameter.
        String event = "logEvent: appsflyer af_status=Organic";
        assertFalse(logs("Firebase").contains(event));
        // Moves the main looper's clock 60000 ms ahead, which runs the delayed forward.
        idleFor(60000);
        assertTrue(logs("Firebase").contains(event));
    }

    @Test
    public void aCollectedActivityIsReplacedByTheNextOne() throws ReflectiveOperationException {
        EventManager events = EventManager.getInstance(activity);
        idle();
        Field field = EventManager.class.getDeclaredField("mWeakReference");
        field.setAccessible(true);
        ((WeakReference<?>) field.get(events)).clear(); // the activity was destroyed and collected
        // After the minute's delayed work has run with the activity gone, a new activity passed to
        // getInstance is taken up, so logEvent still reaches AppsFlyer.
        idleFor(60000);
        EventManager.getInstance(Robolectric.buildActivity(UnityPlayerActivity.class).setup().get())
                .logEvent("win", "{\"stars\":1}", -1);
        assertTrue(logs("AppsFlyer").contains("trackEvent: win {stars=1}"));
    }

    @Test
    public void logEventValueRules() {
        EventManager events = EventManager.getInstance(activity);
        idle();
        ShadowLog.clear();
        // level:start with value 2 gives GameAnalytics the id and 2.0, Firebase level_start with
        // ':' turned into '_', the JSON's fields and value=2.0, and AppsFlyer the id with a map of
        // level and value.
        events.logEvent("level:start", "{\"level\":3}", 2);
        // tap, with empty JSON and -1, sends no value anywhere and no AppsFlyer event at all.
        events.logEvent("tap", "", -1);
        // Unlike -1, a value of 0 is sent to GameAnalytics and Firebase, yet AppsFlyer gets only
        // the JSON's fields for it.
        events.logEvent("win", "{\"stars\":1}", 0);
        assertEquals(Arrays.asList(
                "addDesignEventWithEventId: level:start 2.0",
                "addDesignEventWithEventId: tap",
                "addDesignEventWithEventId: win 0.0"), logs("GameAnalytics"));
        assertEquals(Arrays.asList(
                "logEvent: level_start level=3 value=2.0",
                "logEvent: tap",
                "logEvent: win stars=1 value=0.0"), logs("Firebase"));
        assertEquals(Arrays.asList(
                "trackEvent: level:start {level=3, value=2.0}",
                "trackEvent: win {stars=1}"), logs("AppsFlyer"));
    }

    @Test
    public void businessResourceProgressionAndDimensionEvents() {
        EventManager events = EventManager.getInstance(activity);
        ShadowLog.clear();
        // null arguments pass through and are logged as null.
        events.logPurchaseEvent("USD", 99, "coins", "pack1", "shop", null, "google_play", null);
        events.addResourceSourceEventWithFlowType("coin", 10f, "reward", "level");
        events.addResourceSinkEventWithFlowType("coin", 5f, "hint", "skip");
        // Status 2 maps to Complete with the score as a float and 3 maps to Fail; the -1 score
        // below is left out of the call.
        events.addProgressionEventWithProgressionStatus(2, "world1", "level3", "", 150);
        events.addProgressionEventWithProgressionStatus(3, "world1", "level4", "", -1);
        events.setCustomDimension(1, "paid");
        events.setCustomDimension(3, "hard");
        // Only dimensions 1 to 3 exist; dimension 4 is dropped without a log line.
        events.setCustomDimension(4, "ignored");
        List<String> expected = Arrays.asList(
                "addBusinessEventWithCurrency: USD 99 coins pack1 shop null google_play null",
                "addResourceEventWithFlowType: Source coin 10.0 reward level",
                "addResourceEventWithFlowType: Sink coin 5.0 hint skip",
                "addProgressionEventWithProgressionStatus: Complete world1 level3  150.0",
                "addProgressionEventWithProgressionStatus: Fail world1 level4 ",
                "setCustomDimension01: paid",
                "setCustomDimension03: hard");
        assertEquals(expected, logs("GameAnalytics"));
    }
}
