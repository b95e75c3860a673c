/*
 * Holds the app's remote configuration. Each known option key maps to a Gson target type, and
 * values come either from the local cache through load or from a server JSON object through
 * applyServerConfig, which also writes each successfully parsed raw string back to the cache.
 * Parsed objects live in parsedValues, and the accessors cast them back, falling back to null, a
 * default URL or a fixed value when a key is absent. Both loaders end with normalizeConfig, which
 * rebuilds the VIP level list and the pay type list and may replace the WeChat credentials.
 */
package app.config;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.garremex.apps.mobile.yihua.bean.CacheBean;
import com.garremex.apps.mobile.yihua.bean.config.AppH5Bean;
import com.garremex.apps.mobile.yihua.bean.config.AppRecommendBean;
import com.garremex.apps.mobile.yihua.bean.config.AppShareBean;
import com.garremex.apps.mobile.yihua.bean.config.AppUpdateBean;
import com.garremex.apps.mobile.yihua.bean.config.HttpResponseStatusBean;
import com.garremex.apps.mobile.yihua.bean.config.OptionCommonBean;
import com.garremex.apps.mobile.yihua.bean.config.SupportPayTypeBean;
import com.garremex.apps.mobile.yihua.bean.config.VipLevelBean;
import com.garremex.apps.mobile.yihua.bean.config.WxServiceBean;
import com.garremex.apps.mobile.yihua.pay.PayType;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import config.AppAgreements;

/**
 * 软件远端配置
 */
public class RemoteConfig {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed instance.
     */
    public static volatile RemoteConfig instance;
    private final Gson gson = new Gson();
    /**
     * The key set here decides which options either loader reads; any other key in the cache or
     * server response is ignored.
     */
    private final Map<String, Type> typeMap = new HashMap<>();
    /**
     * Holds the value_string text per key from the latest server apply, before it is deserialized.
     */
    private final Map<String, String> rawValues = new HashMap<>();
    /**
     * Holds only keys that parsed to a non-null object; a missing key means absent, empty or
     * malformed.
     */
    private final Map<String, Object> parsedValues = new HashMap<>();
    /**
     * Rebuilt in place by normalizeConfig, and getVipLevels returns this same list, so callers
     * holding it see later reloads.
     */
    private final List<VipLevelBean> vipLevels = new ArrayList<>();
    /**
     * Starts with WeChat and Alipay defaults and is replaced only when a non-empty remote
     * support_paytype list arrives.
     */
    private final List<SupportPayTypeBean> payTypes = new ArrayList<>();
    //使用的默认的
    public String wxAppId = "YOUR_WX_APP_ID";
    public String wxAppSecret = "YOUR_WX_APP_SECRET";


    /**
     * The anonymous TypeToken subclasses capture the generic element type, so list options
     * deserialize into beans rather than generic maps.
     */
    private RemoteConfig() {
        //使用默认支付配置
        SupportPayTypeBean wxBean = new SupportPayTypeBean();
        wxBean.setKey(PayType.WEIXIN.getChan());
        payTypes.add(wxBean);
        SupportPayTypeBean aliBean = new SupportPayTypeBean();
        aliBean.setKey(PayType.ALIPAY.getChan());
        payTypes.add(aliBean);
        Type wxServiceListType = new TypeToken<List<WxServiceBean>>() {
        }.getType();
        typeMap.put("app_update", new TypeToken<AppUpdateBean>() {
        }.getType());
        typeMap.put("app_view_h5", new TypeToken<AppH5Bean>() {
        }.getType());
        typeMap.put("app_recommend", new TypeToken<AppRecommendBean>() {
        }.getType());
        typeMap.put("app_view_share", new TypeToken<AppShareBean>() {
        }.getType());
        typeMap.put("wx_customer_service", wxServiceListType);
        typeMap.put("vip_level_rights", new TypeToken<List<VipLevelBean>>() {
        }.getType());
        typeMap.put("support_paytype", new TypeToken<List<SupportPayTypeBean>>() {
        }.getType());
        typeMap.put("app_api_http_response_status", new TypeToken<List<HttpResponseStatusBean>>() {
        }.getType());
    }

    private AppH5Bean getH5Bean() {
        Object bean = parsedValues.get("app_view_h5");
        return bean != null ? (AppH5Bean) bean : null;
    }

    /**
     * Only the first creation takes the lock; later calls return the cached instance without
     * synchronizing.
     */
    public static RemoteConfig getInstance() {
        if (instance == null) {
            synchronized (RemoteConfig.class) {
                if (instance == null) {
                    instance = new RemoteConfig();
                }
            }
        }
        return instance;
    }

