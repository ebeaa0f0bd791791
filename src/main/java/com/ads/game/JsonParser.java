/*
 * Static helper for reading string fields where a missing JSON object or key must not throw.
 */
package com.ads.game;

import org.json.JSONObject;

public class JsonParser {

    /** The value under key as a string; "" when the object is null or has no such key. */
    public static String getString(JSONObject json, String key) {
        return json == null ? "" : json.optString(key);
    }
}
