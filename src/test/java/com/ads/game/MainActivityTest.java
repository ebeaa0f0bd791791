/*
 * Robolectric tests of MainActivity's banner, interstitial, native page, rewarded video and exit
 * calls. They check views, started intents and the lines the stubs log under "vivo", "TAG" and
 * "Unity". Each test launches through launch(), which clears the log after start-up, so the
 * assertions see only what the call under test produced. The native page is opened by hand from
 * the intent MainActivity started, as the system would.
 */
package com.ads.game;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.VivoNativeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so a test can drive the lifecycle further, as the banner test does down to destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /**
     * The stock is static, so it is emptied and refilled before every test with a type 1 ad whose
     * icon comes from the shared local server.
     */
    @Before
    public void stockOneAd() throws Exception {
        VivoNativeAd.STOCK.clear();
        VivoNativeAd.STOCK.add(new NativeResponse(1, "Title", "Desc", Launcher.serveIcon(), 0));
    }

    private void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Runs the stub callbacks that loading posted, such as the banner's onAdReady and
        // onAdShow, before the log is cleared.
        shadowOf(getMainLooper()).idle();
        ShadowLog.clear();
    }

    /**
     * Fails with NullPointerException if showNativeAd started nothing. The trailing idle lets the
     * page's ad load callback run.
     */
    private Activity openNativePage(int index) {
        main.showNativeAd(index);
        shadowOf(getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NativeAdActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(NativeAdActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return page;
    }

    @Test
    public void bannerSitsAtTheBottomHidesShowsAndGoesOnDestroy() {
        launch();
        View banner = Launcher.banner(main);
        ViewGroup container = (ViewGroup) banner.getParent();
        // The banner's parent is pinned to the bottom centre of the screen.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        assertEquals(View.VISIBLE, banner.getVisibility());

        main.showBannerAd(false);
        shadowOf(getMainLooper()).idle();
        // Hiding makes the banner INVISIBLE rather than GONE, so it keeps its place in the layout.
        assertEquals(View.INVISIBLE, banner.getVisibility());
        main.showBannerAd(true);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());

        controller.pause().stop().destroy();
        // Destroying the activity empties the container, so no banner view outlives the game
        // screen.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void interstitialIsShownWhenReady() {
        launch();
        main.showInterAd();
        shadowOf(getMainLooper()).idle();
        assertTrue(Launcher.logged("vivo", "onAdReady"));
        assertTrue(Launcher.logged("vivo", "onAdShow"));
    }

    @Test
    public void nativePageShowsTheAdReportsItAndCloses() {
        launch();
        Activity page = openNativePage(2);
        // The index passed to showNativeAd is stored in Constans.BackgroundIndex; here 2.
        assertEquals(2, Constans.BackgroundIndex);
        ImageView icon = page.findViewById(Launcher.id(page, "app_icon_view"));
        // The icon arrives over HTTP off the main thread, so the looper is run for up to 5 s until
        // it is set.
        Launcher.settle(() -> icon.getDrawable() != null, 5000);

        assertNotNull(icon.getDrawable());
        assertEquals("Title", ((TextView) page.findViewById(Launcher.id(page, "app_title_view"))).getText().toString());
        assertEquals("Desc", ((TextView) page.findViewById(Launcher.id(page, "app_desc_view"))).getText().toString());
        // The stub logs an exposure only for a non-null view, so this line shows the page reported
        // the ad together with its view.
        assertTrue(Launcher.logged("vivo", "onExposured: Title"));
        page.findViewById(Launcher.id(page, "bg")).performClick();
        assertTrue(Launcher.logged("vivo", "onClicked: Title"));
        page.findViewById(Launcher.id(page, "close")).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void completedVideoRewardsTheGame() {
        launch();
        main.showVideoAd();
        shadowOf(getMainLooper()).idle();
        // The stub video starts and completes in one posted step; the parentheses are escaped
        // because logged takes a regex.
        assertTrue(Launcher.logged("Unity", "sdkManager.VideoCallBack\\(\\)"));
    }

    @Test
    public void exitConfirmedQuitsTheGameAndCancelledSendsNothing() {
        launch();
        main.exitGame();
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancel must not send the quit message; the second dialog, confirmed, must send it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(Launcher.logged("Unity", "sdkManager.QuitCallBack\\(\\)"));

        main.exitGame();
        shadowOf(getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(Launcher.logged("Unity", "sdkManager.QuitCallBack\\(\\)"));
    }

    @Test
    public void emptyAdIdsAndAnEmptyStockFailHarmlessly() throws Exception {
        // Empties all four ad ids, so each load takes the stubs' failure path.
        for (String key : new String[] {"AD_BANNER", "AD_INTER", "AD_VIDEO", "AD_NAITVE"}) {
            Constans.sdkJson.put(key, "");
        }
        // The log is not cleared after this start-up, unlike in launch(), so the banner's failure
        // line from creation stays visible to the next assertion.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        shadowOf(getMainLooper()).idle();
        assertTrue(Launcher.logged("vivo", "reason: VivoAdError.*"));
        main.showBannerAd(false);
        main.showInterAd();
        main.showVideoAd();
        // The native page still opens with no ad; it hides app_layout (GONE) instead of showing an
        // empty card.
        Activity page = openNativePage(1);
        assertTrue(Launcher.logged("vivo", "Inter reason: VivoAdError.*"));
        assertTrue(Launcher.logged("vivo", "Video_ onAdFailed: .*"));
        assertTrue(Launcher.logged("TAG", "onNoAD:.*"));
        assertFalse(Launcher.logged("Unity", "sdkManager.VideoCallBack\\(\\)"));
        assertEquals(View.GONE, page.findViewById(Launcher.id(page, "app_layout")).getVisibility());

        // With a valid id but an empty stock the load must still fail the same way. The log is
        // cleared so the earlier onNoAD line cannot satisfy the check.
        Constans.sdkJson.put("AD_NAITVE", "native-placeholder");
        VivoNativeAd.STOCK.clear();
        ShadowLog.clear();
        page = openNativePage(1);
        assertTrue(Launcher.logged("TAG", "onNoAD:.*"));
        assertEquals(View.GONE, page.findViewById(Launcher.id(page, "app_layout")).getVisibility());
    }
}
