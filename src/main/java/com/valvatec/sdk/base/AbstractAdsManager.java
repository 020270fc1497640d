/*
 * Abstract base for ad front ends: subclasses implement loading, showing and readiness checks per
 * tag or placement. The constructor captures the activity, its application and the AdManager
 * singleton, then posts AdManager.init to the main thread. The listener setters and runOnUiThread
 * post to that same handler. Work posted after construction therefore queues behind init, so
 * AdManager is initialised before it receives any listener.
 */
package com.valvatec.sdk.base;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.valvatec.sdk.AdManager;
import com.valvatec.sdk.listener.BannerListener;
import com.valvatec.sdk.listener.InterstitialListener;
import com.valvatec.sdk.listener.MessageCallBackListerner;
import com.valvatec.sdk.listener.RewardedVideoListener;

public abstract class AbstractAdsManager {

	/**
	 * Static, so every subclass constructor overwrites it with its own simple name, and the most
	 * recently constructed manager's name is used by all of them.
	 */
	protected static String TAG;
	protected Application mApplicationContext;
	protected Activity mActivity; // 现在的 Context
	protected AdManager mAdManager;
	protected final Handler mHandler = new Handler(Looper.getMainLooper());

	public AbstractAdsManager(Activity activity) {
		mActivity = activity;
		mApplicationContext = activity.getApplication();
		mAdManager = AdManager.getInstance();
		TAG = this.getClass().getSimpleName();
		Log.i(TAG, "init Ad Manager ");
		// Init is posted, not called directly, so it always runs on the main thread and ahead of
		// later posts on this handler.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mAdManager.init(mActivity);
			}
		});
	}



	/**
	 * Load rewarded video
	 */
	public abstract void loadRewardedVideo();

	/**
	 * Load rewarded video with placement id
	 */
	public abstract void loadRewardedVideo(String placementId);

	/**
	 * Load interstitial
	 */
	public abstract void loadInterstitial();

	/**
	 * Load interstitial with placement id
	 */
	public abstract void loadInterstitial(String placement);

	/**
	 * Set Rewarded Video listener
	 */
	protected void setRewardedVideoListener(RewardedVideoListener rewardedListener) {
		// Registration is asynchronous: when this method returns, AdManager may not yet hold the
		// listener.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mAdManager.setRewardedVideoListener(rewardedListener);
				Log.d(TAG, "run: setRewardedVideoListener");
			}
		});
	}

	/**
	 * Set Interstitial listener
	 */
	protected void setInterstitialListener(InterstitialListener interstitialListener) {
		// Queued like the rewarded listener, so the two registrations reach AdManager in the order
		// they were requested.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mAdManager.setInterstitialListener(interstitialListener);
				Log.d(TAG, "run: setInterstitialListener");
			}
		});
	}

	/**
	 * Set banner listener
	 */
	protected void setBannerListener(BannerListener bannerListener) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mAdManager.setBannerListener(bannerListener);
				Log.d(TAG, "run: setBannerListener");
			}
		});
	}

	public abstract void setMessageCallBackListerner(MessageCallBackListerner listener);

	/**
	 * Show banner ads
	 */
	public abstract void showBanner(String tag);

	/**
	 * Remove banner
	 */
	public abstract void removeBanner(String tag);

	/**
	 * Show interstitial
	 */
	public abstract void showInterstitial(String tag);

	/**
	 * Show rewarded video
	 */
	public abstract void showRewardedVideo(String tag);

	/**
	 * Check if rewarded video is ready
	 */
	public abstract boolean isRewardedVideoReady(String tag);

	/**
	 * Check if interstitial is ready
	 */
	public abstract boolean isInterstitialReady(String tag);

	/**
	 * Delegates to AdManager, so it can read false until the posted init has run and succeeded.
	 */
	public boolean isInitSuccessfull() {
		return mAdManager.isInitSuccessfull();
	}


	protected void runOnUiThread(Runnable runnable) {
		// Posts even when called on the main thread, so the runnable always runs later and never
		// inline.
		mHandler.post(runnable);
	}


	/**
	 * Despite its name, only writes a debug log entry under TAG.
	 */
	protected void debugToast(String msg) {
		Log.d(TAG, msg);
	}
}
