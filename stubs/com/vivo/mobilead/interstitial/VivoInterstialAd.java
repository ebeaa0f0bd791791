// Stand-in for the vivo ad SDK's interstitial (an ad service, not rebuilt here): load makes it ready,
// showAd shows it; an empty ad id fails the load.
package com.vivo.mobilead.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

public class VivoInterstialAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adId;
    private final IAdListener listener;

    public VivoInterstialAd(Activity activity, String adId, IAdListener listener) {
        this.adId = adId;
        this.listener = listener;
    }

    public void load() {
        if (TextUtils.isEmpty(adId)) {
            main.post(() -> listener.onAdFailed(new VivoAdError("empty interstitial ad id")));
        } else {
            main.post(listener::onAdReady);
        }
    }

    public void showAd() {
        main.post(listener::onAdShow);
    }
}
