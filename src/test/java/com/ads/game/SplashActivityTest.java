/*
 * Tests the splash screen. It shows the stocked native ad, lets 5 s pass before starting
 * MainActivity, jumps at once on close, holds the jump while paused, and sends a refusal of
 * permissions to the settings page. Each test stocks exactly one ad, builds the splash, and
 * answers its permission request through Launcher. Intents are read with started(), which consumes
 * them, so an assertNull means nothing more was started since the last read.
 */
package com.ads.game;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.VivoNativeAd;

import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * adType and appStatus select the layout case. The controller is returned, not just the
     * activity, so a test can pause, resume or destroy it.
     */
    private ActivityController<SplashActivity> launch(int adType, int appStatus, boolean granted) throws IOException {
        VivoNativeAd.STOCK.clear();
        VivoNativeAd.STOCK.add(new NativeResponse(adType, "Title", "Desc", Launcher.serveIcon(), appStatus));
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        Launcher.answerPermissions(controller, granted);
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    private static boolean installStyled(Activity splash) {
        View install = splash.findViewById(Launcher.id(splash, "install_btn"));
        // Compares the resource the install button's background was created from with
        // bg_install_btn.
        return shadowOf(install.getBackground()).getCreatedFromResId()
                == splash.getResources().getIdentifier("bg_install_btn", "drawable", splash.getPackageName());
    }

    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void appStartReadsSdkInfoAndInitialisesBothSdks() throws Exception {
        assertEquals("100000001", Constans.sdkJson.getString("VIVO_APPID"));
        // These lines are written at application start, before any activity here is built, so no
        // launch is needed.
        assertTrue(Launcher.logged("vivo", "VivoUnionSDK.initSdk 100000001"));
        assertTrue(Launcher.logged("vivo", "VivoAdManager.init 100000001"));
    }

    @Test
    public void splashShowsTheAdAndOpensTheGameAfterFiveSeconds() throws IOException {
        SplashActivity splash = launch(2, 0, true).get();
        ImageView icon = splash.findViewById(Launcher.id(splash, "app_icon_view"));
        // The icon loads over HTTP off the main thread, so the looper is run for up to 5 s until
        // it is set.
        Launcher.settle(() -> icon.getDrawable() != null, 5000);

        assertEquals(View.VISIBLE, splash.findViewById(Launcher.id(splash, "app_layout")).getVisibility());
        assertEquals("Title", ((TextView) splash.findViewById(Launcher.id(splash, "app_title_view"))).getText().toString());
        assertEquals("Desc", ((TextView) splash.findViewById(Launcher.id(splash, "app_desc_view"))).getText().toString());
        assertNotNull(icon.getDrawable());
        assertTrue(installStyled(splash));
        assertTrue(Launcher.logged("vivo", "onExposured: Title"));
        splash.findViewById(Launcher.id(splash, "bg")).performClick();
        assertTrue(Launcher.logged("vivo", "onClicked: Title"));
        // Back is consumed while the splash shows, so it cannot leave before the jump.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        // Nothing has started at 4 s; one more second reaches 5 s and starts MainActivity.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(started(splash));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), started(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void closeJumpsAtOnceAndAPauseHoldsTheJumpUntilResume() throws IOException {
        ActivityController<SplashActivity> closed = launch(1, 0, true);
        closed.get().findViewById(Launcher.id(closed.get(), "close")).performClick();
        assertEquals(MainActivity.class.getName(), started(closed.get()).getComponent().getClassName());
        assertTrue(closed.get().isFinishing());
        // Tears down the first splash before the second launch restocks and builds another.
        closed.pause().stop().destroy();

        ActivityController<SplashActivity> paused = launch(1, 0, true);
        paused.pause();
        // The 6 s pass while paused, well beyond the 5 s delay, yet nothing starts until resume,
        // which starts MainActivity at once.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(started(paused.get()));
        paused.resume();
        assertEquals(MainActivity.class.getName(), started(paused.get()).getComponent().getClassName());
    }

    @Test
    public void onlyADownloadAdInStatusZeroOrOneStylesTheInstallButton() throws IOException {
        // Type 2 with status 1 is styled, type 2 with status 2 is not, and type 1 with status 0 is
        // not.
        assertTrue(installStyled(launch(2, 1, true).get()));
        assertFalse(installStyled(launch(2, 2, true).get()));
        assertFalse(installStyled(launch(1, 0, true).get()));
    }

    @Test
    public void refusedPermissionsOpenTheSettingsPageAndFinish() throws IOException {
        SplashActivity splash = launch(2, 0, false).get();

        assertEquals("应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", ShadowToast.getTextOfLatestToast());
        Intent settings = started(splash);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets the details page of the app's own package.
        assertEquals("package:com.brinera.vivo", settings.getDataString());
        assertTrue(splash.isFinishing());
        // A finished splash must never jump later, even after its 5 s delay has passed.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(started(splash));
    }
}
