/*
 * Hosts the Unity player and bridges it to the vivo payment and ad SDKs. Public request methods
 * such as showBannerAd or doPay only post a message to mHandler, whose handleMessage sends it to
 * the matching Handler* method on the thread that built the activity. onCreate must run first: it
 * copies IDs and ad slot keys from Constans.sdkJson into static fields and builds the bottom
 * banner that later show and hide requests toggle. Results go back to Unity through
 * UnitySendMessage on the "sdkManager" object: PayCallBack after a successful payment,
 * QuitCallBack when exit is confirmed, and VideoCallBack when a reward video finishes.
 */
package com.ads.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.vivo.ad.video.VideoAD;
import com.vivo.ad.video.VideoADResponse;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.interstitial.VivoInterstialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {
    static final String TAG = "vivo";
    /**
     * Static so the static pay listener, pay callback and HandlerExitGame can reach the current
     * activity; it is set in onCreate, so those must not run before it.
     */
    private static Activity activity = null;
    /**
     * Filled from the config in onCreate; appKey is only used to sign the order request and is
     * never put into the sent parameters.
     */
    private static String appId;
    private static String cpId;
    private static String appKey;

    /**
     * Ad slot keys read from the config; each ad object is created with its key at the moment it
     * is requested.
     */
    private static String AD_BANNER;
    private static String AD_INTER;

    private static String AD_VIDEO;

    private ViewGroup mBannerContainer;
    private static VivoBannerAd mBannerAd;
    private VideoAD mVideoAD;
    private static VivoInterstialAd mInterlAd;

    /**
     * Message codes for mHandler; each public request method sends one of them, and handleMessage
     * maps each code to one Handler* method.
     */
    private static final int MSG_DO_PAY = 1001;
    private static final int MSG_EXIT_GAME = 1002;
    private static final int MSG_SHOW_INTER = 1003;
    private static final int MSG_SHOW_BANNER = 1004;
    private static final int MSG_SHOW_NATIVE = 1005;
    private static final int MSG_SHOW_VIDEO = 1006;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Stored before anything else so static members see this instance.
        activity = this;
        // getString throws on a missing key, so one absent key skips every assignment after it and
        // leaves those fields null.
        try {
            appId = Constans.sdkJson.getString("VIVO_APPID");
            cpId = Constans.sdkJson.getString("VIVO_CPID");
            appKey = Constans.sdkJson.getString("VIVO_APPKEY");

            AD_BANNER = Constans.sdkJson.getString("AD_BANNER");
            AD_INTER = Constans.sdkJson.getString("AD_INTER");
            AD_VIDEO = Constans.sdkJson.getString("AD_VIDEO");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Built here so the banner exists before any showBannerAd request, since HandlerShowBanner
        // reads mBannerAd directly.
        HandlerBannerAd();
    }


    /**
     * A no-argument Handler binds to the looper of the thread constructing the activity, so all
     * Handler* work runs there rather than on the caller's thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DO_PAY:
                    HandlerDoPay();
                    break;
                case MSG_EXIT_GAME:
                    HandlerExitGame();
                    break;
                case MSG_SHOW_INTER:
                    HandlerInterAd();
                    break;
                case MSG_SHOW_BANNER:
                    // Visibility flag packed under "BRET" by showBannerAd.
                    boolean show = msg.getData().getBoolean("BRET");
                    HandlerShowBanner(show);
                    break;
                case MSG_SHOW_NATIVE:
                    HandlerNativeAd();
                    break;
                case MSG_SHOW_VIDEO:
                    HandlerVideo();
                    break;

                // Unknown codes are ignored.
                default:
            }
        }
    };

    /**
     * Payment state shared by the static listener and callback; mPayType picks the cashier call
     * and is only ever set to 1 in this class, so pay() is the path taken.
     */
    private static VivoPayInfo mVivoPayInfo;
    private static int mPayType = 1;
    private static RequestQueue mQueue;
    /**
     * Handles the order server's reply to HandlerDoPay: on respCode "200" it builds a VivoPayInfo
     * from the returned amount, signature and order number plus appId, and opens the SDK cashier;
     * any other code is logged and shown as an error toast.
     */
    private static Response.Listener<String> mResponseListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            String respCode = null;
            JSONObject jsonObject = null;
            try {
                // Parse errors are swallowed, leaving jsonObject null.
                jsonObject = new JSONObject(response);
            } catch (JSONException e) {
            }
            respCode = JsonParser.getString(jsonObject, "respCode");

            if (respCode.equals("200")) {

                mVivoPayInfo = new VivoPayInfo("打赏", "打赏一元",JsonParser.getString(jsonObject, "orderAmount"), JsonParser.getString(jsonObject, "vivoSignature"), appId, JsonParser.getString(jsonObject, "vivoOrder"), null);
                // 1 opens the standard cashier; 2 and 3 call payNow with a last argument of 1 or
                // 2.
                if (mPayType == 1) {
                    VivoUnionSDK.pay(activity, mVivoPayInfo, mVivoPayCallback);
                } else if (mPayType == 2) {
                    VivoUnionSDK.payNow(activity, mVivoPayInfo, mVivoPayCallback, 1);
                } else if (mPayType == 3) {
                    VivoUnionSDK.payNow(activity, mVivoPayInfo, mVivoPayCallback, 2);
                }
            } else {
                Log.d("vivo", JsonParser.getString(jsonObject, "respCode"));
                Toast.makeText(activity, "获取订单错误", Toast.LENGTH_LONG).show();
            }
        }
    };


    /**
     * Starts a payment: builds the order fields, signs them with appKey, and POSTs them as form
     * parameters to the order URL from the config, falling back to a built-in default. The reply
     * goes to mResponseListener; a network or HTTP failure only shows a toast. Static, so it
     * depends on onCreate having set activity, appId, cpId and appKey.
     */
    public static void HandlerDoPay() {
        Log.d("vivo", "Start Pay !!!");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderAmount", "1.00");
        params.put("orderDesc", "打赏一元");
        params.put("orderTitle", "打赏");
        // Order time is 14 digits, year down to seconds, in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String orderTime = format.format(new Date());
        params.put("orderTime", orderTime);
        params.put("storeId", cpId);
        params.put("appId", appId);
        // A random UUID string has 36 characters; removing its 4 hyphens leaves a 32 hex digit
        // store order number, new for every attempt.
        String uuid = UUID.randomUUID().toString();
        String storeOrder = uuid.replaceAll("-", "");
        params.put("storeOrder", storeOrder);
        params.put("version", "1.0.0");

        // Signed before signature and signMethod are added, so those two fields are not part of
        // the signed content; adding them earlier would change the signature.
        String sign = VivoSignUtils.getVivoSign(params, appKey);
        params.put("signature", sign);
        params.put("signMethod", "MD5");

        // The queue is created once and reused by later payments.
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(activity);
        }

        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, Constans.sdkJson.optString("VIVO_ORDER_URL", "https://pay.vivo.com.cn/vivoPay/getVivoOrderNum"), mResponseListener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(activity, "获取参数错误", Toast.LENGTH_SHORT).show();
            }
        }) {
            // Volley sends this map as the form-encoded POST body; it is the same map that was
            // signed above.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        mQueue.add(jsonObjectRequest);
        mQueue.start();

    }

    /**
     * Reports the cashier result: success shows a toast and notifies Unity through PayCallBack
     * with an empty message, while failure only shows a toast, so Unity hears nothing.
     */
    private static VivoPayCallback mVivoPayCallback = new VivoPayCallback() {
        @Override
        public void onVivoPayResult(String statuCode, boolean success, String msg) {
            if (success) {
                Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                UnityPlayer.UnitySendMessage("sdkManager", "PayCallBack", "");
            } else {
                Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    };



    /**
     * The banner listener only logs; loading and refreshing are left to the SDK.
     */
    private IAdListener BannerAdListener = new IAdListener() {
        @Override
        public void onAdShow() {
            Log.i(TAG, "onAdShow");
        }

        @Override
        public void onAdFailed(VivoAdError reason) {
            Log.i(TAG, "reason: " + reason);
        }

        @Override
        public void onAdReady() {
            Log.i(TAG, "onAdReady");
        }

        @Override
        public void onAdClick() {
            Log.i(TAG, "onAdClick");
        }

        @Override
        public void onAdClosed() {
            Log.i(TAG, "onAdClosed");

        }
    };

    /**
     * Adds a full-width, content-height FrameLayout pinned to the bottom centre over the Unity
     * view, then creates the banner and adds its view if the SDK already returns one. Must run
     * after AD_BANNER has been read.
     */
    private void HandlerBannerAd() {
        FrameLayout layout = new FrameLayout(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // addContentView layers the container on top of the existing content instead of replacing
        // the Unity view.
        MainActivity.super.addContentView(layout, layoutParams);
        mBannerContainer = layout;

        mBannerAd = new VivoBannerAd(this, AD_BANNER, BannerAdListener);
        // Passes a refresh interval of 30 to the SDK.
        mBannerAd.setRefresh(30);
        View adView = mBannerAd.getAdView();
        // getAdView may return null, in which case the container stays empty.
        if (adView != null) {
            mBannerContainer.addView(adView);
        }

    }

    /**
     * Removes the banner's views, including any still animating out, and destroys the banner ad.
     */
    private void closeAD() {
        mBannerContainer.removeAllViews();
        mBannerContainer.clearDisappearingChildren();
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }
    }


    /**
     * Toggles the existing banner view rather than reloading it; INVISIBLE keeps the space the
     * view occupies. Does nothing while the SDK has no view.
     */
    private void HandlerShowBanner(boolean show) {
        View myView = mBannerAd.getAdView();
        if (null != myView) {
            if (show) {
                myView.setVisibility(View.VISIBLE);
            } else {
                myView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Shows the SDK exit dialog; only a confirmation reaches Unity, through QuitCallBack, and
     * cancelling does nothing.
     */
    public static void HandlerExitGame() {
        Log.d("vivo", "Exit Game!!!");

        VivoUnionSDK.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
            }

            @Override
            public void onExitConfirm() {
                UnityPlayer.UnitySendMessage("sdkManager", "QuitCallBack", "");
            }
        });

    }


    /**
     * Interstitial listener that shows the ad as soon as it is ready, so one request both loads
     * and displays it.
     */
    private IAdListener InterAdListener = new IAdListener() {
        @Override
        public void onAdReady() {
            Log.i(TAG, "onAdReady");
            if (mInterlAd != null) {
                mInterlAd.showAd();
            }
        }

        @Override
        public void onAdShow() {
            Log.i(TAG, "onAdShow");
        }

        @Override
        public void onAdFailed(VivoAdError reason) {
            Log.i(TAG, "Inter reason: " + reason);
        }

        @Override
        public void onAdClick() {
            Log.i(TAG, "onAdClick");
        }

        @Override
        public void onAdClosed() {
            Log.i(TAG, "onAdClosed");

        }
    };

    /**
     * Each call replaces mInterlAd with a new ad and loads it; InterAdListener.onAdReady then
     * shows whichever instance mInterlAd holds at that moment.
     */
    public void HandlerInterAd() {
        mInterlAd = new VivoInterstialAd(this, AD_INTER, InterAdListener);
        mInterlAd.load();
    }


    /**
     * Opens NativeAdActivity, which loads and shows the native ad on its own screen.
     */
    public void HandlerNativeAd() {
        Log.e(TAG, "NativeID----Go");
        Intent intent=new Intent(this,NativeAdActivity.class);
        startActivity(intent);
    }


    /**
     * Reward video listener: a loaded ad plays at once on the stored activity, and only a full
     * completion sends VideoCallBack to Unity; early close, playback errors, frequency limits and
     * network errors are only logged.
     */
    VideoAdListener videoListener = new VideoAdListener() {
        @Override
        public void onAdLoad(VideoADResponse videoADResponse) {
            Log.e(TAG, "Video_ onAdLoad: ");
            videoADResponse.playVideoAD(activity);
        }

        @Override
        public void onAdFailed(String e) {
            Log.e(TAG, "Video_ onAdFailed: " + e);
        }

        @Override
        public void onVideoStart() {

        }

        @Override
        public void onVideoCompletion() {
            Log.e(TAG, "Video_ 视频播放完成，奖励发放成功 ");
            UnityPlayer.UnitySendMessage("sdkManager", "VideoCallBack", "");
        }

        @Override
        public void onVideoClose(int i) {
            Log.e(TAG, "Video_ 视频播放被用户中断 ");
        }

        @Override
        public void onVideoError(String e) {
            Log.e(TAG, "Video_ 视频播放错误 ");
        }

        @Override
        public void onFrequency() {
            Log.e(TAG, "Video_ 广告请求过于频繁 ");
        }

        @Override
        public void onNetError(String s) {
            Log.e(TAG, "Video_ onNetError " + s);
        }
    };

    /**
     * A new VideoAD for every request; videoListener plays it once it has loaded.
     */
    private void HandlerVideo() {
        mVideoAD = new VideoAD(this, AD_VIDEO, videoListener);
        mVideoAD.loadAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Tears down the banner; mBannerContainer was created in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBannerContainer.removeAllViews();
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }
    }


        /**
         * Takes the wanted banner visibility, queues MSG_SHOW_BANNER with the flag under "BRET"
         * and returns at once, so the change happens later on the handler's thread.
         */
        public void showBannerAd(boolean active) {
            Message msg = Message.obtain();
            msg.what = MSG_SHOW_BANNER;
            Bundle b = new Bundle();
            b.putBoolean("BRET", active);
            msg.setData(b);
            mHandler.sendMessage(msg);
            Log.e(TAG, "showBannerAd: " + active);
        }

        /**
         * Queues the exit dialog; the answer arrives later through QuitCallBack.
         */
        public void exitGame() {
            Message msg = Message.obtain();
            msg.what = MSG_EXIT_GAME;
            mHandler.sendMessage(msg);

        }

        public void showInterAd() {
            Message msg = Message.obtain();
            msg.what = MSG_SHOW_INTER;
            mHandler.sendMessage(msg);
        }

        /**
         * Writes index into the shared Constans.BackgroundIndex before queuing, so it is already
         * set when the native ad screen starts.
         */
        public void showNativeAd(int index) {
            Constans.BackgroundIndex = index;
            Message msg = Message.obtain();
            msg.what = MSG_SHOW_NATIVE;
            mHandler.sendMessage(msg);
        }

        /**
         * Queues a payment; the outcome arrives later as PayCallBack or a toast.
         */
        public void doPay() {
            Message msg = Message.obtain();
            msg.what = MSG_DO_PAY;
            mHandler.sendMessage(msg);
        }

        /**
         * Queues a reward video load, which plays as soon as it loads.
         */
        public void showVideoAd() {
            Message msg = Message.obtain();
            msg.what = MSG_SHOW_VIDEO;
            mHandler.sendMessage(msg);
        }

    }
