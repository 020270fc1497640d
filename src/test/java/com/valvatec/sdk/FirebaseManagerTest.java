/*
 * Checks FirebaseManager: remote config is fetched and activated on the main looper, blank and
 * unknown keys read as null, log_appsflyer_data defaults to 1 while 0 stops the forwarding of
 * conversion data, and getInitConfig reflects the launch intent's extras.
 */
package com.valvatec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FirebaseManagerTest extends AppTest {
    private static final String FORWARDED = "logEvent: appsflyer_data af_status=Organic";

    @Test
    public void remoteConfigIsFetchedAndConversionDataForwarded() {
        // Server values are set before launch so that the first fetch sees them.
        FirebaseRemoteConfig.getInstance().setServerValues(map("welcome", "hello", "blank", ""));
        UnityPlayerActivity activity = launch(null);
        EventManager.getInstance(activity);
        FirebaseManager firebase = FirebaseManager.getInstance(activity);
        assertFalse(firebase.isRemoteConfigActivateFetched());
        idle();
        assertTrue(firebase.isRemoteConfigActivateFetched());
        assertEquals("hello", firebase.getRemoteConfig("welcome"));
        // The server sent no log_appsflyer_data, yet it reads 1, so it has a default.
        assertEquals("1", firebase.getRemoteConfig("log_appsflyer_data"));
        // An empty server value reads as null, the same as a missing key.
        assertNull(firebase.getRemoteConfig("blank"));
        assertNull(firebase.getRemoteConfig("missing"));
        assertFalse(logs("Firebase").contains(FORWARDED));
        // Forwarding is delayed, so its event appears only after the clock moves 2000 ms.
        idleFor(2000);
        assertTrue(logs("Firebase").contains(FORWARDED));
        // The completion log carries an id of 36 hex digits and dashes, the length of a UUID
        // string.
        assertTrue(logs("FirebaseManager").stream().anyMatch(m -> m.matches("onComplete: id:[0-9a-f-]{36}")));
    }

    @Test
    public void logAppsflyerDataZeroStopsForwarding() {
        FirebaseRemoteConfig.getInstance().setServerValues(map("log_appsflyer_data", "0"));
        UnityPlayerActivity activity = launch(null);
        EventManager.getInstance(activity);
        FirebaseManager.getInstance(activity);
        idleFor(2000);
        assertFalse(logs("Firebase").contains(FORWARDED));
    }

    @Test
    public void initConfigHoldsLaunchExtrasAndLevelOnlyWhenOpenedFrom() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnityPlayerActivity.class)
                .putExtra("from", "notification");
        FirebaseManager firebase = FirebaseManager.getInstance(launch(intent));
        // The extras become a JSON object; logGameLevelConfig then adds level, as a string, and
        // tag.
        assertEquals("{\"from\":\"notification\"}", firebase.getInitConfig());
        firebase.logGameLevelConfig(12, "hard");
        JSONObject config = new JSONObject(firebase.getInitConfig());
        assertEquals("notification", config.getString("from"));
        assertEquals("12", config.getString("level"));
        assertEquals("hard", config.getString("tag"));

        // A later launch with no from extra leaves the init config empty even though it carries
        // another extra.
        launch(new Intent().putExtra("push", "1"));
        assertEquals("", firebase.getInitConfig());
    }
}
