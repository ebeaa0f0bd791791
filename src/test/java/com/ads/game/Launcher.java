/*
 * Drives one scripted run through the app's screens and prints what a player would see. start()
 * owns the sequence. The static helpers (answerPermissions, settle, serveIcon, logged, id, banner)
 * are shared with the other test classes, while the private ones print toasts and pages. Output
 * goes only to standard out and nothing is asserted, so a run fails only on an exception.
 */
package com.ads.game;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.pay.OrderService;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, with Robolectric as the host (not part of the default test run). It does the host's part
 * and the game scripts' part: starts the order-service stand-in, stocks one native ad, launches the app
 * through its manifest, answers the splash's permission request (refused with -Dpermissions=refused),
 * lets 5 s pass, launches the MainActivity that the splash started and makes the game's calls named in
 * -Dcalls (name or name:argument, comma-separated), launching any page that they open and confirming
 * the exit dialog. It prints the toasts, the started pages and what the pages show.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    /**
     * Static so that every test class stocking an ad in this JVM reuses one icon server instead of
     * opening a port each time.
     */
    private static String iconUrl;
    /**
     * How many toasts have already been printed, so report prints each newly shown latest toast
     * once.
     */
    private int toasts;

    @Test
    public void start() throws Exception {
        // The service is built with the same app key the game reads from sdkJson, and its URL
        // replaces VIVO_ORDER_URL so doPay reaches it; PayTest shows that a different key yields
        // the order-error toast instead.
        OrderService orderService = new OrderService(Constans.sdkJson.getString("VIVO_APPKEY"));
        Constans.sdkJson.put("VIVO_ORDER_URL", orderService.url());
        // Type 2 with status 0 is the case SplashActivityTest shows styling the install button, so
        // the splash shows its fullest layout.
        VivoNativeAd.STOCK.add(new NativeResponse(2, "Ad title", "Ad description", serveIcon(), 0));

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Permissions are granted unless the property is exactly "refused"; an unset property
        // counts as granted.
        answerPermissions(splash, !"refused".equals(System.getProperty("permissions")));
        showPage(splash.get());
        // Advancing the clock by 5 s lets the splash's delayed jump to MainActivity fire.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After a refusal the splash only starts the settings page, whose intent has no component,
        // so main is null and every call below is skipped.
        Activity main = launchStarted(splash.get());
        // An unset property splits to one empty string, which the isEmpty check skips.
        for (String call : System.getProperty("calls", "").split(",")) {
            if (main == null || call.isEmpty()) {
                continue;
            }
            // "showNativeAd:2" gives name showNativeAd and argument "2"; a bare name gives one
            // element, so it works only for a method without parameters.
            String[] nameAndArgument = call.split(":");
            for (Method method : MainActivity.class.getMethods()) {
                if (method.getName().equals(nameAndArgument[0])) {
                    System.out.println("game calls " + call);
                    // Every public overload with the name is invoked. An int parameter is parsed
                    // with parseInt, and any other parameter with parseBoolean, which gives false
                    // for anything but "true" in any case, so "showBannerAd:no" hides the banner.
                    method.invoke(main, method.getParameterCount() == 0 ? new Object[0]
                            : new Object[] {method.getParameterTypes()[0] == int.class
                            ? Integer.parseInt(nameAndArgument[1]) : Boolean.parseBoolean(nameAndArgument[1])});
                }
            }
            final int before = ShadowToast.shownToastCount();
            // doPay fetches its order on another thread, so up to 5 s are allowed for its toast;
            // any other call gets millis 0, which idles the looper once.
            settle(() -> ShadowToast.shownToastCount() > before, call.equals("doPay") ? 5000 : 0);
            report();
            View banner = banner(main);
            System.out.println("banner shown: " + (banner != null && banner.getVisibility() == View.VISIBLE));
            // A call that opened a page, such as showNativeAd, left an explicit intent on main; it
            // is built here and shown like the splash.
            Activity page = launchStarted(main);
            if (page != null) {
                showPage(page);
                page.findViewById(id(page, "close")).performClick();
                System.out.println("page finished on close: " + page.isFinishing());
            }
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // getLatestAlertDialog keeps returning an earlier dialog, so isShowing keeps an
            // already confirmed one from being clicked again.
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog confirmed: " + shadowOf(dialog).getMessage());
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                // A single idle with no wait runs what the confirm button posted.
                settle(() -> false, 0);
            }
        }
        // Stops the order service so its port and thread do not outlive the run.
        orderService.stop();
    }

    /** Answers a permission request as the system's dialog does, pausing the activity while it shows. */
    static void answerPermissions(ActivityController<? extends Activity> controller, boolean granted) {
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        // Null when the activity asked for nothing, so the controller is left as it is.
        if (request == null) {
            return;
        }
        // Consumes the intent of the system's dialog so launchStarted never mistakes it for a page
        // of the app.
        shadowOf(controller.get()).getNextStartedActivity(); // the system's permission dialog
        controller.pause();
        // A new int array is all zeros, which equals PERMISSION_GRANTED, so the granted path only
        // has to grant them in the shadow as well, letting later permission checks agree.
        int[] results = new int[request.requestedPermissions.length];
        if (granted) {
            shadowOf(controller.get()).grantPermissions(request.requestedPermissions);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // A refused splash finishes in the callback, so it is stopped and destroyed instead of
        // being resumed.
        if (controller.get().isFinishing()) {
            controller.stop().destroy();
        } else {
            controller.resume();
        }
    }

    /** Runs the main looper until done, or until millis have passed, for work on other threads. */
    static void settle(BooleanSupplier done, long millis) {
        // With millis 0 the deadline has already passed, yet the do-while still idles and checks
        // once.
        long deadline = System.currentTimeMillis() + millis;
        do {
            shadowOf(getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // Polls every 10 ms, leaving time for other threads to post to the main looper; on
            // timeout it returns without failing, and the caller checks the state itself.
            LockSupport.parkNanos(10_000_000);
        } while (System.currentTimeMillis() < deadline);
    }

    /** Serves a plain 16x16 PNG, the stocked ad's icon, on 127.0.0.1 (once); gives its URL. */
    static synchronized String serveIcon() throws IOException {
        if (iconUrl != null) {
            return iconUrl;
        }
        // The PNG is encoded once into memory, and each request writes those same bytes with an
        // exact Content-Length.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system pick a free port, which is then read back into the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/icon.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                png.writeTo(out);
            }
        });
        server.start();
        iconUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png";
        return iconUrl;
    }

    /** Whether a line under tag matches regex. */
    static boolean logged(String tag, String regex) {
        // String.matches must cover the whole message, so "onAdReady" matches only a line that is
        // exactly that, and a prefix needs ".*".
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.matches(regex));
    }

    static int id(Activity activity, String name) {
        // Gives 0 when no id has that name, and findViewById then returns null.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** The banner view at the bottom of the game screen. */
    static View banner(Activity main) {
        ViewGroup content = main.findViewById(android.R.id.content);
        // Takes the content's last child as the banner's container and its first child as the
        // banner; another layout would throw ClassCastException or NullPointerException.
        return ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
    }

    private void report() {
        // Only the latest text is printed, so when two toasts came in one step, only the second
        // shows while the count catches up to both.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void showPage(Activity page) {
        report();
        // A finishing page, such as a splash after refusal, is neither read nor clicked.
        if (page.isFinishing()) {
            return;
        }
        ImageView icon = page.findViewById(id(page, "app_icon_view"));
        // The icon is loaded from serveIcon over HTTP, so up to 3 s are given before it is
        // reported as missing.
        settle(() -> icon.getDrawable() != null, 3000);
        System.out.println(page.getClass().getSimpleName() + " shows: "
                + ((TextView) page.findViewById(id(page, "app_title_view"))).getText() + " / "
                + ((TextView) page.findViewById(id(page, "app_desc_view"))).getText()
                + ", icon " + (icon.getDrawable() != null ? "shown" : "missing"));
        // Clicking the background performs the page's ad click.
        page.findViewById(id(page, "bg")).performClick();
    }

    @SuppressWarnings("unchecked")
    private Activity launchStarted(Activity from) throws ClassNotFoundException {
        Activity launched = null;
        // Drains every started intent, printing each, and builds only explicit ones. The last one
        // built is returned, or null when there were none; earlier built pages stay alive.
        for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + intent);
            if (intent.getComponent() != null) {
                launched = Robolectric.buildActivity(
                        (Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
            }
        }
        return launched;
    }
}
