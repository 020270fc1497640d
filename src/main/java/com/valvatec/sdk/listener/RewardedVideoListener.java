package com.valvatec.sdk.listener;

import com.valvatec.sdk.base.TolerError;

/**
 * RewardedVideoEvents interface is a listener for all the available Rewarded Video events.
 */
public interface RewardedVideoListener {

    /**
     * Invoked when the RewardedVideo ad view has opened.
     */
    void onRewardedVideoAdOpened();

    /**
     * Invoked when the RewardedVideo ad view is about to be closed.
     */
    void onRewardedVideoAdClosed();

    /**
     * Invoked when there is a change in the ad availability status.
     *
     * @param available - value will change to true when rewarded videos are *available*.
     *                  Value will change to false when no videos are available.
     */
    void onRewardedVideoAvailabilityChanged(boolean available);

    /**
     * Invoked when the user completed the video and should be rewarded.
     */
    void onRewardedVideoAdRewarded();

    /**
     * Invoked when the Rewarded Video failed to show
     *
     * @param error the TolerError
     */
    void onRewardedVideoAdShowFailed(TolerError error);

    /**
     * Invoked when the video ad starts playing.
     */
    void onRewardedVideoAdStarted();

    /**
     * Invoked when the video ad finishes playing.
     */
    void onRewardedVideoAdEnded();

    /**
     * Invoked when the end user clicked on the RewardedVideo ad
     */
    void onRewardedVideoAdClicked();
}
