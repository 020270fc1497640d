package com.valvatec.sdk.listener;

/**
 * Incorporates all of the ad interfaces in one class
 */
public interface AdsInterfaceAdapter extends BannerListener,InterstitialListener,RewardedVideoListener {
}
