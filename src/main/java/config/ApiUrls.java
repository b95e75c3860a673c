package config;

import com.garremex.apps.mobile.yihua.bean.config.AppShareBean;

import app.config.RemoteConfig;

/**
 * Share templates and the placeholder page of the older screens.
 */
public class ApiUrls {

    /**
     * The app_view_share templates (product_blind with {good_id}; owned_product with {user_id},
     * {owned_id} and {share_sign}), read once from the loaded config. "" when there is none.
     */
    public static String shareUrl;
    public static String SHARE_URL;
    // Shown in the description WebView until the real HTML arrives.
    public static String defaultHtml = "<html><body></body></html>";
    public static String PLACEHOLDER_HTML = defaultHtml;

    static {
        AppShareBean bean = RemoteConfig.getInstance().getShareBean();
        shareUrl = bean != null && bean.getProduct_blind() != null ? bean.getProduct_blind() : "";
        SHARE_URL = bean != null && bean.getOwned_product() != null ? bean.getOwned_product() : "";
    }
}
