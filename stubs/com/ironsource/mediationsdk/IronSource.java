/*
 * Imitates the IronSource mediation SDK with static flags and listeners shared by all calls. init
 * decides from the app key whether loads succeed and, when REWARDED_VIDEO is listed, posts the
 * rewarded video becoming available. Each show uses up its ad, and a rewarded video becomes
 * available again right after it closes. Listener callbacks go to the main looper, so they arrive
 * only once that looper runs.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Arrays;
import java.util.function.Consumer;

/**
 * Stand-in for the IronSource ad network SDK. No network and no ads: it acts as a network that
 * fills every request once it was initialised with an app key, logs each call under the tag
 * "IronSource", and posts every callback to the main looper. Before init, or with an empty app
 * key, loads report load-failed and shows report show-failed.
 */
public class IronSource {
    private static final String TAG = "IronSource";
    private static final int ERROR_NOT_INITIALIZED = 1;
    private static final int ERROR_NO_AD_TO_SHOW = 2;

    public enum AD_UNIT {
        REWARDED_VIDEO,
        INTERSTITIAL,
        BANNER
    }

    private static boolean sInitialized;
    private static boolean sRewardedVideoAvailable;
    private static boolean sInterstitialReady;
    private static InterstitialListener sInterstitialListener;
    private static RewardedVideoListener sRewardedVideoListener;

    public static void setAdaptersDebug(boolean enabled) {
        Log.d(TAG, "setAdaptersDebug: " + enabled);
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        sInterstitialListener = listener;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        sRewardedVideoListener = listener;
    }

    /**
     * A rewarded video becomes available by itself when REWARDED_VIDEO is among the units.
     */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        Log.d(TAG, "init: appKey:" + appKey + ", adUnits:" + Arrays.toString(adUnits));
        sInitialized = !TextUtils.isEmpty(appKey);
        sRewardedVideoAvailable = false;
        sInterstitialReady = false;
        if (sInitialized && Arrays.asList(adUnits).contains(AD_UNIT.REWARDED_VIDEO)) {
            post(() -> setRewardedVideoAvailable(true));
        }
    }

    public static boolean isRewardedVideoAvailable() {
        return sRewardedVideoAvailable;
    }

    /**
     * The video is used up; the next one is available again right after it closes.
     */
    public static void showRewardedVideo() {
        Log.d(TAG, "showRewardedVideo: available:" + sRewardedVideoAvailable);
        if (!sRewardedVideoAvailable) {
            rewarded(l -> l.onRewardedVideoAdShowFailed(noAdToShow()));
            return;
        }
        sRewardedVideoAvailable = false;
        rewarded(l -> {
            l.onRewardedVideoAdOpened();
            l.onRewardedVideoAdStarted();
            l.onRewardedVideoAdEnded();
            l.onRewardedVideoAdRewarded(new Placement());
            l.onRewardedVideoAdClosed();
            l.onRewardedVideoAvailabilityChanged(false);
        });
        post(() -> setRewardedVideoAvailable(true));
    }

    public static void loadInterstitial() {
        Log.d(TAG, "loadInterstitial: initialized:" + sInitialized);
        if (!sInitialized) {
            interstitial(l -> l.onInterstitialAdLoadFailed(notInitialized()));
            return;
        }
        post(() -> sInterstitialReady = true);
        interstitial(InterstitialListener::onInterstitialAdReady);
    }

    public static boolean isInterstitialReady() {
        return sInterstitialReady;
    }

    public static void showInterstitial() {
        Log.d(TAG, "showInterstitial: ready:" + sInterstitialReady);
        if (!sInterstitialReady) {
            interstitial(l -> l.onInterstitialAdShowFailed(noAdToShow()));
            return;
        }
        sInterstitialReady = false;
        interstitial(l -> {
            l.onInterstitialAdOpened();
            l.onInterstitialAdShowSucceeded();
            l.onInterstitialAdClosed();
        });
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        Log.d(TAG, "createBanner: " + size.mWidth + "x" + size.mHeight);
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        Log.d(TAG, "loadBanner: initialized:" + sInitialized);
        post(() -> {
            if (banner.mBannerListener == null) {
                return;
            }
            if (sInitialized) {
                banner.mBannerListener.onBannerAdLoaded();
            } else {
                banner.mBannerListener.onBannerAdLoadFailed(notInitialized());
            }
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        Log.d(TAG, "destroyBanner");
        if (banner.getParent() != null) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
    }

    /**
     * Only logs the activity's class name, unlike the IronSource SDK, which passes the activity
     * lifecycle on to its ad adapters.
     */
    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume: " + activity.getClass().getName());
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause: " + activity.getClass().getName());
    }

    private static void setRewardedVideoAvailable(boolean available) {
        sRewardedVideoAvailable = available;
        Log.d(TAG, "rewarded video available: " + available);
        if (sRewardedVideoListener != null) {
            sRewardedVideoListener.onRewardedVideoAvailabilityChanged(available);
        }
    }

    private static IronSourceError notInitialized() {
        return new IronSourceError(ERROR_NOT_INITIALIZED, "init was not called with an app key");
    }

    private static IronSourceError noAdToShow() {
        return new IronSourceError(ERROR_NO_AD_TO_SHOW, "no ad to show");
    }

    private static void rewarded(Consumer<RewardedVideoListener> call) {
        post(() -> {
            if (sRewardedVideoListener != null) {
                call.accept(sRewardedVideoListener);
            }
        });
    }

    private static void interstitial(Consumer<InterstitialListener> call) {
        post(() -> {
            if (sInterstitialListener != null) {
                call.accept(sInterstitialListener);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
