/*
 * Parses an ad configuration JSON string into a version, an app id and a list of networks. Only
 * networks whose source is "ironsrc" are kept, and their units are indexed by name into three
 * per-format maps. The constructor parses at once through load. getNetworkBySource, getAdUnitMap,
 * getAdUnit and getUniqueSources then read the state that load built. getAdVersion reads the
 * version of a raw string without building an instance.
 */
package com.valvatec.sdk.rest;

import android.text.TextUtils;

import com.valvatec.sdk.AdConst;
import com.valvatec.sdk.util.EnumUtil;
import com.valvatec.sdk.util.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig {
    public static final String TAG = "AdConfig";
    private static final String AD_VERSION = "ad_version";
    private static final String APP_ID = "app_id";
    private static final String ADS = "ads";
    private static final String SOURCE = "source";
    private static final String UNITS = "units";
    private static final String UNIT_ID = "unit_id";
    private static final String TYPE = "type";
    private static final String NAME = "name";


    /**
     * Both default to 0 when the key is missing, because optInt falls back to 0.
     */
    public int ad_version;
    public int app_id;
    public List<AdNetwork> ads = new ArrayList<>();

    /**
     * Per-format unit maps keyed by unit name. A later unit with the same name replaces an earlier
     * one, and load never clears these maps, so entries from an earlier load stay unless
     * overwritten.
     */
    private HashMap<String, AdUnit> mRewardedMap = new HashMap<>();
    private HashMap<String, AdUnit> mInterMap = new HashMap<>();
    private HashMap<String, AdUnit> mBannerMap = new HashMap<>();


    public AdConfig(String value){
        load(value);
    }

    /**
     * Returns 0 both for malformed JSON and for a missing or unparsable ad_version, so callers
     * cannot tell these cases from a real version 0.
     */
    public static int getAdVersion(String value) {
        int version = 0;
        try {
            JSONObject jsonObject = new JSONObject(value);
            version = jsonObject.optInt(AD_VERSION);
        } catch (JSONException e) {
        }
        return version;
    }

    /**
     * A JSONException stops parsing where it happened and is swallowed, leaving fields already set
     * in place. Without an "ads" array, ads keeps its previous value, which is empty on a fresh
     * instance.
     */
    public void load(String value) {
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(value);
            ad_version = jsonObject.optInt(AD_VERSION);
            app_id = jsonObject.optInt(APP_ID);
            JSONArray adsArray = jsonObject.optJSONArray(ADS);
            if (adsArray != null) {
                // A present array replaces the list outright, so networks from a previous load do
                // not accumulate here, unlike the unit maps.
                ads = new ArrayList<>();
                for (int i = 0, len = adsArray.length(); i < len; i++) {
                    JSONObject itemObj = adsArray.optJSONObject(i);
                    AdNetwork adNetwork = new AdNetwork();
                    adNetwork.source = itemObj.optString(SOURCE);
                    adNetwork.app_id = itemObj.optString(APP_ID);
                    // Any other source is skipped entirely: neither its network nor its units are
                    // stored, so the lookup methods only see networks loaded with this source.
                    if("ironsrc".equals(adNetwork.source)) {//只同比最新广告
                        JSONArray units = itemObj.optJSONArray(UNITS);
                        if (units != null) {
                            adNetwork.units = new ArrayList<>();
                            for (int j = 0, len1 = units.length(); j < len1; j++) {

                                JSONObject unitsObj = units.optJSONObject(j);
                                AdUnit adUnit = new AdUnit();
                                adUnit.unit_id = unitsObj.optString(UNIT_ID);
                                adUnit.source = unitsObj.optString(SOURCE);
                                adUnit.type = unitsObj.optString(TYPE);
                                adUnit.name = unitsObj.optString(NAME);
                                adNetwork.units.add(adUnit);

                                //保存广告单元
                                AdConst.Type type = EnumUtil.valueOf(AdConst.Type.class, "name", adUnit.type);
                                switch (type) {//ironsrc sdk 暂时没有原生广告配置
                                    case TYPE_REWARDED_VIDEO:
                                        mRewardedMap.put(adUnit.name,adUnit);
                                        break;
                                    case TYPE_INTERSTITIAL:
                                        mInterMap.put(adUnit.name,adUnit);
                                        break;
                                    case TYPE_BANNER:
                                        mBannerMap.put(adUnit.name,adUnit);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        ads.add(adNetwork);
                    }
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Linear scan that returns the first network whose source matches, or null; TextUtils.equals
     * treats two nulls as equal.
     */
    public AdNetwork getNetworkBySource(String source){
        for(AdNetwork network : ads){
            if(TextUtils.equals(source,network.source)){
                return network;
            }
        }
        return null;
    }

    //获取广告单元
    public Map<String, AdUnit> getAdUnitMap(AdConst.Type type) {
         // Returns the internal map itself rather than a copy, so changes made by callers alter
         // this config's later lookups.
         HashMap<String, AdUnit> adUnitHashMap  = null;
        switch (type) {
            case TYPE_REWARDED_VIDEO:
                adUnitHashMap = mRewardedMap;
                break;
            case TYPE_INTERSTITIAL:
                adUnitHashMap = mInterMap;
                break;
            case TYPE_BANNER:
                adUnitHashMap = mBannerMap;
                break;
            default:
                break;
        }
        Preconditions.checkNotNull(adUnitHashMap);
        return adUnitHashMap;
    }

    /**
     * The unit is looked up by name only within the chosen format's map, so the same name stored
     * under another format is not found.
     */
    public AdUnit getAdUnit(  AdConst.Type type,String adName){
        Map<String, AdUnit> adUnitMap = getAdUnitMap(type);
       if(adUnitMap != null){
          AdUnit unit = adUnitMap.get(adName);
          Preconditions.checkNotNull(unit);
          return unit;
       }
        return null;
    }


    //获取网络去重
    public List<AdConst.Source> getUniqueSources(){
        // A HashSet drops repeated sources, so two networks with the same source yield one entry,
        // and the returned list has no defined order.
        HashSet<AdConst.Source> sourceList = new HashSet<>();
        for(AdNetwork adNetwork : ads){
            AdConst.Source source = EnumUtil.valueOf(AdConst.Source.class, "name", adNetwork.source);
            sourceList.add(source);
        }
        return new ArrayList<>(sourceList);
    }

}
