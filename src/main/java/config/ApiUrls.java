package config;

import com.google.gson.Gson;
import com.garremex.apps.mobile.yihua.bean.config.AppShareBean;

import app.config.CacheDbFacade;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.Callable;

/**
 * Share templates and the placeholder page of the older screens.
 */
public class ApiUrls {

    /**
     * The app_view_share templates (product_blind with {good_id}; owned_product with {user_id},
     * {owned_id} and {share_sign}), read once from the cached option. "" when none is cached.
     */
    public static String shareUrl;
    public static String SHARE_URL;
    // Shown in the description WebView until the real HTML arrives.
    public static String defaultHtml = "<html><body></body></html>";
    public static String PLACEHOLDER_HTML = defaultHtml;

    static {
        // tb_cache may not be read on the main thread, so the option is read on io and waited for.
        // The io step is an inner class: a lambda would be a method of this class, which the io
        // thread cannot run before this initializer ends.
        String value = Maybe.fromCallable(new Callable<String>() {
                    @Override
                    public String call() {
                        return CacheDbFacade.getCacheValue("app_view_share");
                    }
                })
                .subscribeOn(Schedulers.io())
                .blockingGet("");
        AppShareBean bean = value.isEmpty() ? new AppShareBean() : new Gson().fromJson(value, AppShareBean.class);
        shareUrl = bean.getProduct_blind() != null ? bean.getProduct_blind() : "";
        SHARE_URL = bean.getOwned_product() != null ? bean.getOwned_product() : "";
    }
}
