/*
 * Checks the app's startup under Robolectric: the Application singleton is the running app,
 * onCreate logs the WebView directory suffix and AppsFlyer's dev key, and a process that is not
 * the main one is logged under its own name.
 */
package com.renronor.privacy.quizworld;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;

import com.valvatec.sdk.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

public class ApplicationTest extends AppTest {
    private static final String PACKAGE = "com.quiz.trivia.logo.pics.quizworld";

    @Test
    public void startSetsMainProcessSuffixAndAppsFlyer() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        assertSame(app, Application.getInstance());
        assertTrue(logs("Application").contains("onCreate: setWebViewDirectorySuffix:" + PACKAGE + ".suffix"));
        assertTrue(logs("AppsFlyer").contains("init: devKey:" + AppConst.APPSFLYER_KEY));
    }

    @Test
    public void otherProcessUsesItsOwnName() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        ActivityManager manager = app.getSystemService(ActivityManager.class);
        // The shadow ActivityManager now reports one process with this pid but a :remote name, so
        // onCreate, run a second time, finds itself in that process.
        shadowOf(manager).setProcesses(Collections.singletonList(
                new RunningAppProcessInfo(PACKAGE + ":remote", android.os.Process.myPid(), null)));
        // Drops the first onCreate's logs so only the second run's lines are checked.
        ShadowLog.clear();
        app.onCreate();
        assertTrue(logs("Application").contains(
                "current package name" + PACKAGE + " ,getprocess name：" + PACKAGE + ":remote"));
    }
}
