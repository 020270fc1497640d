package com.valvatec.statistics;

import android.content.Context;
import android.util.Log;

/**
 * The app's statistics: the install's channel and the events sent with it. There is no
 * statistics server here, so events are logged.
 */
public class StatManager {
    private static final String TAG = "StatManager";

    private static StatManager sInstance;

    private final DeviceInfo mDeviceInfo = new DeviceInfo();

    private StatManager() {
    }

    public static synchronized StatManager getInstance() {
        if (sInstance == null) {
            sInstance = new StatManager();
        }
        return sInstance;
    }

    public void initChannel(Context context, int appId, String channel, String adId) {
        mDeviceInfo.appId = appId;
        mDeviceInfo.channel = channel;
        mDeviceInfo.adId = adId;
        Log.d(TAG, String.format("initChannel: appId:%d, channel:%s, adId:%s", appId, channel, adId));
    }

    /**
     * appId 0 and a null channel until initChannel has run.
     */
    public DeviceInfo getDeviceInfo() {
        return mDeviceInfo;
    }

    public void onEvent(Context context, String event) {
        Log.d(TAG, String.format("onEvent: %s, appId:%d, channel:%s, adId:%s",
                event, mDeviceInfo.appId, mDeviceInfo.channel, mDeviceInfo.adId));
    }
}
