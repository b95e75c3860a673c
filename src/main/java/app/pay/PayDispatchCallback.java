/*
 * Handles the reply to the first order request. On ret_code "000000" it reads data.token_id and
 * acts by payType: it stores the token on the OrderInfo and reports it ready, posts a second
 * request that PayResultCallback finishes, or starts the token as an Intent URI. A non-success
 * code or any exception goes to listener.onError.
 */
package app.pay;

import http.ExecutorHub;
import http.HttpCallback;
import http.HttpPostTask;

import android.app.Activity;
import android.content.Intent;

import com.pay.paytypelibrary.base.OrderInfo;

import org.json.JSONObject;

public final class PayDispatchCallback implements HttpCallback {
  public final String payType;
  public final Activity activity;
  /**
   * PayResultCallback reads payType, orderInfo and listener through its owner reference, so these
   * fields stay public and final.
   */
  public final PayListener listener;
  public final OrderInfo orderInfo;

  public PayDispatchCallback(String payType, Activity activity, OrderInfo orderInfo, PayListener listener) {
    this.payType = payType;
    this.activity = activity;
    this.orderInfo = orderInfo;
    this.listener = listener;
  }

  @Override
  public void onError(Exception e) {
    // getMessage() may be null, and the listener receives it unchanged.
    listener.onError(e.getMessage());
  }

  @Override
  public void onResponse(String response) {
    try {
      JSONObject jsonRet = new JSONObject(response);
      if ("000000".equals(jsonRet.getString("ret_code"))) {
        JSONObject jsonData = jsonRet.getJSONObject("data");
        String tokenId = jsonData.getString("token_id");
        switch (payType) {
          case "02010005":
            orderInfo.setTokenId(tokenId);
            listener.onOrderReady(orderInfo);
            break;
          case "02010007":
            orderInfo.setH5UrlTokenId(tokenId);
            listener.onOrderReady(orderInfo);
            break;
          case "02030001":
          case "02040001":
          case "02000002":
            // second request resolves the token into the final payment data
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("token_id", tokenId);
            // The token goes back in a new JSON body, and passing this lets the second callback
            // reach the same payType, OrderInfo and listener.
            ExecutorHub.executor.execute(new HttpPostTask("https://pay.example/gateway/order/mixedpay", jsonParam.toString(), activity, new PayResultCallback(this)));
            break;
          case "02020004":
            // The token is parsed as an intent: URI. Clearing the component and selector leaves
            // the system to resolve the target from the URI's action and data, and the BROWSABLE
            // category limits matches to activities that accept browsable intents.
            Intent intent = Intent.parseUri(tokenId, Intent.URI_INTENT_SCHEME);
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setComponent(null);
            intent.setSelector(null);
            // The listener is not called on this path. If no activity matches, startActivity
            // throws, and the catch below reports it through onError.
            activity.startActivity(intent);
            break;
          default:
            listener.onError("接口不支持");
            break;
        }
      } else {
        listener.onError(jsonRet.getString("ret_msg"));
      }
    } catch (Exception e) {
      // This also catches URISyntaxException from parseUri and missing ret_code, data or token_id
      // keys.
      listener.onError(e.getMessage());
    }
  }
}
