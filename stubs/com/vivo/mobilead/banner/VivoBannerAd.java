// Stand-in for the vivo ad SDK's banner (an ad service, not rebuilt here): with an ad id it gives a
// plain coloured strip to show; an empty id fails the load.
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

public class VivoBannerAd {
    private TextView adView;

    public VivoBannerAd(Activity activity, String adId, final IAdListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (TextUtils.isEmpty(adId)) {
            main.post(() -> listener.onAdFailed(new VivoAdError("empty banner ad id")));
            return;
        }
        adView = new TextView(activity);
        adView.setText("AD banner " + adId);
        adView.setGravity(Gravity.CENTER);
        adView.setTextColor(Color.WHITE);
        adView.setBackgroundColor(0xFF1565C0);
        adView.setHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
        main.post(() -> {
            listener.onAdReady();
            listener.onAdShow();
        });
    }

    /**
     * An empty body here, whereas the SDK sets the banner's refresh interval.
     */
    public void setRefresh(int seconds) {
    }

    public View getAdView() {
        return adView;
    }

    public void destroy() {
        adView = null;
    }
}
