package com.valvatec.sdk.listener;

import com.valvatec.sdk.base.TolerError;

/**
 * InterstitialEvents interface is a listener for all the available Interstitial events.
 */
public interface InterstitialListener {

    /**
     * Invoked when the interstitial ad was loaded successfully.
     */
    void onInterstitialAdReady();

    /**
     * Invoked when an ad has failed to load.
     *
     * @param error The object that about specific errors.
     */
    void onInterstitialAdLoadFailed(TolerError error);

    /**
     * Invoked when the on display view did appear.
     */
    void onInterstitialAdOpened();

    /**
     * Invoked just before the fullscreen view has closed
     */
    void onInterstitialAdClosed();

    /**
     * Invoked when fullscreen ad is displayed successfully
     */
    void onInterstitialAdShowSucceeded();


    /**
     * Invoked when end user clicked on the interstitial ad.
     */
    void onInterstitialAdClicked();
}
