/*
 * Resolves a config string by key, either from the local cache table or after fetching fresh app
 * config from the network. Both public entry points chain the cache source and the network source
 * in opposite orders and take the first value emitted. The cache source completes without a value
 * when the key is missing, so the chain moves on to the next source. The network source fetches
 * the config through ApiRepository, writes the API entries, applies the remote options and
 * switches, and then reads the key back from the cache. Both sources fail with NetErrorException
 * when NetworkMonitor reports no connection, the cache one included.
 */
package app.config;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.base.YHApplication;
import com.garremex.apps.mobile.yihua.bean.CacheBean;
import com.garremex.apps.mobile.yihua.bean.config.ApiBean;
import com.garremex.apps.mobile.yihua.bean.config.ConfigBean;
import com.garremex.apps.mobile.yihua.exception.NetErrorException;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务辅助方法类
 *
 *
 */
public class ConfigCacheLoader {

    /**
     * If the network source errors, concat stops there and the cache is not tried; the error
     * reaches the Single. If both sources complete without a value, firstOrError signals
     * NoSuchElementException.
     */
    public static Single<String> fetchNetworkFirst(String key) {
        return Observable.concat(fetchFromNetwork(key), fetchFromCache(key)).
                subscribeOn(Schedulers.io()).firstOrError();
    }

    /**
     * A stored non-empty value returns without any request. An empty cache triggers a refresh and
     * then a re-read. When offline, the cache source itself errors, so this fails at once even if
     * a value is stored.
     */
    public static Single<String> fetchCacheFirst(String key) {
        return Observable.concat(fetchFromCache(key), fetchFromNetwork(key)).
                subscribeOn(Schedulers.io()).firstOrError();
    }

    /**
     * Both source builders run when fetchNetworkFirst or fetchCacheFirst is called, so
     * connectivity is checked at that moment, not when the Single is subscribed.
     */
    private static Observable<String> fetchFromNetwork(String key) {
        if (NetworkMonitor.getInstance().isConnected()) {
            return ApiRepository.getAppConfig().flatMap(tempBean -> fetchCacheAfterConfig(key, tempBean));
        } else {
            return Observable.error(new NetErrorException(YHApplication.getAppContext().getString(R.string.toast_net_err)));
        }
    }

    private static Observable<String> fetchFromCache(String key) {
        if (NetworkMonitor.getInstance().isConnected()) {
            // Observable.create defers the database read until subscription, which subscribeOn
            // moves to the io scheduler.
            return Observable.create(emitter -> emitCachedValue(key, emitter));
        } else {
            return Observable.error(new NetErrorException(YHApplication.getAppContext().getString(R.string.toast_net_err)));
        }
    }

    /**
     * Called from flatMap once the config has arrived: it saves everything first so the re-read
     * through fetchFromCache sees the new values; that re-read checks connectivity again.
     */
    private static Observable fetchCacheAfterConfig(String key, ConfigBean tempBean) throws Throwable {
        saveConfigCaches(tempBean);
        return fetchFromCache(key);
    }

    /**
     * A null or empty value completes with no item, which lets concat fall through to the next
     * source; a non-empty value is emitted exactly once before completing.
     */
    private static void emitCachedValue(String key, ObservableEmitter emitter) throws Throwable {
        String cacheStr = CacheDbFacade.getCacheValue(key);
        if (TextUtils.isEmpty(cacheStr)) {
            emitter.onComplete();
        } else {
            emitter.onNext(cacheStr);
            emitter.onComplete();
        }
    }

