// Stand-in for a loaded rewarded video of the vivo ad SDK: playing it starts and completes it.
package com.vivo.ad.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class VideoADResponse {
    private final VideoAdListener listener;

    VideoADResponse(VideoAdListener listener) {
        this.listener = listener;
    }

    public void playVideoAD(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Completes at once, unlike the SDK, which plays the video first.
            listener.onVideoStart();
            listener.onVideoCompletion();
        });
    }
}
