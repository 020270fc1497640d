/*
 * Copies a JSONObject's top-level keys into a HashMap; nested objects and arrays stay org.json
 * values, and a JSON null stays the JSONObject.NULL that opt returns.
 */
package com.valvatec.sdk.util;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JsonObjectUtils {

    public static Map<String, Object> jsonToMap(JSONObject json) {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.opt(key));
        }
        return map;
    }
}
