/*
 * Routes ad work by zone name to the per-network managers that AdFactory returns. init loads the
 * ad config, initializes the manager for each configured network, logs app_open and only then
 * marks itself initialized. Lifecycle events from LifeCycleManager are forwarded only after that
 * point. Load, show and readiness calls turn a zone into an AdUnit of the matching type and
 * delegate to that unit's manager. The listener setters push one listener to each source's
 * manager, and setMessageCallBackListerner adapts every ad callback to a single message listener.
 */
package com.valvatec.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.valvatec.sdk.base.AdFactory;
import com.valvatec.sdk.base.BaseAdManager;
import com.valvatec.sdk.base.TolerError;
import com.valvatec.sdk.lifecycle.LifeCycle;
import com.valvatec.sdk.lifecycle.LifeCycleManager;
import com.valvatec.sdk.lifecycle.LifeCycleState;
import com.valvatec.sdk.listener.AdsInterfaceAdapter;
import com.valvatec.sdk.listener.BannerListener;
import com.valvatec.sdk.listener.InterstitialListener;
import com.valvatec.sdk.listener.MessageCallBackListerner;
import com.valvatec.sdk.listener.RewardedVideoListener;
import com.valvatec.sdk.rest.AdConfig;
import com.valvatec.sdk.rest.AdConfigLoader;
import com.valvatec.sdk.rest.AdNetwork;
import com.valvatec.sdk.rest.AdType;
import com.valvatec.sdk.rest.AdUnit;
import com.valvatec.sdk.util.Preconditions;
import com.valvatec.statistics.StatManager;

import java.lang.ref.WeakReference;

public class AdManager {
  public static final String TAG = "AdManager";

  /**
   * Created eagerly, so the constructor registers the lifecycle listener as soon as the class
   * loads, and events arriving before init are dropped.
   */
  private static AdManager sInstance = new AdManager();

  /**
   * Held weakly so the singleton does not keep the activity alive.
   */
  private WeakReference<Activity> mActivityRef;
  /**
   * Assigned by init; every zone lookup, the listener setters and isInitSuccessfull read it
   * directly, so they require init to have run.
   */
  private AdConfig mAdConfig;
  private boolean mInitialized = false;
  
