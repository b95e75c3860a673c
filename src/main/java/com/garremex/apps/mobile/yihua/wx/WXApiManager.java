/*
 * Wraps the WeChat open SDK for one activity: the constructor reads the app id and secret from
 * RemoteConfig, creates an IWXAPI and registers it, and the other methods send auth, pay and share
 * requests through it. Login takes two steps: login() sends the auth request and notifies
 * WxLoginManager, and the SDK's reply later reaches onAuthResp through an entry activity's
 * handleIntent. onAuthResp exchanges the code for a token, fetches the user info and reports the
 * outcome to WxLoginManager. Share, subscribe and pay replies come back the same way, as
 * WxLoginManager callbacks, toasts or the pay entry activity.
 */
package com.garremex.apps.mobile.yihua.wx;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.base.YHApplication;
import com.garremex.apps.mobile.yihua.exception.DataErrorException;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import util.BitmapUtils;
import utils.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import app.config.ApiRepository;
import app.config.RemoteConfig;
import app.config.WxLoginManager;

public class WXApiManager {
  private final Activity activity;

  private final IWXAPI api;
  private final String appId;
  private final String appSecret;

  /**
   * Registration runs once for each instance, so each entry activity that builds its own manager
   * registers the app id again.
   */
  public WXApiManager(Activity activity) {
    this.activity = activity;
    this.appId = RemoteConfig.getInstance().getWxAppId();
    this.appSecret = RemoteConfig.getInstance().getWxAppSecret();
    api = WXAPIFactory.createWXAPI(activity, appId);
    api.registerApp(appId);
  }

  public IWXAPI getApi() {
    return api;
  }

  /**
   * Second step of the login chain: turns a token response into the user-info request. A null
   * response or a non-zero errcode fails the stream with DataErrorException, so the user-info
   * endpoint is not called and onLoginError receives that error.
   */
  private Observable<WXUserInfoBean> fetchWxUserInfo(WXTokenBean data) throws Throwable {
    if (data == null) {
      return Observable.error(
          new DataErrorException(YHApplication.getAppContext().getString(R.string.data_error_text)));
    } else {
      if (data.getErrcode() != 0) {
        return Observable.error(new DataErrorException(data.getErrcode(), data.getErrmsg()));
      } else {
        data.getAccess_token();
        data.getRefresh_token();

        // The access token and openid from the same token response identify the user for the info
        // request.
        return ApiRepository.getWXUserInfo2(data.getAccess_token(), data.getOpenid());
      }
    }
  }

  /**
   * Third step: passes a user-info response through unchanged when errcode is 0 and otherwise
   * fails the stream as fetchWxUserInfo does, so only a response with errcode 0 reaches
   * onLoginSuccess.
   */
  private static Observable<WXUserInfoBean> validateUserInfo(WXUserInfoBean data) throws Throwable {
    if (data == null) {
      return Observable.error(
          new DataErrorException(YHApplication.getAppContext().getString(R.string.data_error_text)));
    } else {
      if (data.getErrcode() != 0) {
        return Observable.error(new DataErrorException(data.getErrcode(), data.getErrmsg()));
      } else {
        return Observable.just(data);
      }
    }
  }

  private static void onLoginSuccess(WXUserInfoBean data) throws Throwable {
    WxLoginManager.getInstance().onWxUserInfo(data);
  }

  /**
   * Every failure in the chain, including a DataErrorException that carries a server errcode, is
   * reported with code -1 and only the exception message.
   */
  private static void onLoginError(Throwable e) throws Throwable {
    WxLoginManager.getInstance().onWxError(-1, e.getMessage());
  }

  /**
   * The auth result does not come back here; the entry activity passes it to onAuthResp.
   * onWxAuthStart fires right after sendReq whatever sendReq returns.
   */
  public void login() {
    SendAuth.Req req = new SendAuth.Req();
    req.scope = "snsapi_userinfo";
    req.state = "beva";
    api.sendReq(req);

    WxLoginManager.getInstance().onWxAuthStart();
  }

