package com.valvatec.statistics;

/**
 * What the statistics know of this install. initChannel writes it from a background thread, so
 * the fields are volatile.
 */
public class DeviceInfo {
    public volatile int appId;
    public volatile String channel;
    public volatile String adId;
}