  private AdManager() {
    // Only created, paused and resumed events are relayed, and only creation carries a saved-state
    // bundle.
    LifeCycleManager.getInstance().addLifeCycleListener(new LifeCycleManager.LifeCycleListener() {
      @Override
      public void onActivityPaused(Activity activity) {
        onLifeCycleChanged(LifeCycleState.PAUSED, activity, null);
      }
      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        onLifeCycleChanged(LifeCycleState.CREATED, activity, savedInstanceState);
      }
      @Override
      public void onActivityResumed(Activity activity) {
        onLifeCycleChanged(LifeCycleState.RESUMED, activity, null);
      }
    });
  }

  /**
   * Builds a fresh LifeCycle for each entry in the config's ads list and skips entries whose
   * source has no manager. It walks the raw entries, whereas the listener setters walk
   * getUniqueSources.
   */
  private void onLifeCycleChanged(LifeCycleState lifeCycleState, Activity activity, Bundle extra) {
    if(!mInitialized) return;

    for (AdNetwork adNetwork : mAdConfig.ads) {
      BaseAdManager adManager = AdFactory.getManager(adNetwork.source);
      if (adManager != null) {
        adManager.onLifeCycleChange(new LifeCycle(lifeCycleState, activity, extra));
      }
    }
  }

  public static AdManager getInstance() {
    return sInstance;
  }
  
  public void init(Activity activity){
    // The config is loaded with the application context, while each manager's init gets this
    // object, the activity itself and its AdNetwork entry. A second call replaces the activity
    // reference and config and runs every manager's init again.
    Context context = activity.getApplicationContext();

    mActivityRef = new WeakReference<Activity>(activity);
    // load ad zone
    AdConfigLoader adConfigLoader = new AdConfigLoader();
    adConfigLoader.load(context);
    mAdConfig = adConfigLoader.getConfig();
    // load ad network abstract manager
    for (AdNetwork adNetwork : mAdConfig.ads) {
      BaseAdManager adManager = AdFactory.getManager(adNetwork.source);
      if (adManager != null) {
        adManager.init(this, activity, adNetwork);
      }
    }

    //stat: app open
    StatManager.getInstance().onEvent(activity.getBaseContext(), "app_open");
    
    // If loading or a manager's init throws, this stays false and lifecycle events keep being
    // ignored.
    mInitialized = true;
  }

  /**
   * Wraps the listener in one adapter that reports each banner, interstitial and rewarded-video
   * callback tagged with its AdType string. It then installs that adapter through all three
   * setters, so it needs init. A null listener is accepted: the adapter is still installed but
   * forwards nothing.
   */
  public void setMessageCallBackListerner (final MessageCallBackListerner messageCallBackListerner){
    AdsInterfaceAdapter call = new AdsInterfaceAdapter() {
      @Override
      public void onRewardedVideoAdOpened() {
        if(messageCallBackListerner != null){
          messageCallBackListerner.opened(AdType.REWARDVIDEO.toString());
        }
      }

      @Override
      public void onRewardedVideoAdClosed() {
        if(messageCallBackListerner != null){
          messageCallBackListerner.closed(AdType.REWARDVIDEO.toString());
        }
      }

      @Override
      public void onRewardedVideoAvailabilityChanged(boolean available) {
        // Only becoming available is reported as ready; losing availability sends no message.
        if(messageCallBackListerner != null && available){
          messageCallBackListerner.ready(AdType.REWARDVIDEO.toString());
        }
      }

      @Override
      public void onRewardedVideoAdStarted() {
        if(messageCallBackListerner != null){
          messageCallBackListerner.shown(AdType.REWARDVIDEO.toString());
        }
      }

      @Override
      public void onRewardedVideoAdEnded() {
        if(messageCallBackListerner != null){
          messageCallBackListerner.playended(AdType.REWARDVIDEO.toString());
        }
      }

      @Override
      public void onRewardedVideoAdRewarded() {
        if(messageCallBackListerner != null){
          messageCallBackListerner.rewared(AdType.REWARDVIDEO.toString());
        }
      }

      // Rewarded-video errors come from show failures, while the interstitial and banner errors
      // below come from load failures. All of them pass on TolerError's code and message.
      @Override
      public void onRewardedVideoAdShowFailed(TolerError tolerError) {
        if(messageCallBackListerner != null){
          messageCallBackListerner.error(AdType.REWARDVIDEO.toString(), tolerError.errorCode,tolerError.message);
        }
      }

      @Override
      public void onRewardedVideoAdClicked() {
        if(messageCallBackListerner != null){
          messageCallBackListerner.clicked(AdType.REWARDVIDEO.toString());
        }
      }

      @Override
      public void onInterstitialAdReady() {
        if(messageCallBackListerner != null){
          messageCallBackListerner.ready(AdType.INTERSTITIAL.toString());
        }
      }

      @Override
      public void onInterstitialAdLoadFailed(TolerError tolerError) {
        if(messageCallBackListerner != null){
          messageCallBackListerner.error(AdType.INTERSTITIAL.toString(), tolerError.errorCode,tolerError.message);
        }
      }

      @Override
      public void onInterstitialAdOpened() {
        if(messageCallBackListerner != null){
          messageCallBackListerner.opened(AdType.INTERSTITIAL.toString());
        }
      }

      @Override
      public void onInterstitialAdClosed() {
        if(messageCallBackListerner != null){
          messageCallBackListerner.closed(AdType.INTERSTITIAL.toString());
        }
      }

      @Override
      public void onInterstitialAdShowSucceeded() {
        if(messageCallBackListerner != null){
          messageCallBackListerner.shown(AdType.INTERSTITIAL.toString());
        }
      }

      @Override
      public void onInterstitialAdClicked() {
        if(messageCallBackListerner != null){
          messageCallBackListerner.clicked(AdType.INTERSTITIAL.toString());
        }
      }

      @Override
      public void onBannerAdLoaded() {
        if(messageCallBackListerner != null){
          messageCallBackListerner.ready(AdType.BANNER.toString());
        }
      }

      @Override
      public void onBannerAdLoadFailed(TolerError tolerError) {
        if(messageCallBackListerner != null){
          messageCallBackListerner.error(AdType.BANNER.toString(), tolerError.errorCode,tolerError.message);
        }
      }

      @Override
      public void onBannerAdClicked() {
        if(messageCallBackListerner != null){
          messageCallBackListerner.clicked(AdType.BANNER.toString());
        }
      }
    };
    // The same adapter instance goes to every setter, so each manager receives one object for all
    // ad types.
    setBannerListener(call);
    setInterstitialListener(call);
    setRewardedVideoListener(call);
  }

//  rewarded video
  public boolean isRewardedVideoAvailable(String zone) {
    // Resolves the zone to its rewarded-video AdUnit, then asks the manager that AdFactory maps
    // that unit to.
    Preconditions.checkNotNull(zone);

    AdUnit adUnit = mAdConfig.getAdUnit(AdConst.Type.TYPE_REWARDED_VIDEO, zone);
    BaseAdManager adManager = AdFactory.getManager(adUnit);

    return adManager.isRewardedVideoAvailable(adUnit);
  }

  public void loadRewardedVideo(Context context){
    // Loads every rewarded-video unit in the config by name through the single-zone overload,
    // which skips units that already have an ad.
    Preconditions.checkNotNull(context);

    for (AdUnit adUnit : mAdConfig.getAdUnitMap(AdConst.Type.TYPE_REWARDED_VIDEO).values()) {
      loadRewardedVideo(context, adUnit.name);
    }
  }

  public void loadRewardedVideo(Context context, String zone) {
    Preconditions.checkNotNull(context);
    Preconditions.checkNotNull(zone);

    AdUnit adUnit = mAdConfig.getAdUnit(AdConst.Type.TYPE_REWARDED_VIDEO, zone);
    BaseAdManager adManager = AdFactory.getManager(adUnit);
    
    // Requests a load only when the unit has nothing available, and ignores a unit that has no
    // manager.
    if(adManager != null && !adManager.isRewardedVideoAvailable(adUnit)) {
      adManager.loadRewardedVideo(context, adUnit);
    }
  }
  
  public void showRewardedVideo(String zone) {
    Preconditions.checkNotNull(zone);

    Log.i(TAG, "show Rewarded Video...");
    
    AdUnit adUnit = mAdConfig.getAdUnit(AdConst.Type.TYPE_REWARDED_VIDEO, zone);
    BaseAdManager adManager = AdFactory.getManager(adUnit);

    // When nothing is available, the call does nothing and no callback fires, so callers should
    // check availability or load first.
    if (adManager.isRewardedVideoAvailable(adUnit)) {
      adManager.showRewardedVideo(adUnit);
    }
  }

