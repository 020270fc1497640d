/*
 * Checks that pause and resume reach the IronSource stub's log once LifeCycleProvider is set up
 * and AdsManager is created, but only for UnityPlayerActivity. It also checks that the provider
 * refuses its bare class name as authority.
 */
package com.valvatec.sdk.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unity3d.player.UnityPlayerActivity;
import com.valvatec.sdk.AdsManager;
import com.valvatec.sdk.AppTest;
import com.valvatec.sdk.provider.LifeCycleProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

public class LifeCycleManagerTest extends AppTest {

    @Test
    public void launcherActivityLifecycleReachesIronSource() {
        Robolectric.setupContentProvider(LifeCycleProvider.class, AUTHORITY);
        ActivityController<UnityPlayerActivity> launcher = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        AdsManager.getInstance(launcher.get());
        idle();
        // Clearing here drops the lines logged during setup, so only the pause and resume below
        // are compared.
        ShadowLog.clear();
        launcher.pause().resume();
        // A plain Activity goes through the same steps; the expected list has just two entries, so
        // its calls must not reach IronSource.
        Robolectric.buildActivity(Activity.class).setup().pause().resume();
        String name = UnityPlayerActivity.class.getName();
        assertEquals(Arrays.asList("onPause: " + name, "onResume: " + name), logs("IronSource"));
    }

    @Test(expected = IllegalStateException.class)
    public void providerRefusesTheBareClassNameAsAuthority() {
        Robolectric.setupContentProvider(LifeCycleProvider.class, LifeCycleProvider.class.getName());
    }
}
