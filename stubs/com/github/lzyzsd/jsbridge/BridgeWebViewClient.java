/*
 * Stand-in for lzyzsd JsBridge's com.github.lzyzsd.jsbridge.BridgeWebViewClient (the library is not
 * available here). It intercepts the bridge's yy:// URLs and injects the bridge script when a page
 * has finished loading.
 */
package com.github.lzyzsd.jsbridge;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith(BridgeWebView.RETURN_FETCH_QUEUE)) {
            webView.handleReturnData(url);
            return true;
        }
        if (url.startsWith(BridgeWebView.SCHEME)) {
            // yy://__QUEUE_MESSAGE__/: the page has queued messages
            webView.flushMessageQueue();
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.loadUrl("javascript:" + BridgeWebView.BRIDGE_JS);
    }
}
