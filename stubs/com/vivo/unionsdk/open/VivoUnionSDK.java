// Stand-in for the vivo union SDK (billing and sign-in, not rebuilt here): init logs the app id, a
// payment is logged and answered unpaid (only a test's own call may make it answer paid), exit shows
// a plain dialog whose buttons call the callback.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class VivoUnionSDK {
    private static boolean paid = false;

    /** For tests only: whether the next payments are answered paid. */
    public static void answerPaidForTest(boolean answer) {
        paid = answer;
    }

    public static void initSdk(Context context, String appId, boolean debug) {
        Log.i("vivo", "VivoUnionSDK.initSdk " + appId);
    }

    public static void pay(Activity activity, VivoPayInfo info, VivoPayCallback callback) {
        payNow(activity, info, callback, 0);
    }

    public static void payNow(Activity activity, VivoPayInfo info, final VivoPayCallback callback, int payType) {
        Log.i("vivo", "pay " + info.productName + " order " + info.transNo + " amount " + info.productPrice);
        final boolean answer = paid;
        new Handler(Looper.getMainLooper()).post(
                () -> callback.onVivoPayResult(answer ? "0" : "-1", answer, answer ? "paid" : "unpaid"));
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("退出游戏？")
                .setPositiveButton("退出", (dialog, which) -> callback.onExitConfirm())
                .setNegativeButton("取消", (dialog, which) -> callback.onExitCancel())
                .show();
    }
}
