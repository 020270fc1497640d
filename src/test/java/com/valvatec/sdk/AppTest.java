/*
 * Base of the Robolectric tests: it resets the SDK's and libraries' singletons by reflection
 * around every test, starts the app as Android would, and offers helpers to run the main looper,
 * read logs by tag, build string maps and wait for work on other threads.
 */
package com.valvatec.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.unity3d.player.UnityPlayerActivity;
import com.valvatec.sdk.extension.KotlinExtensionUtilKt;
import com.valvatec.sdk.provider.LifeCycleProvider;
import com.valvatec.sdk.util.GameUtils;
import com.valvatec.statistics.StatManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * Base of the tests: Robolectric starts the app from its manifest for each test, but keeps the
 * static singletons of one test's process for the next, so they are cleared around each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Authority under which launch registers LifeCycleProvider.
     */
    public static final String AUTHORITY = "com.quiz.trivia.logo.pics.quizworld.lifecycleprovider";

    @Before
    @After
    public void newProcess() {
        clear(AdsManager.class, "sInstance");
        clear(EventManager.class, "INSTANCE");
        clear(FirebaseManager.class, "INSTANCE");
        clear(GameUtils.class, "INSTANCE");
        clear(StatManager.class, "sInstance");
        clear(AppsFlyerLib.class, "sInstance");
        clear(FirebaseRemoteConfig.class, "sInstance");
        // The global cache is emptied in place rather than replaced.
        KotlinExtensionUtilKt.getMGlobalCache().clear();
    }

    /**
     * A missing field or a failed set ends the test with an AssertionError instead of running on
     * with old state.
     */
    public static void clear(Class<?> owner, String field) {
        try {
            Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * What Android does at process start and launch: the provider, then the launcher activity.
     */
    public static UnityPlayerActivity launch(Intent intent) {
        // The provider is set up first, so it exists before the activity is created, as in a real
        // process start.
        Robolectric.setupContentProvider(LifeCycleProvider.class, AUTHORITY);
        return Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup().get();
    }

    public static void idle() {
        // Runs every task due now on the paused main looper; delayed tasks wait for idleFor to
        // move the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    public static Map<String, String> map(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        // Keys and values alternate, so map("a", "1", "b", "2") gives {a=1, b=2}; an odd count
        // throws ArrayIndexOutOfBoundsException at the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /**
     * For work that the code hands to a thread of its own.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times with 10 ms sleeps, about five seconds, then asserts the condition,
        // so a timeout fails the test rather than passing quietly.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
