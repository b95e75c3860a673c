/*
 * Builds the gateway order request from a JSON order string. It adds a meta_option block with
 * device details and URL-encodes several fields in place. For two pay types it also copies fields
 * into an OrderInfo. The request is then posted on ExecutorHub.executor, and PayDispatchCallback
 * handles the reply. A missing field or malformed JSON is reported through the listener before any
 * request is sent.
 */
package app.pay;

import http.ExecutorHub;
import http.HttpPostTask;

import android.app.Activity;

import device.DeviceInfo;

import com.pay.paytypelibrary.base.OrderInfo;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayLauncher {

  /**
   * 发起支付
   *
   * @param activity 宿主Activity
   * @param orderStr 订单信息
   * @param payType 支付类型
   * @param listener 监听器
   */
  public static void launch(Activity activity, String orderStr, String payType, PayListener listener) {
    // Only pay types 02010005 and 02010007 fill this object here. The callbacks add the token or
    // trade data later.
    OrderInfo o = new OrderInfo();
    try {
      JSONObject jsonOrder = new JSONObject(orderStr);
      Map<String, String> mapOpt = new HashMap<>();
      mapOpt.put("s", "Android");
      mapOpt.put("n", DeviceInfo.getDeviceName(activity));
      String pkgName = null;
      try {
        // If the lookup fails, pkgName stays null, and that value is stored under "id".
        pkgName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).packageName;
      } catch (Exception e) {
        e.printStackTrace();
      }
      mapOpt.put("id", pkgName);
      // jump_scheme is required; getString throws JSONException when it is missing, and the outer
      // catch reports that.
      mapOpt.put("sc", jsonOrder.getString("jump_scheme"));

      // meta_option
      JSONArray arrOpt = new JSONArray();
      JSONObject jsonOpt = new JSONObject(mapOpt);
      arrOpt.put(jsonOpt);
      // The result is a one-element array such as [{"s":"Android","n":...,"id":...,"sc":...}],
      // sent as a URL-encoded string.
      jsonOrder.put("meta_option", URLEncoder.encode(arrOpt.toString()));

      // mer_key
      jsonOrder.put("mer_key", URLEncoder.encode(jsonOrder.getString("mer_key")));
      // notify_url
      jsonOrder.put("notify_url", URLEncoder.encode(jsonOrder.getString("notify_url")));
      // return_url
      jsonOrder.put("return_url", URLEncoder.encode(jsonOrder.getString("return_url")));
      // goods_name
      jsonOrder.put("goods_name", URLEncoder.encode(jsonOrder.getString("goods_name")));

      // This check must run before pay_extra is encoded below, because it parses pay_extra as raw
      // JSON.
      if ("02010005".equals(payType)) {
        // 小程序支付
        String extraStr = jsonOrder.getString("pay_extra");
        JSONObject jsonExtra = new JSONObject(extraStr);

        // All four keys are required. If one is missing, the method returns without sending a
        // request.
        if (!jsonExtra.has("wx_app_id") ||
          !jsonExtra.has("gh_ori_id") ||
          !jsonExtra.has("path_url") ||
          !jsonExtra.has("miniProgramType")) {
          listener.onError("请检查[pay_extra]参数");
          return;
        }
        o.setWxAppId(jsonExtra.getString("wx_app_id"));
        o.setGhOriId(jsonExtra.getString("gh_ori_id"));
        o.setPathUrl(jsonExtra.getString("path_url"));
        o.setMiniProgramType(jsonExtra.getString("miniProgramType"));
      }

      // pay_extra
      jsonOrder.put("pay_extra", URLEncoder.encode(jsonOrder.getString("pay_extra")));

      // sign
      jsonOrder.put("sign", URLEncoder.encode(jsonOrder.getString("sign")));

      // extend
      if (jsonOrder.has("extend")) {
        // Decoding first keeps an already-encoded value from being encoded twice. For example,
        // "a%20b" and "a b" both end up as "a+b". A malformed % escape throws
        // IllegalArgumentException, which is caught below.
        jsonOrder.put("extend", URLEncoder.encode(URLDecoder.decode(jsonOrder.getString("extend"))));
      }
      if ("02010007".equals(payType)) {
        // Both fields must be present for this type or getString throws. They are read after the
        // earlier fields are encoded, so their raw values are used.
        o.setMerOrderNo(jsonOrder.getString("mer_order_no"));
        o.setOrderAmt(jsonOrder.getString("order_amt"));
      }

      PayDispatchCallback callback = new PayDispatchCallback(payType, activity, o, listener);

      // The request is sent asynchronously and launch returns at once. All further results arrive
      // through the callback.
      ExecutorHub.executor.execute(new HttpPostTask("https://pay.example/gateway/api", jsonOrder.toString(), activity, callback));
    } catch (JSONException | IllegalArgumentException e) {
      // Covers a malformed orderStr or extend and any missing required field.
      listener.onError("请检查请求参数");
    }
  }

  public static void cancel(Activity activity, String orderStr) {

  }
}
