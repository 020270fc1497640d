/*
 * Default, no-op implementation of a single ad network's operations, meant to be overridden per
 * network. init only stores the AdManager, activity and network; listeners are kept in protected
 * fields for subclasses to call. All load, show and remove methods do nothing, and both readiness
 * checks return false. isInitSuccessfull reports mInitSuccessful, which this class never sets, so
 * it stays false unless a subclass changes it.
 */
package com.valvatec.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.valvatec.sdk.AdConst;
import com.valvatec.sdk.AdManager;
import com.valvatec.sdk.lifecycle.LifeCycle;
import com.valvatec.sdk.listener.BannerListener;
import com.valvatec.sdk.listener.InterstitialListener;
import com.valvatec.sdk.listener.RewardedVideoListener;
import com.valvatec.sdk.rest.AdNetwork;
import com.valvatec.sdk.rest.AdUnit;

public class BaseAdManager {

    /**
     * Static and reassigned in init, so every subclass instance logs under the name of the most
     * recently initialised one.
     */
    private static String TAG = BaseAdManager.class.getSimpleName();

    protected AdManager mAdManager;
    /**
     * Bound to the looper of the constructing thread, so instances must be created on a thread
     * that has a looper.
     */
    protected Handler mHandler = new Handler(Looper.myLooper());
    protected RewardedVideoListener mRewardedVideoListener;
    protected InterstitialListener mInterstitialListener;
    protected BannerListener mBannerListener;
    protected AdNetwork mAdNetwork;
    protected Activity mContext;
    protected boolean mInitSuccessful;

    /**
     * Only stores references.
     */
    public void init(AdManager adManager, Activity activity, AdNetwork adNetwork) {
        // Performs no network setup; subclasses must do any SDK initialisation themselves.
        mContext = activity;
        mAdManager = adManager;
        mAdNetwork = adNetwork;
        TAG = this.getClass().getSimpleName();
    }

    /**
     * No-op by default; a network that does not override it simply never loads.
     */
    public void loadRewardedVideo(Context context, AdUnit adUnit) {

    }

    public void loadInterstitial(Context context, AdUnit adUnit) {

    }

    public void setRewardedVideoListener(RewardedVideoListener mRewardedVideoListener) {
        this.mRewardedVideoListener = mRewardedVideoListener;
    }

    public void setInterstitialListener(InterstitialListener mInterstitialListener) {
        this.mInterstitialListener = mInterstitialListener;
    }

    public void setBannerListener(BannerListener mBannerListener) {
        this.mBannerListener = mBannerListener;
    }

    public boolean isInitSuccessfull() {
        return mInitSuccessful;
    }

    public void showBannerAd(ViewGroup parent, AdUnit adUnit) {

    }

    public void removeBanner(AdUnit adUnit) {

    }

    public void showInterstitial(AdUnit adUnit) {

    }

    /**
     * False by default, so a network that does not override it always reads as not ready.
     */
    public boolean isInterstitialReady(AdUnit adUnit) {
        return false;
    }

    public void showRewardedVideo(AdUnit adUnit) {

    }

    /**
     * Same rule as isInterstitialReady: without an override, rewarded video never reports as
     * available.
     */
    public boolean isRewardedVideoAvailable(AdUnit adUnit) {
        return false;
    }

    public void clear(AdUnit adUnit){

    }

    /**
     * Lower-cases the name and checks substrings in a fixed order, returning the first match. A
     * name containing both "google" and "unity" gives SOURCE_ADMOB. "com.x.UnityAds" gives
     * SOURCE_UNITY, an empty name gives SOURCE_MOPUB, and no match gives SOURCE_UNKONWN.
     */
    @NonNull
    protected AdConst.Source getPlatformFromClassName(String className) {
        String lower = className.toLowerCase();
        if (TextUtils.isEmpty(lower)) {
            return AdConst.Source.SOURCE_MOPUB;
        }
        if (lower.contains("google")) {
            return AdConst.Source.SOURCE_ADMOB;
        } else if (lower.contains("facebook")) {
            return AdConst.Source.SOURCE_FB;
        } else if (lower.contains("ironsource")) {
            return AdConst.Source.SOURCE_IRONSOURCE;
        } else if (lower.contains("unity")) {
            return AdConst.Source.SOURCE_UNITY;
        } else if (lower.contains("applovin")) {
            return AdConst.Source.SOURCE_APPLOVOIN;
        } else if (lower.contains("vungle")) {
            return AdConst.Source.SOURCE_VUNGLE;
        } else if (lower.contains("adcolony")) {
            return AdConst.Source.SOURCE_ADCOLONY;
        }
        return AdConst.Source.SOURCE_UNKONWN;
    }





    /**
     * 统一处理 Activity 生命周期回调
     */
    public void onLifeCycleChange(LifeCycle lifeCycle) {
        // The activity is held through a reference whose get() can return null, in which case
        // nothing happens. The switch has only a default branch, so the base class ignores every
        // lifecycle state.
        Activity activity = lifeCycle.activity.get();
        if (activity == null) {
            return;
        }
        switch (lifeCycle.state) {
            default:
                return;
        }
    }

    /**
     * Only writes a debug log entry under TAG.
     */
    protected void debugToast(String msg) {
        Log.d(TAG, msg);
    }
}
