/*
 * Stand-in for the UnionPay payment plugin's com.unionpay.UPPayAssistEx (the SDK is not available
 * here). By default the plugin counts as not installed: startPay starts nothing and returns -1.
 * Only a test may set it to pay (setPayForTests): startPay then tells the backend stand-in the order
 * is paid (POST <config base>/pay/notify, form mer_order_no=<tn>), as the provider's notify would,
 * and delivers RESULT_OK with extra pay_result="success" (or "fail" unless the notify answered
 * success) to the calling activity's onActivityResult, posted to the main looper, as the plugin's
 * screen would.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class UPPayAssistEx {

    /** Request code of the plugin's screen (the real SDK's contract). */
    private static final int REQUEST_CODE = 10;

    private static volatile boolean pay;

    /** Tests only: true makes startPay pay; false restores the default (plugin not installed). */
    public static void setPayForTests(boolean pay) {
        UPPayAssistEx.pay = pay;
    }

    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        if (!pay) {
            return -1;
        }
        String payResult;
        try {
            // the config URL setting, e.g. http://127.0.0.1:1234/config → http://127.0.0.1:1234/pay/notify
            URL config = new URL(System.getProperty("config_url"));
            HttpURLConnection conn = (HttpURLConnection) new URL(config, "/pay/notify").openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(("mer_order_no=" + URLEncoder.encode(tn, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
            }
            payResult = conn.getResponseCode() == HttpURLConnection.HTTP_OK
                    && "success".equals(new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8)) ? "success" : "fail";
            conn.disconnect();
        } catch (IOException | RuntimeException e) {
            payResult = "fail";
        }
        if (context instanceof Activity) {
            Intent data = new Intent().putExtra("pay_result", payResult);
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(context, REQUEST_CODE, Activity.RESULT_OK, data);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
        return 0;
    }
}
