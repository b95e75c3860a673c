package helper;

import app.config.ConfigCacheLoader;
import app.config.RemoteConfig;

import io.reactivex.rxjava3.core.Single;

/**
 * Endpoint URLs and the assistant id for the older screens.
 */
public class ApiPaths {

    // The customer-service WeChat id, read when the class is first used.
    public static String assistantId = RemoteConfig.getInstance().getCustomerServiceAccount();
    public static String ASSISTANT_ID = assistantId;

    /**
     * The URL of a data.api key, from tb_cache first, else from a fresh config.
     */
    public static Single<String> getUrl(String key) {
        return ConfigCacheLoader.fetchCacheFirst(key);
    }

    public static Single<String> resolve(String key) {
        return ConfigCacheLoader.fetchCacheFirst(key);
    }
}
