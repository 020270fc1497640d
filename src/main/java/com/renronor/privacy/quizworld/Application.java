/*
 * Starts the app: gives each process its own WebView data directory, sets up attribution, then
 * exposes itself through a static getter. onCreate first asks getProcessName for the current
 * process's name. On Android P and later, the main process (whose name equals the package name)
 * uses the package name plus a fixed suffix, and any other process uses its own name. getInstance
 * returns null until onCreate has run.
 */
package com.renronor.privacy.quizworld;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import androidx.multidex.MultiDexApplication;

import com.valvatec.sdk.AppsFlyerIntegrator;

public class Application extends MultiDexApplication {
    private static final String TAG = "Application";


    private static Application INSTANCE = null;

    @Override
    public void onCreate() {
        super.onCreate();
        String currentProcessName = getProcessName(this);
        // 设置多进程问题crash
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // setDataDirectorySuffix has to run before any WebView is created in the process, and
            // each process needs a different suffix so they never share one data directory.
            if (getPackageName().equals(currentProcessName)) {
                // 在主进程设置工作目录存储目录名，后续的工作目录为目录名+进程名
                WebView.setDataDirectorySuffix(getPackageName() + ".suffix");
                Log.d(TAG, "onCreate: setWebViewDirectorySuffix:" + getPackageName() + ".suffix");
            } else {
                // 非主进程设置工作目录存储过目录名（以进程名为目录名）
                WebView.setDataDirectorySuffix(currentProcessName);
                Log.d(TAG, "current package name" + getPackageName() + " ,getprocess name：" + getProcessName(getApplicationContext()));
            }
        }
        // Runs in every process after the directory is fixed, since no process check guards it.
        AppsFlyerIntegrator.setup(this, AppConst.APPSFLYER_KEY);
        INSTANCE = this;
        Log.d(TAG, "onCreate: applicationoncreate ,to string"+this.toString());
    }

    public static Application getInstance() {
        return INSTANCE;
    }

    /**
     * Matches this process's pid against the running app processes, and returns null for a null
     * context or when no entry matches.
     */
    public String getProcessName(Context context) {
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }
}
