package network;

import com.garremex.apps.mobile.yihua.base.YHApplication;

import http.HeaderUtils;
import http.HttpClient;
import interceptor.HeaderInterceptor;

import java.util.Map;

import retrofit2.Retrofit;

/**
 * Retrofit for the older screens: a new client with the given headers on each call.
 */
public class RetrofitClient {

    /**
     * A new mutable form header map; callers add Authorization themselves.
     */
    public static Map<String, String> getHeaders() {
        return HeaderUtils.createHeaders("application/x-www-form-urlencoded");
    }

    public static Map<String, String> defaultHeaders() {
        return getHeaders();
    }

    public static Retrofit getRetrofit(Map<String, String> headers) {
        return new HttpClient.HttpClientBuilder(YHApplication.getAppContext())
                .addInterceptor(new HeaderInterceptor(headers))
                .build()
                .getRetrofit();
    }

    public static Retrofit build(Map<String, String> headers) {
        return getRetrofit(headers);
    }
}
