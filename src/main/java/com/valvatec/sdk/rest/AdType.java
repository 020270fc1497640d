/*
 * Four ad categories, with UNKNOWN for when none applies.
 */
package com.valvatec.sdk.rest;

public enum  AdType {
    BANNER,
    INTERSTITIAL,
    REWARDVIDEO,
    UNKNOWN
}
