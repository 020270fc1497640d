/*
 * Bridges the IronSource mediation SDK into the shared ad-manager contract, using one lazily
 * created instance. init registers SDK-wide interstitial and rewarded-video listeners that relay
 * each event to the listener fields inherited from the base class, turning IronSourceError into
 * TolerError. It then starts the SDK, so it must run before any load or show call. Interstitial
 * and rewarded calls go straight to IronSource's global state and ignore the AdUnit. Banners are
 * created on each show call, and a banner that loads is tracked by AdUnit so that removeBanner can
 * destroy it later.
 */
package com.valvatec.sdk.ironsrc;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.valvatec.sdk.AdManager;
import com.valvatec.sdk.base.BaseAdManager;
import com.valvatec.sdk.base.TolerError;
import com.valvatec.sdk.lifecycle.LifeCycle;
import com.valvatec.sdk.rest.AdNetwork;
import com.valvatec.sdk.rest.AdUnit;

import java.util.HashMap;

public class IsAdManager extends BaseAdManager {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static IsAdManager INSTANCE;

    /**
     * Holds only banners whose load succeeded, keyed by the unit that asked for them. A second
     * loaded banner for the same unit replaces the first entry, and removeBanner then destroys
     * only the newer one.
     */
    private HashMap<AdUnit, IronSourceBannerLayout> mAdUnitBannerLayoutMap = new HashMap<>();

