package http;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import util.AppLogger;

/**
 * One OkHttp client with its Retrofit. The base URL is the config URL's base; every call passes
 * its absolute URL with @Url.
 */
public class HttpClient {
    private final Retrofit retrofit;

    private HttpClient(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public static class HttpClientBuilder {
        private final OkHttpClient.Builder builder;
        private final boolean log;

        public HttpClientBuilder(Context context) {
            this(context, true);
        }

        /**
         * @param log log each request and response body (while AppLogger is enabled)
         */
        public HttpClientBuilder(Context context, boolean log) {
            this.log = log;
            // A connect may take at most 15 s, and each read or write may stall up to 30 s, before
            // the call fails with a timeout.
            builder = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS);
        }

        /**
         * Interceptors run in the order added, each one wrapping those added after it, so a header
         * interceptor added first is seen by every later one.
         */
        public HttpClientBuilder addInterceptor(Interceptor interceptor) {
            builder.addInterceptor(interceptor);
            return this;
        }

        public HttpClient build() {
            if (log) {
                // Added last so it sees the headers the other interceptors put.
                builder.addInterceptor(HttpClientBuilder::logBody);
            }
            // resolve("/") drops the config path and leaves the root with the trailing slash that
            // Retrofit needs in a base URL.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(HttpUrl.get(HeaderUtils.getConfigUrl()).resolve("/"))
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .build();
            return new HttpClient(retrofit);
        }

        /**
         * Proceeds first, then peeks at most 1 MiB of the body into a copy, so the caller still
         * reads the full, unconsumed body; nothing is peeked while logging is off.
         */
        private static Response logBody(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);
            if (AppLogger.isDebug()) {
                AppLogger.debug("HttpClient", request.method() + " " + request.url() + " -> " + response.code()
                        + " " + response.peekBody(1024 * 1024).string());
            }
            return response;
        }
    }
}
