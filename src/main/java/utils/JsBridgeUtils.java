/*
 * Static helpers for the H5 bridge. The readers reparse the request text on every call and return
 * a string field or null, while the builders assemble Gson objects for the user, the app and the
 * reply envelope. tools.JsBridgeUtils turns getUserInfo's object into text.
 */
package utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.config.AppPrefs;
import app.config.UserSession;

/**
 * Reads H5 bridge requests ({"method"|"type":..., "params":{...}}) and builds the replies.
 */
public final class JsBridgeUtils {

    private JsBridgeUtils() {
    }

    /**
     * Text that is not a JSON object throws instead of returning null; a number value comes back
     * as its text, so 5 is returned as "5".
     */
    private static String getString(String json, String key) {
        JsonElement value = JsonParser.parseString(json).getAsJsonObject().get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    public static String getMethod(String json) {
        return getString(json, "method");
    }

    public static String getType(String json) {
        return getString(json, "type");
    }

    /**
     * params.key, or the top-level key when params lacks it.
     */
    public static String getParam(String json, String key) {
        JsonObject request = JsonParser.parseString(json).getAsJsonObject();
        JsonElement params = request.get("params");
        JsonElement value = null;
        if (params != null && params.isJsonObject()) {
            value = params.getAsJsonObject().get(key);
        }
        // The top level is consulted only when params has no such key.
        // {"params":{"id":"3"},"id":"9"} gives "3" and {"params":{},"id":"9"} gives "9", but an
        // explicit "id":null inside params returns null without looking at the top level.
        if (value == null) {
            value = request.get(key);
        }
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /**
     * The signed-in user, or null (sent as JSON null) for a guest.
     */
    public static JsonObject getUserInfo() {
        UserSession session = UserSession.getInstance();
        if (session.isGuest()) {
            return null;
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", session.getUserId());
        user.addProperty("nick_name", session.getDisplayName(false));
        user.addProperty("avatar_url", session.getAvatarUrl());
        user.addProperty("mobile", session.getMobile());
        user.addProperty("gender", session.getGender());
        user.addProperty("birthday", session.getBirthday());
        user.addProperty("level", session.getUserLevel());
        // The flag goes out as the number 1 or 0, not as a JSON boolean.
        user.addProperty("is_founder", session.isFounder() ? 1 : 0);
        user.addProperty("token", AppPrefs.getToken());
        return user;
    }

    public static JsonObject getAppInfo(Context context) {
        // All five fields are always present; version_name is "" and version_code is 0 when the
        // package cannot be read.
        JsonObject app = new JsonObject();
        app.addProperty("version_name", AppInfoUtils.getVersionName(context));
        app.addProperty("version_code", getVersionCode(context));
        app.addProperty("channel", AppInfoUtils.getChannel(context));
        app.addProperty("platform", "android");
        app.addProperty("package_name", context.getPackageName());
        return app;
    }

    /**
     * Reads the long version code and falls back to 0 when the package info cannot be found,
     * matching the empty-string fallback of getVersionName.
     */
    private static long getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * {"code", "method", "data"}; a null data goes out as JSON null.
     */
    public static String buildResponse(int code, String method, JsonObject data) {
        JsonObject response = new JsonObject();
        response.addProperty("code", code);
        response.addProperty("method", method);
        response.add("data", data);
        return response.toString();
    }

    public static String getUserAgentSuffix(Context context) {
        // The leading space lets it be appended straight to an existing user-agent string: version
        // 2.3.1 yields " yihua/2.3.1".
        return " yihua/" + AppInfoUtils.getVersionName(context);
    }
}
