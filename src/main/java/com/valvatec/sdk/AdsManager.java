/*
 * A single AdsManager instance forwards rewarded video, interstitial and banner requests to the
 * inherited mAdManager, always against the activity stored in mActivity. Readiness checks run on
 * the calling thread and return at once, while load, show and banner calls are posted with
 * runOnUiThread. showBanner keeps one FrameLayout with id banner_container among the children of
 * the activity's content view, creating it at the bottom center when absent and asking mAdManager
 * to fill it. removeBanner tells mAdManager to drop the banner and then detaches that container,
 * so the next showBanner builds a new one.
 */
package com.valvatec.sdk;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.valvatec.sdk.base.AbstractAdsManager;
import com.valvatec.sdk.listener.MessageCallBackListerner;

@Keep
public class AdsManager extends AbstractAdsManager {

    /**
     * Created lazily by getInstance and kept for the life of the process, not per activity.
     */
    private static AdsManager sInstance;

    public AdsManager(Activity activity) {
        super(activity);
    }

    @Override
    public void setMessageCallBackListerner(MessageCallBackListerner mCallBackListerner) {
        mAdManager.setMessageCallBackListerner(mCallBackListerner);
    }

    /**
     * The first activity passed creates the single instance; each call hands it the given
     * activity, so ads and banners go to the activity that asked last.
     */
    public static synchronized AdsManager getInstance(Activity activity) {

        if (sInstance == null)
            sInstance = new AdsManager(activity);
        sInstance.mActivity = activity;

        sInstance.debugToast("getInstance :" + activity.toString());
        return sInstance;
    }

    @Override
    public boolean isRewardedVideoReady(String placementName) {
        boolean result = mAdManager.isRewardedVideoAvailable(placementName);
        debugToast("isRewardedVideoReady :" + placementName + " ready:" + result);
        return result;
    }

    @Override
    public void loadRewardedVideo() {
        // The Runnable reads mActivity when it runs, not when it is posted, so a getInstance call
        // in between changes which activity the load uses.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdManager.loadRewardedVideo(mActivity);
                debugToast("run: loadRewardedVideo");
            }
        });
    }

    @Override
    public void loadRewardedVideo(String placementName) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdManager.loadRewardedVideo(mActivity, placementName);
                debugToast("loadRewardedVideo :" + placementName);
            }
        });
    }

    @Override
    public void showRewardedVideo(String placementName) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When no video is available nothing happens: no load is started and the caller
                // gets no signal.
                if (mAdManager.isRewardedVideoAvailable(placementName)) {
                    mAdManager.showRewardedVideo(placementName);
                    debugToast("showRewardedVideo :" + placementName);
                }
            }
        });
    }

    @Override
    public boolean isInterstitialReady(String placementName) {
        boolean result = mAdManager.isInterstitialReady(placementName);
        debugToast("isInterstitialReady :" + placementName + " ready:" + result);
        return result;
    }

    @Override
    public void loadInterstitial() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdManager.loadInterstitial(mActivity);
                debugToast("loadInterstitial");
            }
        });
    }

    @Override
    public void loadInterstitial(String placementName) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdManager.loadInterstitial(mActivity, placementName);
                debugToast("loadInterstitial :" + placementName);
            }
        });
    }

    @Override
    public void showInterstitial(String placementName) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Unlike showRewardedVideo, no availability check is made here, so callers that
                // care can ask isInterstitialReady first.
                mAdManager.showInterstitial(placementName);
                Log.d(TAG, "run: showInterstitial");
                debugToast("showInterstitial :" + placementName);
            }
        });
    }

    @Override
    public void showBanner(String placementName) {
        Log.d(TAG, "run: showbanner");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup rootView = mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
                ViewGroup bannerContainer = null;
                // Only direct children of the content view are searched, and if several carry the
                // banner id the last one found is used.
                for (int i = 0; i < rootView.getChildCount(); i++) {
                    if (rootView.getChildAt(i) instanceof ViewGroup) {
                        final View child = rootView.getChildAt(i);
                        if (child.getId() == R.id.banner_container) {
                            bannerContainer = (ViewGroup) child;

                        }

                    }

                }
                // Three cases: no container means create, attach and fill it; an empty container
                // is filled again; a container that already has children is left alone, so
                // repeated calls do not stack banners.
                if (bannerContainer == null) {
                    bannerContainer = new FrameLayout(mActivity);
                    bannerContainer.setId(R.id.banner_container);

                    // WRAP_CONTENT with BOTTOM | CENTER_HORIZONTAL keeps the container only as
                    // large as the banner and places it at the bottom center of the content view.
                    FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    bannerParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    bannerContainer.setLayoutParams(bannerParams);

                    // The container is attached before showBanner is called, so the banner is
                    // placed into a view that is already in the layout.
                    rootView.addView(bannerContainer);
                    mAdManager.showBanner(bannerContainer, placementName);
                    Log.d(TAG, "run: showbanner");
                } else if (bannerContainer.getChildCount() == 0) {
                    mAdManager.showBanner(bannerContainer, placementName);

                } else
                    Log.d(TAG, "banner view has been shown ,not show again.");


                debugToast(placementName);
            }
        });
    }

    @Override
    public void removeBanner(String placementName) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The ad is released first, then the container itself is detached, which makes the
                // next showBanner take the create path again.
                mAdManager.removeBanner(placementName);
                ViewGroup rootView = mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
                for (int i = 0; i < rootView.getChildCount(); i++) {
                    final View child = rootView.getChildAt(i);
                    if (child.getId() == R.id.banner_container) {
                        rootView.removeView(child);

                    }
                }

                debugToast("removeBanner :" + placementName);
            }
        });
    }


}