    /**
     * Each ApiBean getter is stored under a key spelled like the getter's field, and these are the
     * keys callers pass to fetchNetworkFirst and fetchCacheFirst. A null ApiBean skips this block
     * entirely, while the option and switch steps below still run.
     */
    private static void saveConfigCaches(ConfigBean tempBean) {
        ApiBean apiBean = tempBean.getApi();
        if (apiBean != null) {
            List<CacheBean> caches = new ArrayList<>();
            caches.add(new CacheBean("account_user_getverifycode", apiBean.getAccount_user_getverifycode()));
            caches.add(new CacheBean("account_user_loginorregister", apiBean.getAccount_user_loginorregister()));
            caches.add(new CacheBean("account_user_tpfuserlogin", apiBean.getAccount_user_tpfuserlogin()));
            caches.add(new CacheBean("account_user_tpfuserbind", apiBean.getAccount_user_tpfuserbind()));
            caches.add(new CacheBean("account_user_destroy", apiBean.getAccount_user_destroy()));
            caches.add(new CacheBean("account_user_logout", apiBean.getAccount_user_logout()));
            caches.add(new CacheBean("account_user_upgradeinfo", apiBean.getAccount_user_upgradeinfo()));
            caches.add(new CacheBean("account_user_getconsigneeaddresses", apiBean.getAccount_user_getconsigneeaddresses()));
            caches.add(new CacheBean("account_getchinaregions", apiBean.getAccount_getchinaregions()));
            caches.add(new CacheBean("account_user_getownedproducts", apiBean.getAccount_user_getownedproducts()));
            caches.add(new CacheBean("account_user_getownedproduct", apiBean.getAccount_user_getownedproduct()));
            caches.add(new CacheBean("account_user_destroyconsigneeaddress", apiBean.getAccount_user_destroyconsigneeaddress()));
            caches.add(new CacheBean("account_user_editconsigneeaddress", apiBean.getAccount_user_editconsigneeaddress()));
            caches.add(new CacheBean("account_user_getinfo", apiBean.getAccount_user_getinfo()));
            caches.add(new CacheBean("ec_goods_detail", apiBean.getEc_goods_detail()));
            caches.add(new CacheBean("account_user_addbook", apiBean.getAccount_user_addbook()));
            caches.add(new CacheBean("ec_recommend_list", apiBean.getEc_recommend_list()));
            caches.add(new CacheBean("ec_order_index", apiBean.getEc_order_index()));
            caches.add(new CacheBean("ec_order_create", apiBean.getEc_order_create()));
            caches.add(new CacheBean("ec_order_cancel", apiBean.getEc_order_cancel()));
            caches.add(new CacheBean("ec_order_detail", apiBean.getEc_order_detail()));
            caches.add(new CacheBean("pay_unifiedorder_create", apiBean.getPay_unifiedorder_create()));
            caches.add(new CacheBean("pay_unifiedorder_query", apiBean.getPay_unifiedorder_query()));
            caches.add(new CacheBean("account_user_changeownedproductviewstatus", apiBean.getAccount_user_changeownedproductviewstatus()));
            caches.add(new CacheBean("account_user_transferownedproductcheck", apiBean.getAccount_user_transferownedproductcheck()));
            caches.add(new CacheBean("account_user_transferownedproductone", apiBean.getAccount_user_transferownedproductone()));
            caches.add(new CacheBean("account_user_transferownedproducttwo", apiBean.getAccount_user_transferownedproducttwo()));
            caches.add(new CacheBean("account_user_getimgcaptchadata", apiBean.getAccount_user_getimgcaptchadata()));
            caches.add(new CacheBean("account_user_getverifycodebycaptcha", apiBean.getAccount_user_getverifycodebycaptcha()));
            caches.add(new CacheBean("ec_goods_getproductseries", apiBean.getEc_goods_getproductseries()));
            caches.add(new CacheBean("ec_goods_getproductsbyseries", apiBean.getEc_goods_getproductsbyseries()));
            // All entries go to the DAO in a single varargs insert.
            CacheDbFacade.saveCaches(caches.toArray(new CacheBean[0]));
        }

        // Applied only when option is a JSON object; null, arrays and primitives are ignored.
        JsonElement option = tempBean.getOption();
        if (option instanceof JsonObject) {
            RemoteConfig.getInstance().applyServerConfig((JsonObject) option);
        }

        // Runs whether or not the api block was present, and passes on whatever getSwitch_v2
        // returns.
        SwitchConfig.getInstance().setSwitches(tempBean.getSwitch_v2());
    }
}
