// Stand-in for the vivo ad SDK's rewarded video (an ad service, not rebuilt here): loading gives a
// video to play; an empty ad id fails the load.
package com.vivo.ad.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class VideoAD {
    private final String adId;
    private final VideoAdListener listener;

    public VideoAD(Activity activity, String adId, VideoAdListener listener) {
        this.adId = adId;
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adId)) {
                listener.onAdFailed("empty video ad id");
            } else {
                listener.onAdLoad(new VideoADResponse(listener));
            }
        });
    }
}
