/*
 * Shows a fixed feedback web page in a BridgeWebView under a title bar with a back button.
 * onCreate binds views, configures the web view, registers the bridge handler and back listener,
 * and only then loads the page. The web page can ask for the user info through the bridge.
 * onDestroy tears the WebView down.
 */
package com.garremex.apps.mobile.yihua.activity;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.base.BaseActivity;

import tools.JsBridgeUtils;

import tracker.ClickTracker;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.BridgeHandler;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout backLayout;
    private TextView titleText;
    private BridgeWebView webView;

    private void loadFeedbackPage() {
        titleText.setText("意见反馈");
        // The URL is fixed, so every opening loads the same page.
        webView.loadUrl("https://feedback.example/wap/page/feedback");
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // JavaScript must be on for the page to call the registered bridge handler.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true); // 启用 Web Storage
        // StrictMode policies apply to the whole thread and process, not just this screen. The
        // thread policy only logs, while penaltyDeath in the VM policy, set in debuggable builds
        // only, ends the process on a leaked SQLite object.
        StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()  // 警告：在主线程读取磁盘
                .detectDiskWrites() // 警告：在主线程写入磁盘
                .detectNetwork()    // 警告：在主线程访问网络
                .penaltyLog()       // 检测到问题时，在 Logcat 中打印警告
                .build();
        StrictMode.setThreadPolicy(threadPolicy);
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder()
                    .detectLeakedSqlLiteObjects() // SQL 对象泄漏
                    .penaltyLog()
                    .penaltyDeath()       // 检测到严重问题时崩溃
                    .build();
            StrictMode.setVmPolicy(vmPolicy);
        }
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // A background colour of 0 is fully transparent, and the background drawable, when there
        // is one, is made nearly transparent as well.
        webView.setBackgroundColor(0);
        Drawable drawable = webView.getBackground();
        if (drawable != null)
            drawable.setAlpha(2);

        // Messages sent to yihuaAppHandler get a type read from their data. Only getUserInfo is
        // answered; any other type gets no callback.
        webView.registerHandler("yihuaAppHandler", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String type = utils.JsBridgeUtils.getType(data);

                // 获取用户数据
                if ("getUserInfo".equals(type)) {
                    String userData = JsBridgeUtils.getUserInfo();
                    // The user info is wrapped with code 200 and the request type before being
                    // returned to the page.
                    String jsonData = JsBridgeUtils.buildResult(200, type, userData);
                    function.onCallBack(jsonData);
                }
            }
        });

        // The back listener is attached here, so initWebView must run after bindViews.
        backLayout.setOnClickListener(this);
    }

    private void bindViews() {
        backLayout = findViewById(R.id.backLayout);
        titleText = findViewById(R.id.titleText);
        webView = findViewById(R.id.webView);
    }

    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);

        if (v.getId() == R.id.backLayout)
            finish();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarColor2(Color.BLACK, false);

        setContentView(R.layout.activity_feedback);

        // Views must be bound before initWebView uses webView and backLayout, and the page is
        // loaded only after the bridge handler is registered.
        bindViews();
        initWebView();
        loadFeedbackPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView once the activity is destroyed.
        webView.destroy();
    }
}
