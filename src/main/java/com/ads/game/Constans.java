/*
 * Process-wide static state shared between the startup code and activities: the parsed SDK config
 * JSON and a background index.
 */
package com.ads.game;

import org.json.JSONObject;


public class Constans {
    public static int BackgroundIndex = 1;
    public static JSONObject sdkJson;

}
