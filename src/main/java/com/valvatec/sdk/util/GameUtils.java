/*
 * Exposes device and app details to callers by string key. A process-wide singleton holds the
 * first context it was given and a small cache. getEnvironmentVariable dispatches on the key to
 * country, version name, channel, connection type or available memory lookups. The class also
 * forwards gallery saves to GalleryUtils and builds a page URL for com.facebook.katana. @Keep
 * keeps these members reachable by name after shrinking.
 */
package com.valvatec.sdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.valvatec.statistics.DeviceInfo;
import com.valvatec.statistics.StatManager;

import java.util.HashMap;
import java.util.Locale;

@Keep
public class GameUtils {
    private static final String KEY_GET_COUNTRY = "key_get_country";
    private static final String KEY_GET_VERSION_NAME = "key_get_version_name";
    private static final String KEY_GET_CHANNEL = "key_get_channel";
    private static final String KEY_CONNECTION_TYPE = "key_connection_type";
    private static final String KEY_AVAILABLE_SYSTEM_MEMINFO = "key_availalbe_system_meminfo";

    private static GameUtils INSTANCE = null;

    private final Context mContext;
    private HashMap<String, String> cache;

    private GameUtils(Context context) {
        mContext = context;
        cache = new HashMap<>();
    }

    /**
     * Only the first call's context is stored; later calls return that instance and ignore their
     * argument.
     */
    public static GameUtils getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new GameUtils(context);
        }

        return INSTANCE;
    }

    /**
     * Reads INSTANCE directly, so getInstance must have run first.
     */
    public static Context getContextTest() {
        return INSTANCE.mContext;
    }


    /**
     * Prefers the SIM's ISO country code, upper-cased. A missing service, an exception or an empty
     * code falls back to the default locale's country; for example, a device without a SIM code in
     * locale en_US gives "US".
     */
    private String getCountry(Context context) {
        String result = null;
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                result = manager.getSimCountryIso().toUpperCase();
            }
        } catch (Exception e) {}
        return TextUtils.isEmpty(result) ? Locale.getDefault().getCountry().toUpperCase() : result;
    }

    /**
     * Returns an empty string if the package cannot be found.
     */
    public String getVersionName() {
        String versionName = "";
        PackageManager packageManager = mContext.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    @Keep
    public String getEnvironmentVariable(String key) {
        // An empty or absent cached entry counts as a miss. Only country and channel results are
        // ever stored, so other keys are recomputed on each call, and an unrecognized key returns
        // null.
        String result = cache.get(key);
        if (!TextUtils.isEmpty(result)) {
            return result;
        }

        if (KEY_GET_COUNTRY.equals(key)) {
            result = getCountry(mContext);
            cache.put(key, result);
        } else if (KEY_GET_VERSION_NAME.equals(key)) {
            result = getVersionName();
        } else if (KEY_GET_CHANNEL.equals(key)) {
            DeviceInfo deviceInfo= StatManager.getInstance().getDeviceInfo();
            // The channel is cached only once appId is non-zero and the channel is non-empty;
            // until then the key returns null and is tried again on the next call.
            if(deviceInfo.appId != 0 && !TextUtils.isEmpty(deviceInfo.channel)){
                result = deviceInfo.channel ;
                cache.put(key, result);
            }
        } else if(KEY_CONNECTION_TYPE.equals(key)){
            ConnectivityManager connMgr = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if(connMgr != null){
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                // Connection type is returned directly and never cached. No active network, or any
                // type other than Wi-Fi or mobile, yields "other"; a null ConnectivityManager
                // instead falls through and returns null.
                if((networkInfo != null)&&(networkInfo.getType()==ConnectivityManager.TYPE_WIFI)){
                    return "wifi";
                } else  if((networkInfo != null)&&(networkInfo.getType()==ConnectivityManager.TYPE_MOBILE)){
                    return "mobile";
                } else {
                    return "other";
                }
            }
        } else if(KEY_AVAILABLE_SYSTEM_MEMINFO.equals(key)){
            try{
                ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                // availMem is in bytes, so dividing by 1024 gives kibibytes; for example,
                // 2147483648 bytes becomes "2097152". Any exception leaves the result null.
                result = String.valueOf(memoryInfo.availMem /1024);
            } catch (Exception e){}

        }

        return result;
    }

    @Keep
    public boolean addPictureToGallery (final String filePath){
        return GalleryUtils.addPictureToGallery(mContext, filePath);
    }

    @Keep
    public static String getFacebookPageURL(Context context, String page) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo("com.facebook.katana", 0);
            int versionCode = packageInfo.versionCode;
            // At or above this version code the page is wrapped in the app's facewebmodal link; a
            // lower version, or the package not being installed, returns the page unchanged.
            if (versionCode >= 3002850) { // newer versions of fb app
                return "fb://facewebmodal/f?href=" + page;
            } else { // older versions of fb app
                return page;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return page; //normal web url
        }
    }

}
