/*
 * Shows a splash screen that loads one native ad and then moves on to MainActivity. onCreate
 * starts a five-second timer and, on Android 6.0 and up, first checks for phone-state and storage
 * permissions; the ad is requested only once they are granted, otherwise the app settings page
 * opens and the activity finishes. fetchNativeLand inflates the layout and starts loading,
 * nativeListener receives the result, and showAD fills the views from the first response. The
 * timer, the close button and onResume all go through next(), whose canJump flag lets the switch
 * to MainActivity happen only while the activity is in the foreground.
 */
package com.ads.game;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.VivoNativeAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SplashActivity extends Activity {

    private static final String TAG = "vivo";

    /**
     * Two-step gate read by next(): a call with it false only sets it to true, and a call with it
     * true launches MainActivity; onPause clears it and onResume sets it.
     */
    public boolean canJump = false;

    private VivoNativeAd mVivoNativeAd;

    /**
     * First response of the latest load, set just before showAD runs and read again when the ad
     * background is clicked.
     */
    private NativeResponse adItem;
    private ViewGroup mWebSiteAdView;
    private ViewGroup mAppDownloadAdView;

    /**
     * Ad position id read from the "AD_NAITVE" key of Constans.sdkJson; stays null if that lookup
     * throws on the first call.
     */
    private String AD_NAITVE;


    protected AQuery mAQuery;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onResume has normally set canJump to true by now, so this call jumps at once; if the
        // activity is paused when it fires, it only sets canJump to true and the next onResume
        // makes the jump.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //跳转至你的应用主界面
                next();
            }
        }, 5000);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {       //Android 6.0
            checkAndRequestPermission();         //权限检测请求
        } else {
            // Below Android 6.0 these permissions are granted at install time, so the ad is loaded
            // straight away.
            fetchNativeLand();
        }
    }

    /*******************START权限申请*****************************/
    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // 权限都已经有了，那么直接调用SDK
        if (lackedPermission.size() == 0) {
            fetchNativeLand();
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限，如果获得权限就可以调用SDK，否则不要调用SDK。
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // Only the missing permissions are requested; the answer arrives later in
            // onRequestPermissionsResult.
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * Returns true only if no entry is PERMISSION_DENIED. An empty array (an interrupted request) returns false.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for(int grantResult : grantResults){
            if(grantResult == PackageManager.PERMISSION_DENIED){
                return false;
            }
        }
        return grantResults.length > 0;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1024 must match the code passed in requestPermissions. An empty grantResults array
        // counts as refused.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            fetchNativeLand();
        } else {
            // 如果用户没有授权，那么应该说明意图，引导用户去设置里面授权。
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            // The "package:" URI names this app so its own details page opens; finish() then
            // closes the splash screen.
            Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.setData(Uri.parse("package:" + getPackageName()));
            startActivity(i);
            finish();
        }
    /*******************END权限申请*****************************/
    }

    private void fetchNativeLand() {
        // The layout and every view id are resolved by name at run time through getResourceId
        // rather than through R fields.
        setContentView(getResourceId("activity_native_ad", "layout"));

        try {
            // On a JSONException only the stack trace is printed, and loading still goes ahead
            // with the field's current value.
            AD_NAITVE = Constans.sdkJson.getString("AD_NAITVE");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mAppDownloadAdView = (ViewGroup)findViewById( getResourceId("app_layout", "id"));
        mWebSiteAdView = (ViewGroup)findViewById( getResourceId("website_ad_layout", "id"));



        mAQuery  = new AQuery(this);



        // nativeListener is an instance field initializer, so it is already set when passed here;
        // loadAd reports back through it.
        mVivoNativeAd = new VivoNativeAd(this, AD_NAITVE, nativeListener);

        mVivoNativeAd.loadAd();




        // Because canJump is true while the activity is resumed, a tap here calls next() and jumps
        // immediately.
        mAQuery.id( getResourceId("close", "id")).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    private void showAD() {
        Log.e(TAG, "showAD: "+adItem.getAdType());
        if (adItem != null) {
            Log.e(TAG, "showAD:"+adItem.getAdType()+ " "+adItem.getDesc());
            mAppDownloadAdView.setVisibility(View.VISIBLE);
            // Any type other than 1 or 2 fills no views, but exposure is still reported and the
            // click handler still set.
            if (adItem.getAdType() == 1) {
                ImageView image = (ImageView) SplashActivity.this.findViewById( getResourceId("app_icon_view", "id"));
                // The logo bitmap is shown first, then AQuery replaces it with the image at
                // getIconUrl, cached on disk but not in memory.
                image.setImageBitmap(adItem.getAdLogo());
                mAQuery.id( getResourceId("app_icon_view", "id")).image(adItem.getIconUrl(), false, true);

                mAQuery.id( getResourceId("app_title_view", "id")).text(adItem.getTitle());

                mAQuery.id( getResourceId("app_desc_view", "id")).text(adItem.getDesc());


            } else if (adItem.getAdType() == 2) {
                ImageView Iconimage = (ImageView) SplashActivity.this.findViewById( getResourceId("app_icon_view", "id"));
                Iconimage.setImageBitmap(adItem.getAdLogo());
                mAQuery.id( getResourceId("app_icon_view", "id")).image(adItem.getIconUrl(), false, true);

                mAQuery.id( getResourceId("app_title_view", "id")).text(adItem.getTitle());

                mAQuery.id( getResourceId("app_desc_view", "id")).text(adItem.getDesc());

                Button installBt = (Button) SplashActivity.this.findViewById( getResourceId("install_btn", "id"));
                // Statuses 0 and 1 both get the bg_install_btn background; any other status keeps
                // the button's existing background.
                switch (adItem.getAPPStatus()) {
                    case 0:
                        installBt.setBackgroundDrawable(SplashActivity.this.getResources().getDrawable( getResourceId("bg_install_btn", "drawable")));
                        break;
                    case 1:
                        installBt.setBackgroundDrawable(SplashActivity.this.getResources().getDrawable( getResourceId("bg_install_btn", "drawable")));
                        break;
                    default:
                        break;
                }

            }

            // Exposure is reported with mWebSiteAdView as the view, and taps on the bg view are
            // forwarded to the same response.
            adItem.onExposured(mWebSiteAdView);

            mAQuery.id( getResourceId("bg", "id")).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adItem.onClicked(v);
                }
            });
        }
    }

    private int getResourceId(String name, String type) {
        // Resources.getIdentifier returns 0 when this package has no resource with that name and
        // type.
        return SplashActivity.this.getResources().getIdentifier(name, type, SplashActivity.this.getPackageName());
    }

    private void next() {
        if (canJump) {
            toNextActivity();
        } else {
            canJump = true;
        }
    }

    private void toNextActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // finish() removes the splash from the back stack, so going back from MainActivity does
        // not return here.
        finish();
    }

    NativeAdListener nativeListener = new NativeAdListener() {
        @Override
        public void onADLoaded(List<NativeResponse> list) {
            // Only the first response is used; a null or empty list just logs, and the screen
            // waits for the timer or close button.
            if (list != null && list.size() > 0) {
                adItem = list.get(0);
                showAD();
            } else {
                Log.i(TAG, "NOADReturn");
            }
        }

        @Override
        public void onNoAD(AdError adError) {
        }

    };

    private void showTip(String msg) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag makes a timer firing while paused only re-set it, so MainActivity is
        // not started in the background.
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // canJump true here means next() was called while paused, so the deferred jump happens
        // now; otherwise the flag is just set for the next call.
        if (canJump) {
            next();
        }
        canJump = true;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键和Home键
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Returning true consumes the key, so it never reaches the default handling that would
            // leave the screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
