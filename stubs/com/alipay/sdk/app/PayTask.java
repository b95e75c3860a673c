/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (the SDK is not available here).
 * By default every payment answers "6001" (user cancelled, not paid). Only a test may set it to pay
 * (setPayForTests): it then tells the backend stand-in the order is paid, as Alipay's notify would,
 * and answers "9000".
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean pay;

    /** Tests only: true makes payV2 pay (notify the server, answer 9000); false restores the default. */
    public static void setPayForTests(boolean pay) {
        PayTask.pay = pay;
    }

    public PayTask(Activity activity) {
    }

    /** Blocking: the caller runs it on an io thread. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "");
        result.put("result", "");
        if (!pay) {
            return result;
        }
        // orderInfo is key=value&key="value"&..., the values URL-encoded
        Map<String, String> params = new HashMap<>();
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String value = pair.substring(eq + 1);
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                params.put(pair.substring(0, eq), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        String tradeNo = params.get("out_trade_no");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(params.get("notify_url")).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(("out_trade_no=" + URLEncoder.encode(tradeNo, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            conn.disconnect();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("notify answered " + code);
            }
        } catch (IOException | RuntimeException e) {
            // 4000: order payment failed
            result.put("resultStatus", "4000");
            result.put("memo", String.valueOf(e.getMessage()));
            return result;
        }
        result.put("resultStatus", "9000");
        result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\",\"out_trade_no\":\""
                + tradeNo + "\"}}");
        return result;
    }
}
