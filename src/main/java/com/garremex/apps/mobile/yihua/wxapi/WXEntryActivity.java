/*
 * Receives WeChat SDK callbacks: the launching intent and each later intent go to a WXApiManager,
 * which parses them and calls back onReq or onResp here. Responses are dispatched by command type
 * to the manager's auth, share or subscribe handlers. The activity finishes after every request or
 * response it handles. Touch events go to ClickTracker before normal dispatch.
 */
package com.garremex.apps.mobile.yihua.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.garremex.apps.mobile.yihua.wx.WXApiManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import tracker.ClickTracker;

/**
 * 接收微信 SDK 的请求与响应回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
  protected WXApiManager apiManager;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The manager is created before the first handleIntent and reused for later intents in
    // onNewIntent.
    apiManager = new WXApiManager(this);
    apiManager.handleIntent(getIntent(), this);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent keeps getIntent() pointing at the latest delivery when the activity is reused.
    setIntent(intent);
    apiManager.handleIntent(intent, this);
  }

  @Override
  public void onReq(BaseReq req) {
    int type = req.getType();
    switch (type) {
      case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
        ShowMessageFromWX.Req request = (ShowMessageFromWX.Req) req;
        apiManager.onShowMessage(request);
        break;
      default:
        break;
    }
    // Finishes for every request type, including ones that are not handled.
    finish();
  }

  @Override
  public void onResp(BaseResp resp) {
    int type = resp.getType();
    switch (type) {
      case ConstantsAPI.COMMAND_SENDAUTH:
        SendAuth.Resp authResp = (SendAuth.Resp) resp;
        apiManager.onAuthResp(authResp);
        break;
      case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
        apiManager.onShareResp(resp);
        break;
      case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
        // A mini-program launch response is cast but not passed on; the activity still finishes
        // below.
        WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;
        break;
      case ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE:
        SubscribeMessage.Resp subscribeMsgResp = (SubscribeMessage.Resp) resp;
        apiManager.onSubscribeResp(subscribeMsgResp);
        break;
      default:
        break;
    }
    finish();
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    ClickTracker.trackTouchEvent(event);
    return super.dispatchTouchEvent(event);
  }
}