  /**
   * Exceptions the SDK throws while parsing the intent are printed and swallowed, so a malformed
   * intent leaves the handler uncalled instead of crashing the entry activity.
   */
  public void handleIntent(Intent intent, IWXAPIEventHandler eventHandler) {
    try {
      api.handleIntent(intent, eventHandler);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Compares the SDK API level reported by the installed WeChat with a fixed minimum.
   */
  public boolean isSupportApi() {
    return api.getWXAppSupportAPI() >= 0x22000001;
  }

  public boolean isAppInstalled() {
    return api.isWXAppInstalled();
  }

  public void onShowMessage(ShowMessageFromWX.Req request) {
    WXMediaMessage msg = request.message;
    if (msg != null) {
      WXAppExtendObject appdata = (WXAppExtendObject) msg.mediaObject;
    }
  }

  public void onAuthResp(SendAuth.Resp resp) {
    switch (resp.errCode) {
      case BaseResp.ErrCode.ERR_OK:
        // Token exchange, user-info fetch and validation run on the io scheduler, and the outcome
        // is delivered on the main thread as one success or one error callback. Example: a token
        // response with errcode 1 stops the chain in fetchWxUserInfo, and onLoginError reports -1
        // with its message.
        ApiRepository.getWXToken2(resp.code, appId, appSecret)
            .flatMap(this::fetchWxUserInfo)
            .flatMap(WXApiManager::validateUserInfo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(WXApiManager::onLoginSuccess, WXApiManager::onLoginError);
        break;
      // Cancel and other SDK errors skip the network chain; any other code is forwarded with the
      // SDK's own errCode and errStr.
      case BaseResp.ErrCode.ERR_USER_CANCEL:
        WxLoginManager.getInstance().onWxCancel();
        break;
      default:
        WxLoginManager.getInstance().onWxError(resp.errCode, resp.errStr);
        break;
    }
  }

  /**
   * Any code other than OK or user-cancel counts as a failed share.
   */
  public void onShareResp(BaseResp resp) {
    switch (resp.errCode) {
      case BaseResp.ErrCode.ERR_OK:
        WxLoginManager.getInstance().onShareSucceeded();
        break;
      case BaseResp.ErrCode.ERR_USER_CANCEL:
        WxLoginManager.getInstance().onShareCancelled();
        break;
      default:
        WxLoginManager.getInstance().onShareFailed();
        break;
    }
  }

  public void onSubscribeResp(SubscribeMessage.Resp subscribeMsgResp) {
    switch (subscribeMsgResp.errCode) {
      case BaseResp.ErrCode.ERR_OK:
        // An OK response still shows the cancel toast unless the action is "confirm"; any other
        // error code shows a failure toast with the code and message.
        if (!"confirm".equals(subscribeMsgResp.action)) {
          ToastUtil.show("用户取消订阅");
        }
        break;
      case BaseResp.ErrCode.ERR_USER_CANCEL:
        ToastUtil.show("用户取消订阅");
        break;
      default:
        ToastUtil.show("订阅失败 " + subscribeMsgResp.errCode + " " + subscribeMsgResp.errStr);
        break;
    }
  }

  /**
   * The appId parameter shadows the field, so the request carries the caller's value, and every
   * field is copied into PayReq as given. Nothing here builds or checks the sign.
   */
  public void pay(
      String appId,
      String partnerId,
      String prepayId,
      String packageValue,
      String nonceStr,
      String timeStamp,
      String sign) {
    PayReq request = new PayReq();
    request.appId = appId;
    request.partnerId = partnerId;
    request.prepayId = prepayId;
    request.packageValue = packageValue;
    request.nonceStr = nonceStr;
    request.timeStamp = timeStamp;
    request.sign = sign;
    api.sendReq(request);
  }

  /**
   * The transaction id is the type prefix plus the current time in milliseconds, for example
   * "img1234" at time 1234, or just the time when type is null.
   */
  private void sendMediaMessage(
      String title,
      String description,
      byte[] image,
      WXMediaMessage.IMediaObject mediaObject,
      String type,
      WXScene scene) {
    WXMediaMessage msg = new WXMediaMessage();
    msg.title = title;
    msg.description = description;
    msg.thumbData = image;
    msg.mediaObject = mediaObject;

    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction =
        type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    req.message = msg;
    // WXScene supplies the SDK's int scene value through getScene().
    req.scene = scene.getScene();
    api.sendReq(req);
  }

  /**
   * @param bitmap 原图
   * @param preview 预览图
   * @param scene 类型
   */
  public void shareImage(Bitmap bitmap, Bitmap preview, WXScene scene) {
    // A null full image is rejected with a toast before anything is built.
    if (bitmap == null) {
      ToastUtil.show("位图为空");
      return;
    }
    // The preview is scaled to a 150x150 thumbnail and converted to bytes for thumbData, while the
    // full bitmap travels in the WXImageObject.
    final int THUMB_SIZE = 150;
    WXImageObject imageObject = new WXImageObject(bitmap);
    Bitmap thumbBmp = BitmapUtils.scaleBitmap(preview, THUMB_SIZE, THUMB_SIZE, false);
    byte[] bytes = BitmapUtils.toByteArray(thumbBmp, true);

    sendMediaMessage(null, null, bytes, imageObject, "img", scene);
  }

  public void shareWebpage(
      String title, String desc, String httpUrl, Bitmap preview, WXScene scene) {
    // A null or empty URL is rejected with a toast and nothing is sent.
    if (TextUtils.isEmpty(httpUrl)) {
      ToastUtil.show("地址不能为空");
      return;
    }

    final int THUMB_SIZE = 150;

    WXWebpageObject webpageObject = new WXWebpageObject();
    webpageObject.webpageUrl = httpUrl;

    // Without a preview, the square launcher icon becomes the thumbnail, so the message always
    // carries one.
    if (preview == null) {
      preview =
          BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher_square);
    }
    Bitmap thumbBmp = BitmapUtils.scaleBitmap(preview, THUMB_SIZE, THUMB_SIZE, false);

    byte[] bytes = BitmapUtils.toByteArray(thumbBmp, true);

    sendMediaMessage(title, desc, bytes, webpageObject, "webpage", scene);
  }
}
