/*
 * Adds Context, Map and Calendar extensions: a foreground check, a string config store and a
 * same-day test. The store keeps one JSON object under KEY_DEFAULT_CONFIG in the default
 * SharedPreferences and mirrors it in mGlobalCache. getConfig fills the cache, and
 * saveSingleConfig and removeConfig update both the cache and the JSON.
 */
package com.valvatec.sdk.extension

import android.app.ActivityManager
import android.content.Context
import android.preference.PreferenceManager
import android.util.Log
import com.google.gson.Gson
import java.util.Calendar
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

fun Context.isAppForeground(): Boolean {
    val activityManager = this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // 获取正在运行的进程列表
    val runningProcesses: List<ActivityManager.RunningAppProcessInfo> =
        activityManager.runningAppProcesses ?: return false

    // 遍历运行的进程，查找当前应用程序的进程
    for (processInfo: ActivityManager.RunningAppProcessInfo in runningProcesses) {
        // Only the process whose name equals the package name counts, and only at
        // IMPORTANCE_FOREGROUND.
        if (processInfo.processName == this.packageName && processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            // 当前应用程序在前台
            return true
        }
    }
    // 当前应用程序不在前台
    return false
}

/**
 * T::class.java drops type arguments, so Gson takes value types from the JSON itself.
 */
private inline fun <reified T> Gson.fromJson(json: String?): T {
    Log.d("workmanager", "json is:" + json)
    return fromJson(json, T::class.java)
}

const val KEY_DEFAULT_CONFIG = "default_config"

val mGlobalCache: ConcurrentHashMap<String, String> = ConcurrentHashMap()
fun Context.getConfig(): Map<String, String> {
    // A non-empty cache is returned as is, without rereading the preference.
    if (mGlobalCache.isNotEmpty()) {
        return mGlobalCache
    }
    val mDefaultConfigStr = PreferenceManager.getDefaultSharedPreferences(this).getString(KEY_DEFAULT_CONFIG, "")
    val mDefaultConfigMap: Map<String, String>
    // Missing or blank JSON gives an empty map and leaves the cache empty, so the next call reads
    // storage again.
    if (mDefaultConfigStr.isNullOrBlank()) {
        mDefaultConfigMap = HashMap()
    } else {
        val gson = Gson()
        val local = gson.fromJson<Map<String, String>>(mDefaultConfigStr);
        mDefaultConfigMap = local
        mGlobalCache.clear()
        mGlobalCache.putAll(mDefaultConfigMap)
    }
    return mDefaultConfigMap
}

inline fun <K, reified V, reified T> Map<K, V>.getDefaultValue(key: K, defaultValue: T, tranFun: (V) -> T): T {
    var ret = defaultValue

    val valueAsV = get(key)
    valueAsV?.let {
        val valueLocal = valueAsV.toString()
        // Blank values count as absent: with {"push_cd" to "30"} and toInt, key push_cd gives 30,
        // while "" or a missing key gives defaultValue.
        if (valueLocal.isNotBlank()) {
            ret = tranFun(valueAsV)
        }
    }
    return ret
}

fun Context.removeConfig(key: String) {
    val mDefaultConfigStr = PreferenceManager.getDefaultSharedPreferences(this).getString(KEY_DEFAULT_CONFIG, "")
    val gson = Gson()
    // Gson returns null for an empty string, so absent config starts as an empty map.
    val local = gson.fromJson<HashMap<String, String>?>(mDefaultConfigStr) ?: HashMap();
    local.remove(key)

    if (mGlobalCache.isEmpty()) {
        getConfig()
    }
    mGlobalCache.remove(key)
    PreferenceManager.getDefaultSharedPreferences(this).edit().putString(KEY_DEFAULT_CONFIG, Gson().toJson(local)).apply()
}

fun Context.saveSingleConfig(key: String, obj: Any) {
    val oldConfig = getConfig()
    // Adding the Pair builds a new map, replacing any earlier value for key.
    val newConfig = oldConfig + Pair(key, obj.toString())
    if (mGlobalCache.isEmpty()) {
        getConfig()
    }
    mGlobalCache[key] = obj.toString()
    val newjson = Gson().toJson(newConfig)
    PreferenceManager.getDefaultSharedPreferences(this).edit().putString(KEY_DEFAULT_CONFIG, newjson).apply()
}

fun Calendar.isTheSameDay(time: Long?): Boolean {
    val cc1 = Calendar.getInstance()
    cc1.timeInMillis = time ?: cc1.timeInMillis
    val cc2 = Calendar.getInstance()
    // 具体细化到天
    return time != null && cc1.get(Calendar.YEAR) == cc2.get(Calendar.YEAR) &&
            (cc1.get(Calendar.DAY_OF_YEAR) == (cc2.get(Calendar.DAY_OF_YEAR)))
}