//  Interstitial methods
  public boolean isInterstitialReady(String zone) {
    Preconditions.checkNotNull(zone);

    AdUnit adUnit = mAdConfig.getAdUnit(AdConst.Type.TYPE_INTERSTITIAL, zone);
    BaseAdManager adManager = AdFactory.getManager(adUnit);

    return adManager.isInterstitialReady(adUnit);
  }

  public void loadInterstitial(Context context) {
    // Same pattern for interstitials: each unit by name, with ready ones skipped by the overload.
    Preconditions.checkNotNull(context);
    for (AdUnit adUnit : mAdConfig.getAdUnitMap(AdConst.Type.TYPE_INTERSTITIAL).values()) {
      loadInterstitial(context, adUnit.name);
    }
  }
  
  public void loadInterstitial(Context context, String zone) {
    Log.i(TAG, "load Interstitial...");
    Preconditions.checkNotNull(context);
    Preconditions.checkNotNull(zone);

    AdUnit adUnit = mAdConfig.getAdUnit(AdConst.Type.TYPE_INTERSTITIAL, zone);
    BaseAdManager adManager = AdFactory.getManager(adUnit);

    if (!adManager.isInterstitialReady(adUnit)) {
      adManager.loadInterstitial(context, adUnit);
    }
  }
  
  public void showInterstitial(String zone) {
    Log.i(TAG, "show Interstitial...");
    Preconditions.checkNotNull(zone);

    AdUnit adUnit = mAdConfig.getAdUnit(AdConst.Type.TYPE_INTERSTITIAL, zone);
    BaseAdManager adManager = AdFactory.getManager(adUnit);

    // A no-op while the interstitial is not ready.
    if (adManager.isInterstitialReady(adUnit)) {
      adManager.showInterstitial(adUnit);
    }
  }

//  banner
  public void showBanner(ViewGroup layout, String zone) {
    Log.i(TAG, "show Banner...");
    Preconditions.checkNotNull(layout);
    Preconditions.checkNotNull(zone);
    AdUnit adUnit = mAdConfig.getAdUnit(AdConst.Type.TYPE_BANNER, zone);
    BaseAdManager adManager = AdFactory.getManager(adUnit);
    // There is no readiness check here, unlike the interstitial and rewarded-video shows; the
    // manager places the banner into layout directly.
    adManager.showBannerAd(layout, adUnit);
  }

  public void removeBanner(String zone) {
    Preconditions.checkNotNull(zone);

    AdUnit adUnit = mAdConfig.getAdUnit(AdConst.Type.TYPE_BANNER, zone);
    BaseAdManager adManager = AdFactory.getManager(adUnit);
    // Removal is keyed by the AdUnit alone, because no layout is passed.
    adManager.removeBanner(adUnit);
  }

  
  public void setRewardedVideoListener(RewardedVideoListener l) {
    // Each source from getUniqueSources gets the same listener on its manager.
    for (AdConst.Source source : mAdConfig.getUniqueSources()) {
      BaseAdManager adManager = AdFactory.getManager(source);
      adManager.setRewardedVideoListener(l);
    }
  }
  
  public void setInterstitialListener(InterstitialListener l) {
    for (AdConst.Source source : mAdConfig.getUniqueSources()) {
      BaseAdManager adManager = AdFactory.getManager(source);
      adManager.setInterstitialListener(l);
    }
  }
  
  public void setBannerListener(BannerListener l) {
    for (AdConst.Source source : mAdConfig.getUniqueSources()) {
      BaseAdManager adManager = AdFactory.getManager(source);
      adManager.setBannerListener(l);
    }
  }

  public Activity getActivity() {
    // Null before init, or once the activity passed to init has been garbage-collected.
    if (mActivityRef != null && mActivityRef.get() != null) {
      return mActivityRef.get();
    }
    return null;
  }


  public boolean isInitSuccessfull() {
    // Starts true and ANDs in each source manager's result, so sources reporting true and false
    // give false, and a config with no sources gives true.
    boolean initSuccessfull = true;
    for (AdConst.Source source : mAdConfig.getUniqueSources()) {
      BaseAdManager adManager = AdFactory.getManager(source);
      initSuccessfull &= adManager.isInitSuccessfull();
    }
    return initSuccessfull;
  }
}
