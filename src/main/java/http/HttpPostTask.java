/*
 * Runnable that sends one JSON POST synchronously and hands the outcome to an HttpCallback on the
 * activity's UI thread, so run() has to execute off the main thread, for example on
 * ExecutorHub.executor. URLs under PAY_BASE are rewritten to the config URL's host before sending.
 */
package http;

import android.app.Activity;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * POSTs a JSON body to the SandPay gateway and delivers the reply on the UI thread. The literal
 * gateway base https://pay.example is served by the host of the config URL.
 */
public class HttpPostTask implements Runnable {
    private static final String PAY_BASE = "https://pay.example";
    private static final OkHttpClient client = new OkHttpClient();

    private final String url;
    private final String json;
    private final Activity activity;
    private final HttpCallback callback;

    public HttpPostTask(String url, String json, Activity activity, HttpCallback callback) {
        this.url = url;
        this.json = json;
        this.activity = activity;
        this.callback = callback;
    }

    private static String mapUrl(String url) {
        if (url.startsWith(PAY_BASE)) {
            return HttpUrl.get(HeaderUtils.getConfigUrl()).resolve(url.substring(PAY_BASE.length())).toString();
        }
        return url;
    }

    @Override
    public void run() {
        Request request = new Request.Builder()
                .url(mapUrl(url))
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                .build();
        // try-with-resources closes the response. A non-2xx status is thrown as an IOException so
        // it reaches onError just like a network failure, and a missing body is delivered as an
        // empty string.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            String body = response.body() != null ? response.body().string() : "";
            activity.runOnUiThread(() -> callback.onResponse(body));
        } catch (Exception e) {
            activity.runOnUiThread(() -> callback.onError(e));
        }
    }
}
