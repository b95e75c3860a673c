/*
 * Handles the reply to the second request posted by PayDispatchCallback. On ret_code "000000" it
 * parses data and acts by the owner's payType. It stores tradeNo, the qrCode, or one segment of
 * the qrCode on the shared OrderInfo, then reports it ready. A non-success code or a JSONException
 * goes to the owner's listener.
 */
package app.pay;

import http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class PayResultCallback implements HttpCallback {
  
  public final PayDispatchCallback owner;
  
  public PayResultCallback(PayDispatchCallback owner) {
    this.owner = owner;
  }

  @Override
  public void onError(Exception e) {
    owner.listener.onError(e.getMessage());
  }

  @Override
  public void onResponse(String response) {
    try {
      JSONObject jsonRet = new JSONObject(response);
      if ("000000".equals(jsonRet.getString("ret_code"))) {
        // data is read as a string and parsed as a separate JSON document.
        String data = jsonRet.getString("data"); 
        JSONObject jsonData = new JSONObject(data);
        switch (owner.payType) {
          case "02030001":
            owner.orderInfo.setTradeNo(jsonData.getString("tradeNo"));
            owner.listener.onOrderReady(owner.orderInfo);
            break;
          case "02000002":
            owner.orderInfo.setTradeUrl(jsonData.getString("qrCode"));
            owner.listener.onOrderReady(owner.orderInfo);
            break;
          case "02040001":
            // second ':'-separated segment of the QR code
            owner.orderInfo.setSandTn(jsonData.getString("qrCode").split(":")[1]);
            owner.listener.onOrderReady(owner.orderInfo);
            break;
          // Any other payType leaves the listener uncalled.
          default:
            break;
        }
      } else {
        owner.listener.onError(jsonRet.getString("ret_msg"));
      }
    } catch (JSONException e) {
      e.printStackTrace();
      owner.listener.onError(e.getMessage());
    }  }
}