    private AppShareBean getShareBean() {
        Object cache = parsedValues.get("app_view_share");
        return cache != null ? (AppShareBean) cache : null;
    }

    private List<SupportPayTypeBean> getSupportPayTypes() {
        Object cache = parsedValues.get("support_paytype");
        return cache != null ? (List<SupportPayTypeBean>) cache : null;
    }

    private List<VipLevelBean> getCachedVipLevels() {
        Object cache = parsedValues.get("vip_level_rights");
        return cache != null ? (List<VipLevelBean>) cache : null;
    }

    /**
     * 处理规范其他远端配置合法性
     */
    private void normalizeConfig() {
        //处理VIP等级-最多显示5个
        vipLevels.clear();
        List<VipLevelBean> cachedList = getCachedVipLevels();
        if (cachedList != null) {
            // Keeps at most the first 5 levels; vipLevels holds the same bean objects as
            // parsedValues, so the edits below also change the cached beans.
            vipLevels.addAll(cachedList.size() > 5 ? cachedList.subList(0, 5) : cachedList);
            int size = vipLevels.size();
            for (int i = 0; i < size; i++) {
                //每个vip权益最多8条
                VipLevelBean cached = vipLevels.get(i);
                List rightBeans = cached.getLevel_rights();
                if (rightBeans != null) {
                    // Caps rights at 8 per level, e.g. 11 rights become the first 8.
                    cached.setLevel_rights(rightBeans.size() > 8 ? rightBeans.subList(0, 8) : rightBeans);
                }
                // Each level except the last copies the title and upgrade value of the level after
                // it; with levels A, B and C, A gets B's values, B gets C's, and C is left
                // unchanged.
                if ((i + 1) < size) {
                    VipLevelBean next = vipLevels.get(i + 1);
                    cached.setNext_level_title(next.getLevel_title());
                    cached.setNext_level_value(next.getLevel_upgrade_value());
                }
            }
        }
        List<SupportPayTypeBean> cachedTypes = getSupportPayTypes();
        // A missing or empty remote list leaves the current pay types, the defaults at first,
        // untouched.
        if (cachedTypes != null && !cachedTypes.isEmpty()) {
            payTypes.clear();
            SupportPayTypeBean aliBean = null;
            SupportPayTypeBean aliSandBean = null;
            for (SupportPayTypeBean bean : cachedTypes) {
                // Remote order is preserved, and beans whose key matches none of the four channels
                // are dropped.
                if (bean.getKey() == PayType.WEIXIN.getChan()) {
                    //优先使用远程配置
                    if (!TextUtils.isEmpty(bean.getAppId()) && !TextUtils.isEmpty(bean.getAppKey())) {
                        wxAppId = bean.getAppId();
                        wxAppSecret = bean.getAppKey();
                    }
                    payTypes.add(bean);
                } else if (bean.getKey() == PayType.ALIPAY.getChan()) {
                    aliBean = bean;
                    payTypes.add(bean);
                } else if (bean.getKey() == PayType.SAND_ALIPAY.getChan()) {
                    aliSandBean = bean;
                    payTypes.add(bean);
                } else if (bean.getKey() == PayType.SAND_UNIONPAY.getChan()) {
                    payTypes.add(bean);
                }
            }
            // With both Alipay and Sand Alipay configured, only the Sand entry remains; if several
            // plain Alipay beans appear, only the last one seen is removed.
            if (aliBean != null && aliSandBean != null) {
                //如果均有配置以杉德为准
                payTypes.remove(aliBean);
            }
        }
    }

    public String getCreatorApplyUrl() {
        AppH5Bean h5Bean = getH5Bean();
        return h5Bean != null ? h5Bean.getCreator_apply() : null;
    }

    /**
     * @param good_id 商品
     * @return 商品盲盒分享
     */
    public String getProductBlindUrl(int good_id) {
        AppShareBean shareBean = getShareBean();
        String url = null;
        if (shareBean != null && shareBean.getProduct_blind() != null) {
            // String.replace substitutes every occurrence, e.g. a template ending in /{good_id}
            // with good_id 42 ends in /42.
            url = shareBean.getProduct_blind().replace("{good_id}", String.valueOf(good_id));
        }
        return url;
    }

    public String getProductSingleUrl(int good_id, int product_id) {
        AppShareBean shareBean = getShareBean();
        String url = null;
        if (shareBean != null && shareBean.getProduct_single() != null) {
            url = shareBean.getProduct_single().replace("{good_id}", String.valueOf(good_id))
                    .replace("{product_id}", String.valueOf(product_id));
        }
        return url;
    }

