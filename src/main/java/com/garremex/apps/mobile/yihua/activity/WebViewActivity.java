/*
 * Hosts an H5 page in a BridgeWebView and answers its JsBridge calls made to the handler
 * registered as "yihuaAppHandler". The page URL and title come from the extras. http(s)
 * navigations reload inside the view with the current page as Referer, and other schemes go to
 * other apps through ACTION_VIEW. The bridge methods that finish later, updateUserInfo and login,
 * park their callback in pendingCallback, which the user-info request or the login activity result
 * answers and clears. User info is returned only while the current page is on the same host as the
 * starting URL.
 */
package com.garremex.apps.mobile.yihua.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.google.gson.JsonObject;
import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.base.BaseTitlebarActivity;
import com.garremex.apps.mobile.yihua.bean.user.UserNetBean;

import utils.ActivityUtils;
import utils.JsBridgeUtils;
import utils.UrlUtils;
import utils.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import app.config.ApiRepository;
import app.config.AppPrefs;
import app.config.DeepLinkHandler;
import app.config.Navigator;
import app.config.UserSession;

/**
 * H5页面，通过JsBridge处理页面发起的调用
 */
public class WebViewActivity extends BaseTitlebarActivity implements BridgeHandler {

    private String url;
    private String title;
    private BridgeWebView webView;
    /**
     * Only one user-info refresh runs at a time: refreshUserInfo disposes the previous one, and
     * onDestroy disposes the last.
     */
    private Disposable userInfoDisposable;

    /**
     * Set in onPageStarted to the page being loaded. It serves as the Referer for in-view
     * navigation and for the host check in getPageUserInfo.
     */
    private String currentUrl;
    /**
     * Holds a single callback, so a second updateUserInfo or login call made before the first is
     * answered replaces it.
     */
    private CallBackFunction pendingCallback; // 处理 H5 异步操作

