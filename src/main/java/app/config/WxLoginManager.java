/*
 * Relays WeChat authorization and share results to at most one callback of each kind. Whatever
 * receives the SDK results calls the on* methods, and each forwards to the current listener, doing
 * nothing when none is set. Setting a listener replaces the previous one, and passing null stops
 * delivery.
 */
package app.config;

import androidx.annotation.NonNull;

import com.garremex.apps.mobile.yihua.wx.WXUserInfoBean;

/**
 * 事件管理器：用于接收微信授权/登录成功事件
 *
 *
 */
public class WxLoginManager {
    private static volatile WxLoginManager instance;
    /**
     * A single slot, so a second screen setting its listener replaces the first screen's.
     */
    private WxCallback wxListener;
    private ShareCallback shareListener;

    public static WxLoginManager getInstance() {
        if (instance == null) {
            synchronized (WxLoginManager.class) {
                if (instance == null) {
                    instance = new WxLoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each dispatch checks for null first, so events with no listener are dropped rather than
     * queued.
     */
    public void onWxAuthStart() {
        if (wxListener != null) {
            wxListener.onAuthStart();
        }
    }

    public void onWxUserInfo(WXUserInfoBean userInfoBean) {
        if (wxListener != null) {
            wxListener.onUserInfo(userInfoBean);
        }
    }

    public void onWxError(int errorCode, String errorStr) {
        if (wxListener != null) {
            wxListener.onError(errorCode, errorStr);
        }
    }

    public void onWxCancel() {
        if (wxListener != null) {
            wxListener.onCancel();
        }
    }

    public void onShareCancelled() {
        if (shareListener != null) {
            shareListener.onShareCancelled();
        }
    }

    public void onShareFailed() {
        if (shareListener != null) {
            shareListener.onShareFailed();
        }
    }

    public void onShareSucceeded() {
        if (shareListener != null) {
            shareListener.onShareSucceeded();
        }
    }

    public void setWxListener(WxCallback wxListener) {
        this.wxListener = wxListener;
    }

    public void setShareListener(ShareCallback listener) {
        shareListener = listener;
    }

    public interface WxCallback {

        void onAuthStart();

        void onUserInfo(@NonNull WXUserInfoBean userInfoBean);

        void onError(int errorCode, String errorStr);

        void onCancel();
    }

    /**
     * Callbacks for the result of a WeChat share: cancelled, failed and succeeded.
     */
    public interface ShareCallback {

        void onShareCancelled();

        void onShareFailed();

        void onShareSucceeded();
    }
}
