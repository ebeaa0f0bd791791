// Stand-in for the vivo ad SDK's listener of rewarded videos.
package com.vivo.ad.video;

public interface VideoAdListener {
    void onAdLoad(VideoADResponse videoADResponse);

    void onAdFailed(String error);

    void onVideoStart();

    void onVideoCompletion();

    void onVideoClose(int position);

    void onVideoError(String error);

    void onFrequency();

    void onNetError(String error);
}