    private ActivityResultLauncher<Intent> resultLauncher;
    /**
     * Held as a field so that registration in initData receives this callback instance.
     */
    private final ActivityResultCallback<ActivityResult> resultCallback = this::onLoginResult;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_web_view);
        webView = findViewById(R.id.webview);
    }

    @Override
    protected void readArguments(@NonNull Bundle extras) {
        super.readArguments(extras);
        url = extras.getString("url");
        title = extras.getString("title");
    }

    @Override
    protected void saveState(@NonNull Bundle outState) {
        super.saveState(outState);
        outState.putString("url", url);
        outState.putString("title", title);
    }

    @Override
    protected void initListener() {
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData() {
        // The Activity Result API requires registration before the activity is started, so this
        // call must stay in setup code that runs that early.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), resultCallback);
        setTitleText(title);

        // 设置页面自适应屏幕尺寸
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        // 设置页面缓存
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // jsbridge必须的设置
        webView.getSettings().setJavaScriptEnabled(true);

        // userAgent后面添加App信息
        String original = webView.getSettings().getUserAgentString();
        // The app suffix is appended to the WebView's own user agent string rather than replacing
        // it.
        webView.getSettings().setUserAgentString(original + JsBridgeUtils.getUserAgentSuffix(this));

        // 移除系统中存在安全漏洞的JS接口
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");

        webView.setWebViewClient(new BridgeWebViewClient(webView) {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 页面加载完毕，判断是否还有上一级页面，如果没有，关闭按钮不显示
                setCloseButtonVisible(webView.canGoBack());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // 记录访问的url
                currentUrl = url;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 处理自定义协议，若拦截了请求并做了特殊处理，返回true
                if (super.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
                // 不是http或者https请求
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    try {
                        // 自动打开其他应用
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }
                // 以当前页面作为Referer加载
                loadUrlWithReferer(url, currentUrl);
                return true;
            }
        });

        // 处理JS调用
        webView.registerHandler("yihuaAppHandler", this);
        webView.loadUrl(url);

        // 判断是否还有上一级页面，如果没有，关闭按钮不显示
        setCloseButtonVisible(webView.canGoBack());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭用户信息更新请求
        disposeAll(userInfoDisposable);
        // The WebView is destroyed last, after the request is disposed, so no user-info result can
        // answer the page afterwards.
        webView.destroy();
    }

    // 刷新用户信息
    private void refreshUserInfo() {
        // 未登录，不需要请求
        if (TextUtils.isEmpty(AppPrefs.getToken())) {
            // Without a token no request is made, so a pending updateUserInfo callback gets no
            // response in this case.
            return;
        }

        disposeAll(userInfoDisposable);
        userInfoDisposable = ApiRepository.getUserInfo2()
                .flatMap(WebViewActivity::saveUserObservable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUserInfoUpdated, this::onUserInfoFailed);
    }

    // 更新失败，回应H5
    private void onUserInfoFailed(Throwable throwable) {
        if (pendingCallback != null) {
            // Failure is still answered with code 0, but with null data. The callback is then
            // cleared so it is used only once.
            pendingCallback.onCallBack(JsBridgeUtils.buildResponse(0, "updateUserInfo", null));
            pendingCallback = null;
        }
    }

    // 配置用户信息
    private static Observable<String> saveUserObservable(UserNetBean bean) throws Throwable {
        UserSession.getInstance().updateUser(bean);
        return Observable.just("success");
    }

    // 上报用户信息
    private void onUserInfoUpdated(String result) throws Throwable {
        if (pendingCallback != null) {
            // The data is null when the current page has left the starting host.
            final JsonObject data = getPageUserInfo();
            pendingCallback.onCallBack(JsBridgeUtils.buildResponse(0, "updateUserInfo", data));
            pendingCallback = null;
        }
    }

    // 等待登录请求完成
    private void onLoginResult(ActivityResult result) {
        if (pendingCallback != null) {
            JsonObject data = null;
            // A null result or any code other than RESULT_OK, such as a cancelled login, is
            // answered with code 0 and null data.
            if (result != null && result.getResultCode() == RESULT_OK) {
                data = getPageUserInfo();
            }
            pendingCallback.onCallBack(JsBridgeUtils.buildResponse(0, "login", data));
            pendingCallback = null;
        }
    }

    // 用户信息只交给App打开的站点，页面跳到其他站点后不再提供
    private JsonObject getPageUserInfo() {
        // Falls back to the starting url before any page has started loading. Example: starting on
        // host A and navigating to host B returns null, while staying on host A returns
        // JsBridgeUtils.getUserInfo().
        String page = currentUrl != null ? currentUrl : url;
        return TextUtils.equals(Uri.parse(page).getHost(), Uri.parse(url).getHost()) ? JsBridgeUtils.getUserInfo() : null;
    }

    // 带referer访问页面
    private void loadUrlWithReferer(String url, String referer) {
        // With no referer, such as before any page has started, the URL loads without extra
        // headers.
        if (TextUtils.isEmpty(referer)) {
            webView.loadUrl(url);
        } else {
            Map<String, String> refererHeader = new HashMap<>();
            refererHeader.put("Referer", referer);
            webView.loadUrl(url, refererHeader);
        }
    }

    @Override
    protected void onBackClick() {
        // 判断是否有上一步
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // 没有上一页，关闭页面
            finish();
        }
    }

    @Override
    protected void onCloseClick() {
        // 关闭按钮响应
        finish();
    }

    @Override
    public void handler(String data, CallBackFunction callback) {
        // 参数错误
        if (TextUtils.isEmpty(data)) {
            ToastUtil.show(R.string.call_bridge_data_error); // 这里弹出toast方便查错
            return;
        }

        String method = JsBridgeUtils.getMethod(data);
        // 方法名为空
        if (TextUtils.isEmpty(method)) {
            ToastUtil.show(R.string.call_bridge_method_error); // 这里弹出toast方便查错
            return;
        }

        // Response codes used below: 0 success, 101 unknown method, 102 invalid scheme, 201 valid
        // scheme with no local handler, 203 login requested while not a guest.
        switch (method) {
            case "updateUserInfo":
                // 刷新用户信息
                pendingCallback = callback;
                refreshUserInfo();
                break;
            case "updateCollectionList":
                // This case only triggers a refresh notice and sends no response back to the page.
                ActivityUtils.notifyRefresh(this);
                break;
            case "getAppInfo":
                // App信息
                callback.onCallBack(JsBridgeUtils.buildResponse(0, method, JsBridgeUtils.getAppInfo(this)));
                break;
            case "getUserInfo":
                // 用户个人信息
                callback.onCallBack(JsBridgeUtils.buildResponse(0, method, getPageUserInfo()));
                break;
            case "schemeJump":
                // 客户端内部跳转
                String scheme = JsBridgeUtils.getParam(data, "scheme");
                if (UrlUtils.isValidScheme(scheme)) {
                    if (DeepLinkHandler.handleLink(this, scheme)) {
                        // 成功返回0
                        callback.onCallBack(JsBridgeUtils.buildResponse(0, method, null));
                    } else {
                        // 本地不支持本地跳转协议
                        ToastUtil.show(R.string.scheme_not_supported); // 这里弹出toast方便查错
                        callback.onCallBack(JsBridgeUtils.buildResponse(201, method, null));
                    }
                } else {
                    // 跳转协议非法
                    ToastUtil.show(R.string.scheme_invalid); // 这里弹出toast方便查错
                    callback.onCallBack(JsBridgeUtils.buildResponse(102, method, null));
                }
                break;
            case "login":
                // 判断当前是否是游客模式以避免重复登录
                if (UserSession.getInstance().isGuest()) {
                    // Stored before launching so that onLoginResult can answer it with the login
                    // outcome.
                    pendingCallback = callback;
                    // The login activity starts for a result with argument 2 and slide animations,
                    // and its result returns through resultCallback.
                    resultLauncher.launch(Navigator.createLoginIntent(this, 2), ActivityOptionsCompat.makeCustomAnimation(
                            this, R.anim.slide_from_right, R.anim.slide_to_right));
                } else {
                    ToastUtil.show(R.string.not_guest); // 这里弹出toast方便查错
                    callback.onCallBack(JsBridgeUtils.buildResponse(203, method, null));
                }
                break;
            case "close":
                // 关闭H5
                onCloseClick();
                break;
            // 其他，新版本提供的新用途
            default:
                ToastUtil.show(R.string.call_bridge_method_not_support); // 这里弹出toast方便查错
                callback.onCallBack(JsBridgeUtils.buildResponse(101, method, null));
                break;
        }
    }
}
