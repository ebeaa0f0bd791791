// Stand-in for the vivo ad SDK's manager (an ad service, not rebuilt here): init only logs the app id.
package com.vivo.mobilead.manager;

import android.content.Context;
import android.util.Log;

public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
        Log.i("vivo", "VivoAdManager.init " + appId);
    }
}
