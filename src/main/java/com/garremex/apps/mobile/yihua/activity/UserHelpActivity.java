/*
 * Shows a help web page inside the app. onCreate inflates the layout, binds the title bar and
 * WebView, configures the WebView and StrictMode, then starts the load. A nested WebViewClient
 * keeps every followed link inside the same WebView and reports page start and finish to
 * ClickTracker. Tapping the back bar closes the activity, and the WebView is destroyed along with
 * it.
 */
package com.garremex.apps.mobile.yihua.activity;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.base.BaseActivity;

import tracker.ClickTracker;

public class UserHelpActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout backLayout;
    private TextView titleView;
    private WebView webView;

    /**
     * Sets the bar title to "帮助中心" (help center) and starts the load. bindViews and setupWebView
     * must already have run, so the views exist and the client and settings apply from the first
     * page on.
     */
    private void loadHelpPage(){
        titleView.setText("帮助中心");
        webView.loadUrl("http://help.example/web/customerservice/faqs");
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(){
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The thread policy applies to the calling thread, which is the UI thread here; disk and
        // network access on it is only logged.
        StrictMode.setThreadPolicy(
            new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog()
                .build()
        );
        // The VM policy kills the process on a leaked SQLite object, so it is installed only in
        // debuggable builds.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            StrictMode.setVmPolicy(
                new StrictMode.VmPolicy.Builder()
                    .detectLeakedSqlLiteObjects()
                    .penaltyLog()
                    .penaltyDeath()
                    .build()
            );
        }
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.setWebViewClient(new HelpWebViewClient());
        // The activity itself handles the back bar click; see onClick.
        backLayout.setOnClickListener(this);
    }

    private void bindViews() {
        backLayout = findViewById(R.id.page_base_search_bar_back);
        titleView = findViewById(R.id.page_base_search_bar_tv);
        webView = findViewById(R.id.webView);
    }

    private static class HelpWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            ClickTracker.trackPageFinished(this, view, url);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            ClickTracker.trackPageStarted(this, view, url, favicon);
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onClick(View v) {
        ClickTracker.trackViewClick(v);
        // Only the back bar id does anything; clicks from other views are tracked and otherwise
        // ignored.
        switch (v.getId()){
            case R.id.page_base_search_bar_back:
                finish();
                break;
        }
    }

    /**
     * These BaseActivity hooks are left empty because all setup runs directly in onCreate.
     */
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
        setStatusBarColor2(Color.BLACK,false);
        // setContentView must precede bindViews, since findViewById returns null before the layout
        // is inflated. bindViews must precede setupWebView, which dereferences webView and
        // backLayout.
        setContentView(R.layout.activity_user_help);
        bindViews();
        setupWebView();
        loadHelpPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }
}