    public static IsAdManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new IsAdManager();
        }
        return INSTANCE;
    }

    @Override
    public void init(AdManager adManager, Activity activity, AdNetwork adNetwork) {
        super.init(adManager, activity, adNetwork);

        IronSource.setAdaptersDebug(false);
        // Each relay checks its target for null when the event fires, so a listener can be set or
        // cleared after init. Events that arrive while no listener is set are dropped.
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                if (mInterstitialListener != null) {
                    mInterstitialListener.onInterstitialAdReady();
                }
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                if (mInterstitialListener != null) {
                    // The error message and code are copied into a TolerError so that callers
                    // never handle IronSource types.
                    mInterstitialListener.onInterstitialAdLoadFailed(new TolerError(ironSourceError.getErrorMessage(), ironSourceError.getErrorCode()));
                }
            }

            @Override
            public void onInterstitialAdOpened() {
                if (mInterstitialListener != null) {
                    mInterstitialListener.onInterstitialAdOpened();
                }
            }

            @Override
            public void onInterstitialAdClosed() {
                if (mInterstitialListener != null) {
                    mInterstitialListener.onInterstitialAdClosed();
                }
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
                if (mInterstitialListener != null) {
                    mInterstitialListener.onInterstitialAdShowSucceeded();
                }
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

            }

            @Override
            public void onInterstitialAdClicked() {
                if (mInterstitialListener != null) {
                    mInterstitialListener.onInterstitialAdClicked();
                }
            }
        });
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {

            @Override
            public void onRewardedVideoAdOpened() {
                if (mRewardedVideoListener != null) {
                    mRewardedVideoListener.onRewardedVideoAdOpened();
                }
            }

            @Override
            public void onRewardedVideoAdClosed() {
                if (mRewardedVideoListener != null) {
                    mRewardedVideoListener.onRewardedVideoAdClosed();
                }
            }

            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {
                if (mRewardedVideoListener != null) {
                    mRewardedVideoListener.onRewardedVideoAvailabilityChanged(available);
                }
            }

            @Override
            public void onRewardedVideoAdStarted() {
                if (mRewardedVideoListener != null) {
                    mRewardedVideoListener.onRewardedVideoAdStarted();
                }
            }

            @Override
            public void onRewardedVideoAdEnded() {
                if (mRewardedVideoListener != null) {
                    mRewardedVideoListener.onRewardedVideoAdEnded();
                }
            }

            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                if (mRewardedVideoListener != null) {
                    mRewardedVideoListener.onRewardedVideoAdRewarded();
                }
            }

            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                if (mRewardedVideoListener != null) {
                    mRewardedVideoListener.onRewardedVideoAdShowFailed(new TolerError(ironSourceError.getErrorMessage(), ironSourceError.getErrorCode()));
                }
            }

            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
                if (mRewardedVideoListener != null) {
                    mRewardedVideoListener.onRewardedVideoAdClicked();
                }
            }
        });
        // The listeners are set before this call so that events raised once the SDK starts already
        // reach the relays. Only the app key from the AdNetwork is used, and all three ad formats
        // are started together.
        IronSource.init(activity, adNetwork.app_id, IronSource.AD_UNIT.BANNER, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO);

        // Set as soon as init returns, without waiting for any completion signal from the SDK.
        mInitSuccessful = true;
        // Runs IronSource's helper check of the SDK and adapter integration, which reports its
        // findings to the log.
        IntegrationHelper.validateIntegration(activity);
    }

    @Override
    public void loadRewardedVideo(Context context, final AdUnit adUnit) {
        // No IronSource load call is made here. Readiness arrives through
        // onRewardedVideoAvailabilityChanged and is read back with isRewardedVideoAvailable.
        super.loadRewardedVideo(context, adUnit);
    }

    @Override
    public boolean isRewardedVideoAvailable(AdUnit adUnit) {
        // The ad unit is not consulted because the SDK call takes no unit, so every unit reports
        // the same availability.
        return IronSource.isRewardedVideoAvailable();
    }

    @Override
    public void showRewardedVideo(AdUnit adUnit) {
        IronSource.showRewardedVideo();
    }

    @Override
    public void loadInterstitial(Context context, AdUnit adUnit) {
        super.loadInterstitial(context, adUnit);

        // Readiness is reported later through onInterstitialAdReady or onInterstitialAdLoadFailed,
        // not by this call.
        IronSource.loadInterstitial();
    }

    @Override
    public boolean isInterstitialReady(AdUnit adUnit) {
        return IronSource.isInterstitialReady();
    }

    @Override
    public void showInterstitial(AdUnit adUnit) {
        IronSource.showInterstitial();
    }

    @Override
    public void showBannerAd(final ViewGroup container, final AdUnit unit) {
        super.showBannerAd(container, unit);
        // A fresh layout is created on every call, so showing twice for one unit adds two banners
        // to the container.
        final IronSourceBannerLayout banner = IronSource.createBanner(mContext, ISBannerSize.BANNER);
        // Android throws IllegalStateException when a view that already has a parent is added
        // again, so any existing parent is detached first.
        if (banner.getParent() != null) {
            ((ViewGroup)banner.getParent()).removeView(banner);
        }
        // Index 0 places the banner before the container's other children, so it is drawn beneath
        // them where they overlap. It spans the full width and takes only its own height.
        container.addView(banner, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        banner.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
                if (mBannerListener != null) {
                    mBannerListener.onBannerAdLoaded();
                }
                // A banner is tracked only after a successful load, so one that failed or is still
                // loading is never found by removeBanner.
                mAdUnitBannerLayoutMap.put(unit , banner);
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                if (mBannerListener != null) {
                    mBannerListener.onBannerAdLoadFailed(new TolerError(ironSourceError.getErrorMessage(), ironSourceError.getErrorCode()));
                }
                // The SDK callback thread is not assumed to be the UI thread, so the view change
                // is posted there. Clearing the children leaves the empty layout inside the
                // container.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        banner.removeAllViews();
                    }
                });
            }

            @Override
            public void onBannerAdClicked() {
                if (mBannerListener != null) {
                    mBannerListener.onBannerAdClicked();
                }
            }

            @Override
            public void onBannerAdScreenPresented() {

            }

            @Override
            public void onBannerAdScreenDismissed() {

            }

            @Override
            public void onBannerAdLeftApplication() {

            }
        });
        // The listener is attached before loading so that the load result cannot be missed.
        IronSource.loadBanner(banner);
    }

    @Override
    public void removeBanner(AdUnit adUnit) {
        super.removeBanner(adUnit);
        // remove returns null for a unit with no loaded banner, and in that case nothing is
        // destroyed.
        IronSourceBannerLayout banner = mAdUnitBannerLayoutMap.remove(adUnit);
        if (banner != null) {
            IronSource.destroyBanner(banner);
        }
    }

    @Override
    public void onLifeCycleChange(LifeCycle lifeCycle) {
        super.onLifeCycleChange(lifeCycle);
        // The activity comes from a reference whose get() can return null once the activity is
        // gone. In that case the change is ignored and the SDK is not told.
        Activity activity = lifeCycle.activity.get();
        if (activity == null) {
            return;
        }
        // Only resume and pause are relayed; the other states need no SDK call.
        switch (lifeCycle.state) {
            case RESUMED:
                IronSource.onResume(activity);
                break;
            case PAUSED:
                IronSource.onPause(activity);
                break;
            default:
                break;
        }
    }
}
