/*
 * Turns app actions into AppLog events, including tab clicks, goods views, payments, product
 * transfers and logins. Each public track method packs its values into a JSONObject through
 * params. Booleans and pay types become the string values of the AnalysisEvent$Value$ enums, and
 * the result goes to AppLog.onEventV3 under a fixed event name. initAnalytics gives AppLog the app
 * id and channel, and trackUserProfile and setUserChannel tie the current user to the data. The
 * class keeps no state of its own and has only a private constructor.
 */
package analytics;

import android.app.Application;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.garremex.apps.mobile.yihua.analysis.AnalysisEvent$Value$Boolean;
import com.garremex.apps.mobile.yihua.analysis.AnalysisEvent$Value$PayType;
import com.garremex.apps.mobile.yihua.analysis.AnalysisEvent$Value$Result;
import com.garremex.apps.mobile.yihua.analysis.AnalysisEvent$Value$ResultZh;
import com.garremex.apps.mobile.yihua.pay.PayType;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.UserSession;
import utils.AppInfoUtils;

/**
 * The app's analytics events: builds each event's parameters and hands them to AppLog.
 */
public final class AnalyticsTracker {

    /**
     * The AppLog app id setting.
     */
    private static final String APPLOG_APP_ID = "YOUR_APPLOG_APP_ID";

    private AnalyticsTracker() {
    }

    /**
     * A JSONObject from key/value pairs; a null value leaves its key out.
     */
    private static JSONObject params(Object... keyValues) {
        JSONObject json = new JSONObject();
        try {
            // Reads the arguments as key, value pairs, with i stepping by 2, so ("a", 1, "b",
            // null) puts a=1 and drops b. An odd count throws ArrayIndexOutOfBoundsException at
            // keyValues[i + 1], and a non-String key throws ClassCastException.
            for (int i = 0; i < keyValues.length; i += 2) {
                json.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            // JSONException is checked, so it is rethrown unchecked and no track method needs a
            // try block.
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    private static String result(boolean ok) {
        // The resultZh counterpart uses AnalysisEvent$Value$ResultZh, and only pay_finish sends
        // both values.
        return ok ? AnalysisEvent$Value$Result.SUCCESS.value : AnalysisEvent$Value$Result.FAIL.value;
    }

    private static String resultZh(boolean ok) {
        return ok ? AnalysisEvent$Value$ResultZh.SUCCESS.value : AnalysisEvent$Value$ResultZh.FAIL.value;
    }

    private static String payType(PayType payType) {
        // The lookup is by constant name, so each PayType constant needs a same-named constant in
        // AnalysisEvent$Value$PayType, or valueOf throws IllegalArgumentException.
        return payType == null ? AnalysisEvent$Value$PayType.UNKNOWN.value
                : AnalysisEvent$Value$PayType.valueOf(payType.name()).value;
    }

    public static void initAnalytics(Application app) {
        AppLog.init(app, new InitConfig(APPLOG_APP_ID, AppInfoUtils.getChannel(app)));
    }

    /**
     * Sends the signed-in user's profile; a guest sends nothing.
     */
    public static void trackUserProfile() {
        UserSession session = UserSession.getInstance();
        // The guest check comes first, so the profile getters of UserSession are read only for a
        // signed-in user.
        if (session.isGuest()) {
            return;
        }
        AppLog.profileSet(params(
                "user_id", session.getUserId(),
                "level", session.getUserLevel(),
                "is_founder", session.isFounder() ? AnalysisEvent$Value$Boolean.TRUE.value : AnalysisEvent$Value$Boolean.FALSE.value,
                "gender", session.getGender()));
    }

    /**
     * uid "0" (a guest) clears the AppLog user id.
     */
    public static void setUserChannel(String uid) {
        // Every other value is passed through as is, null included, because "0".equals(null) is
        // false.
        AppLog.setUserUniqueID("0".equals(uid) ? null : uid);
    }

    public static void track(String event) {
        AppLog.onEventV3(event, new JSONObject());
    }

    public static void trackTabClick(String tab) {
        AppLog.onEventV3("tab_click", params("tab_name", tab));
    }

    public static void trackGoodDetailShow(int goodsId, String goodsName, int productId, String productName) {
        AppLog.onEventV3("good_detail_show", params(
                "goods_id", goodsId,
                "goods_name", goodsName,
                "product_id", productId,
                "product_name", productName));
    }

    public static void trackGoodDetailButtonClick(String label) {
        AppLog.onEventV3("good_detail_button_click", params("button_name", label));
    }

    public static void trackRecommendContentClick(int goodsId, int type, String showName) {
        AppLog.onEventV3("recommend_content_click", params(
                "goods_id", goodsId,
                "goods_type", type,
                "show_name", showName));
    }

    public static void trackPayBegin(int goodsId, int productId, String sku, PayType payType) {
        AppLog.onEventV3("pay_begin", params(
                "goods_id", goodsId,
                "product_id", productId,
                "sku", sku,
                "pay_type", payType(payType)));
    }

    /**
     * msg is the fail reason; it is left out on success.
     */
    public static void trackPayFinish(int goodsId, int productId, String sku, boolean ok, String msg, PayType payType) {
        // On success fail_reason is null, which params drops, so a success event has no
        // fail_reason key. On failure with msg "timeout", the event carries fail_reason "timeout"
        // beside the FAIL values of result and result_zh.
        AppLog.onEventV3("pay_finish", params(
                "goods_id", goodsId,
                "product_id", productId,
                "sku", sku,
                "pay_type", payType(payType),
                "result", result(ok),
                "result_zh", resultZh(ok),
                "fail_reason", ok ? null : msg));
    }

    public static void trackProductTransferVcode(boolean ok, String err) {
        // err is sent whatever ok is, and only a null err leaves fail_reason out; pay_finish, by
        // contrast, drops it on success.
        AppLog.onEventV3("product_transfer_vcode", params(
                "result", result(ok),
                "fail_reason", err));
    }

    public static void trackProductTransfer(int ownedId, String title, int fromUid, int toUid, boolean ok, String err) {
        AppLog.onEventV3("product_transfer", params(
                "owned_id", ownedId,
                "title", title,
                "from_user_id", fromUid,
                "to_user_id", toUid,
                "result", result(ok),
                "fail_reason", err));
    }

    public static void trackRegisterOrLogin(boolean ok, String method, String source) {
        // Only the result value is sent here, with no result_zh, and a null method or source drops
        // its key.
        AppLog.onEventV3("register_or_login", params(
                "result", result(ok),
                "method", method,
                "source", source));
    }

    public static void trackLoginResult(boolean ok, String character, String way) {
        AppLog.onEventV3("login_result", params(
                "result", result(ok),
                "character", character,
                "way", way));
    }

    public static void trackPushClick() {
        AppLog.onEventV3("push_click", new JSONObject());
    }
}
