/*
 * Separate screen that loads one native ad and fills its layout with it. Layout, view and drawable
 * references are all resolved by name with getIdentifier at runtime, so the layout must define
 * those names. onCreate reads the AD_NAITVE slot key from Constans.sdkJson, starts the load with
 * this activity as listener, and wires the close view to finish. When the SDK calls onADLoaded,
 * the first response is kept in adItem, and showAD binds its icon, title and description, reports
 * the exposure and forwards taps on the background to the ad.
 */
package com.ads.game;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.VivoNativeAd;

import java.util.List;

import org.json.JSONException;

public class NativeAdActivity extends Activity implements NativeAdListener {
    private static final String TAG = "TAG";
    protected AQuery mAQuery;
    private ViewGroup mAppDownloadAdView;
    private ViewGroup mWebSiteAdView;
    private VivoNativeAd mVivoNativeAd;
    /**
     * First ad from the last load; showAD and the background click handler read it.
     */
    private NativeResponse adItem;

    private Context mContext;

    /**
     * Slot key stored in the config under the name AD_NAITVE.
     */
    private String AD_NAITVE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getIdentifier resolves by name and returns 0 when nothing matches.
        setContentView(getResources().getIdentifier("activity_native_ad", "layout", getPackageName()));
        mContext = this;
        try {
            // On a missing key AD_NAITVE stays null and is still passed to VivoNativeAd.
            AD_NAITVE = Constans.sdkJson.getString("AD_NAITVE");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mAppDownloadAdView = (ViewGroup) findViewById(getResources().getIdentifier( "app_layout","id", getPackageName()));
        mWebSiteAdView = (ViewGroup) findViewById(getResources().getIdentifier( "website_ad_layout","id", getPackageName()));
        mAQuery = new AQuery(this);
        // This activity is the listener, so results arrive in onADLoaded or onNoAD.
        mVivoNativeAd = new VivoNativeAd(this, AD_NAITVE, this);
        mVivoNativeAd.loadAd();
        // The close view just finishes this activity, returning to the game screen below it.
        mAQuery.id(getResources().getIdentifier( "close","id", getPackageName()))
                .clicked(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    /**
     * Binds adItem to the views. Types 1 and 2 both set the logo, load the icon URL into the same
     * view and fill title and description; type 2 also styles the install button by app status.
     * Any other type skips binding but still gets exposure reporting and click forwarding.
     */
    private void showAD() {
        Log.e("vivo", "showAD: " + adItem.getAdType());
        if (adItem != null) {
            Log.e("vivo", "showAD:" + adItem.getAdType() + " " + adItem.getDesc());
            // The app layout is made visible whatever the ad type.
            mAppDownloadAdView.setVisibility(View.VISIBLE);
            if (adItem.getAdType() == 1) {
                ImageView adicon = (ImageView) findViewById(getResources().getIdentifier( "app_icon_view","id", getPackageName()));
                // The logo bitmap is set first, then AQuery loads the icon URL into the same view
                // with memory cache off and file cache on.
                adicon.setImageBitmap(adItem.getAdLogo());
                mAQuery.id(getResources().getIdentifier( "app_icon_view","id", getPackageName()))
                        .image(adItem.getIconUrl(), false, true);
                mAQuery.id(getResources().getIdentifier( "app_title_view","id", getPackageName())).text(adItem.getTitle());
                mAQuery.id(getResources().getIdentifier( "app_desc_view","id", getPackageName())).text(adItem.getDesc());

            } else if (adItem.getAdType() == 2) {
                ImageView adicon = (ImageView) findViewById(getResources().getIdentifier( "app_icon_view","id", getPackageName()));
                adicon.setImageBitmap(adItem.getAdLogo());
                mAQuery.id(getResources().getIdentifier( "app_icon_view","id", getPackageName()))
                        .image(adItem.getIconUrl(), false, true);
                mAQuery.id(getResources().getIdentifier( "app_title_view","id", getPackageName())).text(adItem.getTitle());
                mAQuery.id(getResources().getIdentifier( "app_desc_view","id", getPackageName())).text(adItem.getDesc());
                Button installBt = (Button) findViewById(getResources().getIdentifier( "install_btn","id", getPackageName()));
                // Status 0 and 1 use the same drawable; other values leave the button as laid out.
                switch (adItem.getAPPStatus()) {
                    case 0:
                        installBt.setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier( "bg_install_btn","drawable", getPackageName())));
                        break;
                    case 1:
                        installBt.setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier( "bg_install_btn","drawable", getPackageName())));
                        break;

                }
            }

            // Exposure is reported against mWebSiteAdView.
            adItem.onExposured(mWebSiteAdView);
            // Taps on the background view are forwarded to the ad together with the tapped view.
            mAQuery.id(getResources().getIdentifier( "bg","id", getPackageName())).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adItem.onClicked(v);
                }
            });

        }
    }


    @Override
    public void onADLoaded(List<NativeResponse> list) {
        // Only the first response is used; a null or empty list is just logged.
        if (list != null && list.size() > 0) {
            adItem = list.get(0);
            showAD();
        } else {
            Log.i(TAG, "NOADReturn");
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.i(TAG, "onNoAD:" + adError);
    }


    /**
     * Same lookup as the inline getIdentifier calls above.
     */
    private int getResourceId(String name, String type) {
        return  getResources().getIdentifier(name, type, getPackageName());
    }



}
