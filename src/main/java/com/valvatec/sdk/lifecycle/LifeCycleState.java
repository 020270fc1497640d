package com.valvatec.sdk.lifecycle;

/**
 * The launcher activity's lifecycle states that AdManager passes on to the ad networks.
 */
public enum LifeCycleState {
    CREATED,
    RESUMED,
    PAUSED
}
