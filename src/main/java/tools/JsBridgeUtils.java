package tools;

import com.google.gson.JsonObject;

/**
 * FeedbackActivity's bridge: the user as JSON text and {"code","type","data"} replies, data being a
 * string.
 */
public final class JsBridgeUtils {

    private JsBridgeUtils() {
    }

    /**
     * The signed-in user as JSON text, or null for a guest.
     */
    public static String getUserInfo() {
        JsonObject user = utils.JsBridgeUtils.getUserInfo();
        return user == null ? null : user.toString();
    }

    public static String buildResult(int code, String type, String data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("type", type);
        result.addProperty("data", data);
        return result.toString();
    }
}
