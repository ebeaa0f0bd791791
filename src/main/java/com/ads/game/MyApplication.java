/*
 * Runs at process start, before any activity: loads sdkinfo.json from the app assets into
 * Constans.sdkJson, which the activities read later, then initializes the payment SDK and the ad
 * manager with the VIVO_APPID value.
 */
package com.ads.game;

import android.app.Application;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        JSONObject sdkJson = parseJSONWithJSONObject("sdkinfo.json");
        Constans.sdkJson = sdkJson;
        String VIVO_APPID = null;
        try {
            // If the key is missing, VIVO_APPID stays null and is still passed to both init calls.
            VIVO_APPID = sdkJson.getString("VIVO_APPID");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VivoUnionSDK.initSdk(this, VIVO_APPID, false);
        VivoAdManager.getInstance().init(this, VIVO_APPID);

    }

    /**
     * Reads the whole asset as text and parses it as one JSON object; returns null if the file
     * cannot be opened or read, or if the text is not valid JSON.
     */
    private JSONObject parseJSONWithJSONObject( final String fileName)
    {
        String Result = "";
        try (InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName)))
        {
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            // Lines are joined with no separator; JSON treats line breaks between tokens as
            // whitespace, so parsing is unaffected.
            while((line = bufReader.readLine()) != null)
                Result += line;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return null;
        }
        try
        {
            return new JSONObject(Result);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
