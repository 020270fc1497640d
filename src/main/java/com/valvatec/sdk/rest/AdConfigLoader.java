/*
 * Reads runtimeConfig/adConfig.json from the app's assets into an AdConfig when load is called,
 * and getConfig hands that object out, so getConfig returns null until load has run.
 */
package com.valvatec.sdk.rest;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the ad config that ships in the app's assets.
 */
public class AdConfigLoader {
    private static final String TAG = "AdConfigLoader";
    private static final String KEY_AD_CONFIG_FILE_NAME = "runtimeConfig/adConfig.json";

    private AdConfig mAdConfig;

    public void load(Context context) {
        mAdConfig = new AdConfig(loadDefaultConfigData(context, KEY_AD_CONFIG_FILE_NAME));
    }

    public AdConfig getConfig() {
        return mAdConfig;
    }

    /**
     * Returns the asset's text as UTF-8, or null when it cannot be read.
     */
    public static String loadDefaultConfigData(Context context, String assetPath) {
        // try-with-resources closes the asset stream on success and on failure; an IOException
        // from open or from read ends in the null return below.
        try (InputStream in = context.getAssets().open(assetPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 only at the end of the stream, so a short read of, say, 300 bytes
            // copies just those 300 and loops again.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            // Decoding once all bytes are gathered keeps a multi-byte UTF-8 character that spans
            // two 1024-byte reads intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "loadDefaultConfigData: cannot read " + assetPath, e);
            return null;
        }
    }
}
