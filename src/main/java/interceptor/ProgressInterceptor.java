/*
 * Lets each call proceed, then swaps the response body for a ProgressResponseBody that wraps the
 * original body and the single listener, so every response through the client reports to that same
 * listener.
 */
package interceptor;

import com.garremex.apps.mobile.yihua.download.ProgressResponseBody;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

import api.ProgressListener;

/**
 * Wraps each response body so reading it reports progress to the listener.
 */
public class ProgressInterceptor implements Interceptor {
    private final ProgressListener listener;

    public ProgressInterceptor(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return response.newBuilder()
                .body(new ProgressResponseBody(response.body(), listener))
                .build();
    }
}
