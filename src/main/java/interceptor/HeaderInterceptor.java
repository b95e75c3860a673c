package interceptor;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import app.config.AppPrefs;

/**
 * Puts the given headers on every request. An Authorization entry with a null value is filled at
 * request time with the stored token, or left out when there is none.
 */
public class HeaderInterceptor implements Interceptor {
    private final Map<String, String> headers;

    public HeaderInterceptor(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            String value = entry.getValue();
            if (value == null && "Authorization".equals(entry.getKey())) {
                String token = AppPrefs.getToken();
                value = TextUtils.isEmpty(token) ? null : "Bearer " + token;
            }
            // OkHttp rejects null header values.
            if (value != null) {
                builder.header(entry.getKey(), value);
            }
        }
        return chain.proceed(builder.build());
    }
}