    public int getHomeRecommend() {
        Object cache = parsedValues.get("app_recommend");
        // Returns 1 when no app_recommend option was parsed.
        return cache != null ? ((AppRecommendBean) cache).getHome_recommend() : 1;
    }

    public List<HttpResponseStatusBean> getHttpResponseStatuses() {
        Object cache = parsedValues.get("app_api_http_response_status");
        return cache != null ? (List<HttpResponseStatusBean>) cache : null;
    }

    public String getLevelUrl() {
        AppH5Bean h5Bean = getH5Bean();
        return h5Bean != null ? h5Bean.getLevel_url() : null;
    }

    /**
     * Overlays cached values onto parsedValues without clearing it first; keys whose cache is
     * empty or malformed keep any value already held.
     */
    public synchronized void load() {
        for (String key : typeMap.keySet()) {
            String cache = CacheDbFacade.getCacheValue(key);
            if (!TextUtils.isEmpty(cache)) {
                try {
                    Object value = gson.fromJson(cache, typeMap.get(key));
                    if (value != null) {
                        parsedValues.put(key, value);
                    }
                } catch (JsonSyntaxException e) {
                    // A malformed cache entry only skips that key; the remaining keys still load.
                    e.printStackTrace();
                }
            }
        }
        normalizeConfig();
    }

    public String getPrivacyUrl() {
        AppH5Bean h5Bean = getH5Bean();
        // The default privacy URL is used only when the whole H5 bean is absent; a present bean
        // with no privacy field yields null.
        return h5Bean != null ? h5Bean.getPrivacy_android() : AppAgreements.defaultPrivacyUrl();
    }

    /**
     * @return 持有商品的分享链接
     */
    public String getOwnedProductUrl(int ownedId, String shareSign) {
        AppShareBean h5Bean = getShareBean();
        String url = null;
        if (h5Bean != null && h5Bean.getOwned_product() != null) {
            // shareSign must be non-null, since String.replace rejects a null replacement.
            url = h5Bean.getOwned_product()
                    .replace("{user_id}", String.valueOf(UserSession.getInstance().getUserId()))
                    .replace("{owned_id}", String.valueOf(ownedId))
                    .replace("{share_sign}", shareSign);
        }
        return url;
    }

    /**
     * 服务协议
     */
    public String getServiceAgreementUrl() {
        AppH5Bean h5Bean = getH5Bean();
        return h5Bean != null ? h5Bean.getService_agreement_android() : AppAgreements.defaultServiceAgreementUrl();
    }

    public List<SupportPayTypeBean> getPayTypes() {
        // Returns the live list, which normalizeConfig may clear and refill later.
        return payTypes;
    }

    public String getTransferRuleUrl() {
        AppH5Bean h5Bean = getH5Bean();
        return h5Bean != null ? h5Bean.getTransfer_rule_url() : null;
    }

    public AppUpdateBean getUpdateBean() {
        Object cache = parsedValues.get("app_update");
        return cache != null ? (AppUpdateBean) cache : null;
    }

    public List<VipLevelBean> getVipLevels() {
        return vipLevels;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public String getWxAppSecret() {
        return wxAppSecret;
    }

    public String getCustomerServiceAccount() {
        Object cache = parsedValues.get("wx_customer_service");
        if (cache != null) {
            List<WxServiceBean> list = (List<WxServiceBean>) cache;
            if (!list.isEmpty()) {
                // Only the first configured account is used; an absent or empty list yields an
                // empty string.
                return list.get(0).getAccount();
            }
        }
        return "";
    }

    /**
     * 应用服务器配置
     */
    public synchronized void applyServerConfig(JsonObject optionList) {
        // A null response keeps all current values; otherwise both maps are cleared, so keys
        // missing from this response stay unset until the next load.
        if (optionList == null) return;
        rawValues.clear();
        parsedValues.clear();
        for (String key : typeMap.keySet()) {
            JsonElement element = optionList.get(key);
            // Only object entries are read; each wraps value_string, which is itself JSON text
            // parsed in the second pass.
            if (element instanceof JsonObject) {
                try {
                    OptionCommonBean optionBean = gson.fromJson(element, OptionCommonBean.class);
                    if (optionBean != null) {
                        rawValues.put(key, optionBean.getValue_string());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
        for (String key : rawValues.keySet()) {
            String value_string = rawValues.get(key);
            if (!TextUtils.isEmpty(value_string)) {
                try {
                    Object mapBean = gson.fromJson(value_string, typeMap.get(key));
                    if (mapBean != null) {
                        parsedValues.put(key, mapBean);
                        //更新数据库
                        CacheDbFacade.saveCaches(new CacheBean(key, value_string));
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
        normalizeConfig();
    }
}
