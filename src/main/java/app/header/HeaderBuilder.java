/*
 * Builds the common query parameters attached to request URLs. buildUrls picks base hosts and may
 * tag them with tt_data, then runs each through appendParams, which gathers values via
 * fillCommonParams and adds only keys the URL lacks. fillCommonParams layers its sources in a
 * fixed order: device and OS values, then the PARAM_SPECS fields read from params, then app info,
 * which overwrites several of those. Provider params come next and only fill gaps, and the
 * extra-params holder goes last and overwrites anything. optValue reads typed values from params,
 * or from Analytics settings when params is null.
 */
package app.header;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.applog.Level;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.c_2;

import app.core.Analytics;
import app.core.DeviceParams;
import app.core.ExtraParamsProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class HeaderBuilder {
    /**
     * Read once into a local in fillCommonParams, so a concurrent swap to null cannot land between
     * the null check and the call.
     */
    public static volatile ExtraParamsProvider extraParamsProvider;
    /**
     * Maps each key in the params JSON to its query name and expected type; e.g. params
     * "install_id" is sent as "iid" and "app_version" as "version_name". A value whose stored type
     * differs from the listed type is dropped.
     */
    public static final ParamSpec[] PARAM_SPECS = {new ParamSpec("aid", "aid", String.class), new ParamSpec("google_aid", "google_aid", String.class), new ParamSpec("carrier", "carrier", String.class), new ParamSpec("mcc_mnc", "mcc_mnc", String.class), new ParamSpec("sim_region", "sim_region", String.class), new ParamSpec("device_id", "device_id", String.class), new ParamSpec("bd_did", "bd_did", String.class), new ParamSpec("install_id", "iid", String.class), new ParamSpec("clientudid", "clientudid", String.class), new ParamSpec("app_name", "app_name", String.class), new ParamSpec("app_version", "version_name", String.class), new ParamSpec("version_code", "version_code", Integer.class), new ParamSpec("manifest_version_code", "manifest_version_code", Integer.class), new ParamSpec("update_version_code", "update_version_code", Integer.class), new ParamSpec("sdk_version_code", "sdk_version_code", Integer.class)};

    public static class ParamSpec {
        public final String key;
        public final String headerKey;
        public final Class type;

        public ParamSpec(String key, String headerKey, Class type) {
            this.key = key;
            this.headerKey = headerKey;
            this.type = type;
        }
    }

    /**
     * Host choice: merge takes all hosts. Otherwise engine 0 takes the defaults, engine 1 takes
     * the custom host if set and the defaults if not, and any other engine takes no hosts, giving
     * an empty result. Every URL is then filled at Level.L1 with ssmix on, and encoded.
     */
    public static String[] buildUrls(AppContext appContext, JSONObject params, boolean merge, int engine) {
        DeviceParams deviceParams = appContext.getDeviceParams();
        String[] baseHosts;
        if (merge) {
            baseHosts = deviceParams.getAllHosts();
        } else if (engine == 0) {
            baseHosts = deviceParams.getDefaultHosts();
        } else if (engine != 1) {
            baseHosts = new String[0];
        } else if (!TextUtils.isEmpty(deviceParams.getCustomHost())) {
            baseHosts = new String[]{deviceParams.getCustomHost()};
        } else {
            baseHosts = deviceParams.getDefaultHosts();
        }
        String[] urls = new String[baseHosts.length];
        boolean ttData = Analytics.isTtDataEnabled();
        for (int i = 0; i < urls.length; i++) {
            urls[i] = baseHosts[i];
            // The tag goes on before appendParams, so tt_data counts as an existing query key
            // there.
            if (ttData) {
                urls[i] = StringUtils.concat(new StringBuilder(), urls[i], "?tt_data=a");
            }
            urls[i] = appendParams(appContext.context, params, urls[i], true, Level.L1);
            // Encoding runs last, over the fully assembled URL.
            urls[i] = EventSender.encodeUrl(urls[i], EventSender.ENCODING);
        }
        return urls;
    }

    public static String appendParams(Context context, JSONObject params, String url, boolean enableExtraParams, Level level) {
        if (context == null || TextUtils.isEmpty(url)) {
            return url;
        }
        Uri oldUri = Uri.parse(url);
        Set<String> exists = oldUri.getQueryParameterNames();
        Uri.Builder builder = oldUri.buildUpon();
        Map<String, String> queryParams = new HashMap<>();
        // Collected into a fresh map on each call, so _rticket carries the time of this call.
        fillCommonParams(context, params, enableExtraParams, queryParams, level);
        for (Map.Entry<String, String> entry : queryParams.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (!exists.contains(key) && !TextUtils.isEmpty(value)) {
                builder.appendQueryParameter(key, entry.getValue());
            }
        }
        return builder.build().toString();
    }

    /**
     * Fills target only when context, target and level are all non-null; otherwise target is left
     * untouched. ssMix adds ssmix=a. Later puts overwrite earlier ones, so statement order sets
     * precedence.
     */
    public static void fillCommonParams(Context context, JSONObject params, boolean ssMix, Map<String, String> target, Level level) {
        if (context != null && target != null && level != null) {
            target.put("_rticket", String.valueOf(System.currentTimeMillis()));
            target.put("device_platform", "android");
            if (ssMix) {
                target.put("ssmix", "a");
            }
            String resolution = c_2.c(context);
            if (!TextUtils.isEmpty(resolution)) {
                target.put("resolution", resolution);
            }
            int dpi = c_2.a(context);
            if (dpi > 0) {
                target.put("dpi", String.valueOf(dpi));
            }
            target.put("device_type", Build.MODEL);
            target.put("device_brand", Build.BRAND);
            target.put("language", context.getResources().getConfiguration().locale.getLanguage());
            target.put("os_api", String.valueOf(Build.VERSION.SDK_INT));
            String osVersion = Build.VERSION.RELEASE;
            // OS release strings over 10 characters are cut to their first 10, e.g.
            // "13.0.1-beta-x" becomes "13.0.1-bet".
            if (osVersion != null && osVersion.length() > 10) {
                osVersion = osVersion.substring(0, 10);
            }
            target.put("os_version", osVersion);
            String ac = NetworkUtils.c(context);
            if (!TextUtils.isEmpty(ac)) {
                target.put("ac", ac);
            }
            // Null or wrongly typed values are skipped, leaving no entry for that header key.
            for (ParamSpec spec : PARAM_SPECS) {
                Object val = optValue(params, spec.key, null, spec.type);
                if (val != null) {
                    target.put(spec.headerKey, val.toString());
                }
            }
            // A non-empty tweaked_channel takes priority over channel; app info below can still
            // replace both.
            String channel = optValue(params, "tweaked_channel", "", String.class);
            if (TextUtils.isEmpty(channel)) {
                channel = optValue(params, "channel", "", String.class);
            }
            if (!TextUtils.isEmpty(channel)) {
                target.put("channel", channel);
            }
            String cDid = optValue(params, "cdid", null, String.class);
            if (!TextUtils.isEmpty(cDid)) {
                target.put("cdid", cDid);
            }
            boolean hasPermission = PermissionUtils.hasPermission(context);
            // mac_address and uuid are sent only at Level.L0, and only when the permission check
            // also passes.
            if (level == Level.L0) {
                if (hasPermission) {
                    String mac = optValue(params, "mc", null, String.class);
                    String udid = optValue(params, "udid", null, String.class);
                    if (!TextUtils.isEmpty(mac)) {
                        target.put("mac_address", mac);
                    }
                    if (DataUtils.isValidId(udid)) {
                        target.put("uuid", udid);
                    }
                }
                String aliyunUdid = optValue(params, "aliyun_uuid", null, String.class);
                if (!TextUtils.isEmpty(aliyunUdid)) {
                    target.put("aliyun_uuid", aliyunUdid);
                }
            }
            String serial = optValue(params, "build_serial", null, String.class);
            if (!TextUtils.isEmpty(serial)) {
                target.put("build_serial", serial);
            }
            if (level == Level.L0) {
                String udid2 = optValue(params, "openudid", null, String.class);
                if (!TextUtils.isEmpty(udid2)) {
                    target.put("openudid", udid2);
                }
            }
            // App info overwrites aid, channel, app_name and version_code taken from params, and
            // it writes version_name, the same header key app_version maps to. aid, version_code,
            // manifest_version_code and update_version_code are always written here, even when
            // zero.
            AppInfo appInfo = Analytics.getAppInfo();
            if (appInfo != null) {
                target.put("aid", String.valueOf(appInfo.getAid()));
                String channel2 = appInfo.getChannel();
                if (TextUtils.isEmpty(channel2)) {
                    channel2 = appInfo.getDefaultChannel();
                }
                if (!TextUtils.isEmpty(channel2)) {
                    target.put("channel", channel2);
                }
                String appName = appInfo.getAppName();
                if (!TextUtils.isEmpty(appName)) {
                    target.put("app_name", appName);
                }
                target.put("version_code", String.valueOf(appInfo.getVersionCode()));
                String versionName = appInfo.getVersionName();
                if (!TextUtils.isEmpty(versionName)) {
                    target.put("version_name", versionName);
                }
                target.put("manifest_version_code", String.valueOf(appInfo.getManifestVersionCode()));
                target.put("update_version_code", String.valueOf(appInfo.getUpdateVersionCode()));
                String abVersion = appInfo.getAbVersion();
                if (!TextUtils.isEmpty(abVersion)) {
                    target.put("ab_version", abVersion);
                }
                String abClient = appInfo.getAbClient();
                if (!TextUtils.isEmpty(abClient)) {
                    target.put("ab_client", abClient);
                }
                String abGroup = appInfo.getAbGroup();
                if (!TextUtils.isEmpty(abGroup)) {
                    target.put("ab_group", abGroup);
                }
                String abFeature = appInfo.getAbFeature();
                if (!TextUtils.isEmpty(abFeature)) {
                    target.put("ab_feature", abFeature);
                }
                long abFlag = appInfo.getAbFlag();
                if (abFlag > 0) {
                    target.put("abflag", String.valueOf(abFlag));
                }
            }
            // Provider failures are caught and logged, so the rest of the header still gets built.
            try {
                ExtraParamsProvider provider = extraParamsProvider;
                Map<String, String> addParams = provider != null ? provider.getExtraParams(level) : null;
                if (addParams != null && !addParams.isEmpty()) {
                    for (Map.Entry<String, String> entry : addParams.entrySet()) {
                        if (entry != null) {
                            String key = entry.getKey();
                            String value = entry.getValue();
                            // Provided params never override ones already set
                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value) && !target.containsKey(key)) {
                                target.put(key, value);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                AppLog.log("U SHALL NOT PASS!", e);
            }
            // Applied last with putAll, so these values replace any earlier entry with the same
            // key, including provider and app info values.
            if (Analytics.isExtraParamsEnabled(context)) {
                target.putAll(ExtraParamsHolder.get(context).extraParams);
            }
        }
    }

    /**
     * Returns defVal when the key is absent or null, when clazz is null, or when the value is of
     * another type than clazz. For example, asking for Integer where a String is stored logs the
     * ClassCastException and yields defVal. With a null json the lookup goes to Analytics settings
     * instead.
     */
    @Nullable
    public static <T> T optValue(JSONObject json, String key, T defVal, Class<T> clazz) {
        if (json == null) {
            return Analytics.getSetting(key, defVal, clazz);
        }
        T val = null;
        Object obj = json.opt(key);
        if (!(obj == null || clazz == null)) {
            try {
                val = clazz.cast(obj);
            } catch (Throwable t) {
                AppLog.log("U SHALL NOT PASS!", t);
            }
        }
        return val != null ? val : defVal;
    }
}
