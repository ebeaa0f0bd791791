// Stand-in for the vivo ad SDK's native ad loader (an ad service, not rebuilt here): it serves the
// ads that the host put in STOCK, the ad network's holdings; an empty ad id or an empty stock
// gives onNoAD.
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;

import java.util.ArrayList;
import java.util.List;

public class VivoNativeAd {
    public static final List<NativeResponse> STOCK = new ArrayList<NativeResponse>();

    private final String adId;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, String adId, NativeAdListener listener) {
        this.adId = adId;
        this.listener = listener;
    }

    public void loadAd() {
        final List<NativeResponse> ads = new ArrayList<NativeResponse>(STOCK);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adId)) {
                listener.onNoAD(new AdError("empty native ad id"));
            } else if (ads.isEmpty()) {
                listener.onNoAD(new AdError("no native ad"));
            } else {
                listener.onADLoaded(ads);
            }
        });
    }
}
