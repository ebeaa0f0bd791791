// Stand-in for a native ad of the vivo ad SDK (an ad service, not rebuilt here): what the host stocked,
// with a plain solid logo; exposure and clicks are logged, and an exposure without a view counts none.
package com.vivo.ad.nativead;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

public class NativeResponse {
    private final int adType;
    private final String title;
    private final String desc;
    private final String iconUrl;
    private final int appStatus;

    public NativeResponse(int adType, String title, String desc, String iconUrl, int appStatus) {
        this.adType = adType;
        this.title = title;
        this.desc = desc;
        this.iconUrl = iconUrl;
        this.appStatus = appStatus;
    }

    public int getAdType() {
        return adType;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getAPPStatus() {
        return appStatus;
    }

    public Bitmap getAdLogo() {
        Bitmap logo = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        logo.eraseColor(0xFF9E9E9E);
        return logo;
    }

    public void onExposured(View view) {
        if (view != null) {
            Log.i("vivo", "onExposured: " + title);
        }
    }

    public void onClicked(View view) {
        Log.i("vivo", "onClicked: " + title);
    }
}
