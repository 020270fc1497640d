package com.valvatec.sdk.listener;

import com.valvatec.sdk.base.TolerError;

/**
 * Banner callbacks. Unlike interstitials, banners report no open, close or show events here.
 */
public interface BannerListener {

    /**
     * Invoked when the banner ad was loaded successfully.
     */
    void onBannerAdLoaded();

    /**
     * Invoked when an ad has failed to load.
     *
     * @param error The object that about specific errors.
     */
    void onBannerAdLoadFailed(TolerError error);


    /**
     * Invoked when end user clicked on the banner ad.
     */
    void onBannerAdClicked();

}
