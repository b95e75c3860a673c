/*
 * Fills a header JSON body with SDK version fields, the channel and app identity from AppConfig,
 * plus values read from two preference stores. The google_aid, app_language and app_region lookups
 * prefer the appInfo value and fall back only when it is empty. Stored JSON strings are parsed and
 * embedded as nested objects, and a parse failure is logged without stopping the rest. validate
 * returns true unless a put throws a JSONException.
 */
package app.header;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.bdtracker.t_2;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoParam extends EventRule {
    public final Context context;
    public final AppConfig config;

    public AppInfoParam(Context context, AppConfig config) {
        super(false, false);
        this.context = context;
        this.config = config;
    }

    @Override
    public boolean validate(JSONObject body) throws JSONException {
        body.put("sdk_version", 6050090);
        body.put("sdk_version_code", AppLog.sdkVersionCode);
        body.put("sdk_version_name", "6.5.0");
        body.put("channel", config.getChannel());
        // Sent as 1 or 0 rather than as a boolean.
        body.put("not_request_sender", config.appInfo.isNotRequestSender() ? 1 : 0);
        HeaderConfig.putString(body, "aid", config.appInfo.getAid());
        HeaderConfig.putString(body, "release_build", config.appInfo.isReleaseBuild());
        HeaderConfig.putString(body, "user_agent", config.storePrefs.getString("user_agent", null));
        HeaderConfig.putString(body, "ab_sdk_version", config.headerPrefs.getString("ab_sdk_version", ""));
        String googleAid = config.appInfo.getGoogleAid();
        // An empty or null google aid in appInfo falls back to t_2.a(context, config).
        HeaderConfig.putString(body, "google_aid", TextUtils.isEmpty(googleAid) ? t_2.a(context, config) : googleAid);
        String appLanguage = config.appInfo.getAppLanguage();
        HeaderConfig.putString(body, "app_language", TextUtils.isEmpty(appLanguage) ? config.storePrefs.getString("app_language", null) : appLanguage);
        String appRegion = config.appInfo.getAppRegion();
        HeaderConfig.putString(body, "app_region", TextUtils.isEmpty(appRegion) ? config.storePrefs.getString("app_region", null) : appRegion);
        String appTrack = config.headerPrefs.getString("app_track", null);
        if (!TextUtils.isEmpty(appTrack)) {
            try {
                // A stored app_track that is not valid JSON is logged and skipped, leaving the key
                // absent rather than failing the whole body.
                body.put("app_track", new JSONObject(appTrack));
            } catch (Throwable e) { // ignore.
                AppLog.log("U SHALL NOT PASS!", e);
            }
        }
        String customInfo = config.headerPrefs.getString("header_custom_info", null);
        if (customInfo != null && customInfo.length() > 0) {
            try {
                JSONObject jo = new JSONObject(customInfo);
                // The _debug_flag key is stripped before the object is placed under "custom".
                jo.remove("_debug_flag");
                body.put("custom", jo);
            } catch (Throwable e) { // ignore
                AppLog.log("U SHALL NOT PASS!", e);
            }
        }
        String uniqueId = config.headerPrefs.getString("user_unique_id", null);
        // Only a non-empty unique id is written.
        if (!TextUtils.isEmpty(uniqueId)) {
            HeaderConfig.putString(body, "user_unique_id", uniqueId);
        }
        return true;
    }
}
