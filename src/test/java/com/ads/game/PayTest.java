/*
 * Tests the tip payment end to end. A local OrderService answers the order request, VivoUnionSDK
 * is told whether to report the payment as made, and doPay's toast, log line and Unity callback
 * are checked. A unit test fixes the signing rule of VivoSignUtils and the empty-string fallback
 * of JsonParser. The @After method returns both shared pieces to their defaults so the next test
 * starts unpaid and with no service running.
 */
package com.ads.game;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.vivo.pay.OrderService;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Set by tip so stop() can shut down whichever service the test started.
     */
    private OrderService orderService;

    @After
    public void stop() {
        VivoUnionSDK.answerPaidForTest(false);
        if (orderService != null) {
            orderService.stop();
        }
    }

    /** Launches the game screen against an order service started with appKey, makes the tip and gives its toast. */
    private String tip(String appKey) throws Exception {
        orderService = new OrderService(appKey);
        return tipAt(orderService.url());
    }

    private String tipAt(String orderUrl) throws Exception {
        Constans.sdkJson.put("VIVO_ORDER_URL", orderUrl);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        main.doPay();
        // The order is fetched off the main thread, so up to 10 s are allowed. The wait ends on
        // the first toast, which is why a test making several tips resets the toasts in between.
        Launcher.settle(() -> ShadowToast.shownToastCount() > 0, 10000);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void paidTipThanksTheGame() throws Exception {
        VivoUnionSDK.answerPaidForTest(true);
        assertEquals("支付成功", tip(Constans.sdkJson.getString("VIVO_APPKEY")));
        // The order number is 32 lowercase hex characters and the amount is 1.00.
        assertTrue(Launcher.logged("vivo", "pay 打赏 order [0-9a-f]{32} amount 1.00"));
        assertTrue(Launcher.logged("Unity", "sdkManager.PayCallBack\\(\\)"));
    }

    @Test
    public void unpaidWrongKeyAndNoServiceEachToastTheirError() throws Exception {
        // With the default unpaid answer the tip ends in the failure toast and no PayCallBack.
        assertEquals("支付失败", tip(Constans.sdkJson.getString("VIVO_APPKEY")));
        ShadowToast.reset();
        // A service started with a key other than the game's gives the order-error toast.
        assertEquals("获取订单错误", tip("another key"));
        ShadowToast.reset();
        int closedPort;
        // The socket is closed before the request, so nothing listens on that port and the
        // connection fails, giving the parameter-error toast.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        assertEquals("获取参数错误", tipAt("http://127.0.0.1:" + closedPort + "/vivoPay/getVivoOrderNum"));
        assertFalse(Launcher.logged("Unity", "sdkManager.PayCallBack\\(\\)"));
    }

    @Test
    public void orderIsSignedByVivosRuleAndAnswersParseToEmptyWhenAbsent() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appId", "12345");
        params.put("orderAmount", "1.00");
        params.put("orderDesc", "打赏一元");
        params.put("orderTime", "20261215120000");
        params.put("orderTitle", "打赏");
        params.put("storeId", "cp1");
        params.put("storeOrder", "abc");
        params.put("version", "1.0.0");
        params.put("notifyUrl", "");
        params.put("signMethod", "MD5");
        // signMethod and the empty notifyUrl are left out of the signature. Adding a signature
        // entry gives the same value, showing that it is excluded too.
        assertEquals("38b911f2a521aeda163ad0466691f83b", VivoSignUtils.getVivoSign(params, "key123"));
        params.put("signature", "anything");
        assertEquals("38b911f2a521aeda163ad0466691f83b", VivoSignUtils.getVivoSign(params, "key123"));

        // A null object and a missing key both read as the empty string.
        assertEquals("", JsonParser.getString(null, "respCode"));
        assertEquals("", JsonParser.getString(new JSONObject(), "respCode"));
    }
}
