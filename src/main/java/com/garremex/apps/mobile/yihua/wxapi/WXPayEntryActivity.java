/*
 * Receives the WeChat payment result: a WXApiManager parses the intent, and onResp turns a pay
 * response into a bundle with result 1 for success, 3 for cancel or 2 for failure plus the error
 * text. It then finishes and opens the pay screen with that bundle. Back and Home key presses are
 * consumed, and touch events go to ClickTracker.
 */
package com.garremex.apps.mobile.yihua.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.garremex.apps.mobile.yihua.wx.WXApiManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import tracker.ClickTracker;
import app.config.Navigator;

/**
 * 接收微信支付结果回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

  protected WXApiManager apiManager;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    apiManager = new WXApiManager(this);
    apiManager.handleIntent(getIntent(), this);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Returning true consumes Back and Home, so these keys do not close the activity; it finishes
    // only through onResp.
    if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
    apiManager.handleIntent(intent, this);
  }

  @Override
  public void onReq(BaseReq baseReq) {

  }

  @Override
  public void onResp(BaseResp baseResp) {
    // Responses of other types are ignored, and the activity is not finished for them.
    if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
      Bundle bundle = new Bundle();
      bundle.putString("from", "weixin_pay_result");
      switch (baseResp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
          bundle.putInt("result", 1);
          break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
          bundle.putInt("result", 3);
          break;
        default:
          bundle.putInt("result", 2);
          bundle.putString("error", baseResp.errStr);
          break;
      }
      // finish() runs before openPay, so this activity is already closing when the pay screen
      // starts with the result bundle.
      finish();
      Navigator.openPay(WXPayEntryActivity.this, bundle);
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    ClickTracker.trackTouchEvent(ev);
    return super.dispatchTouchEvent(ev);
  }
}
