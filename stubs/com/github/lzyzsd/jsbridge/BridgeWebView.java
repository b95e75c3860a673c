/*
 * Stand-in for lzyzsd JsBridge's com.github.lzyzsd.jsbridge.BridgeWebView (the library is not
 * available here). It speaks the WebViewJavascriptBridge protocol:
 * - the page calls WebViewJavascriptBridge.callHandler(name, data, cb); the injected script queues
 *   {handlerName, data, callbackId} and navigates an iframe to yy://__QUEUE_MESSAGE__/;
 * - native then loads javascript:WebViewJavascriptBridge._fetchQueue(); the script answers by
 *   navigating to yy://return/_fetchQueue/<URL-encoded JSON array of messages>;
 * - native runs the registered handler and replies with
 *   javascript:WebViewJavascriptBridge._handleMessageFromNative('<JSON {responseId, responseData}>');
 *   inside the quotes the JSON is escaped as the body of a JSON string, with ' and % also written
 *   as unicode escapes, so the javascript: URL needs no URL decoding.
 * Native calls to the page (callHandler) go the same way, {handlerName, data, callbackId}; the
 * page's reply comes back in the fetched queue as {responseId, responseData}.
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    static final String SCHEME = "yy://";
    static final String RETURN_FETCH_QUEUE = "yy://return/_fetchQueue/";

    static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var queue=[],handlers={},callbacks={},uid=0,frame=document.createElement('iframe');"
            + "frame.style.display='none';document.documentElement.appendChild(frame);"
            + "function send(m,cb){if(cb){var id='cb_'+(++uid)+'_'+Date.now();callbacks[id]=cb;m.callbackId=id;}"
            + "queue.push(m);frame.src='yy://__QUEUE_MESSAGE__/';}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(n,h){handlers[n]=h;},"
            + "callHandler:function(n,d,cb){send({handlerName:n,data:d},cb);},"
            + "_fetchQueue:function(){var s=JSON.stringify(queue);queue=[];"
            + "frame.src='yy://return/_fetchQueue/'+encodeURIComponent(s);},"
            + "_handleMessageFromNative:function(j){var m=JSON.parse(j);"
            + "if(m.responseId){var c=callbacks[m.responseId];delete callbacks[m.responseId];if(c)c(m.responseData);return;}"
            + "var r=m.callbackId?function(d){send({responseId:m.callbackId,responseData:d});}:function(){};"
            + "var h=handlers[m.handlerName];if(h)h(m.data,r);}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    /** Calls a handler the page registered; its reply reaches callBack. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JsonObject message = new JsonObject();
        message.addProperty("handlerName", handlerName);
        message.addProperty("data", data);
        if (callBack != null) {
            String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
            responseCallbacks.put(callbackId, callBack);
            message.addProperty("callbackId", callbackId);
        }
        dispatchMessage(message);
    }

    void flushMessageQueue() {
        loadUrl("javascript:WebViewJavascriptBridge._fetchQueue();");
    }

    /** url = yy://return/_fetchQueue/<URL-encoded JSON array of messages> */
    void handleReturnData(String url) {
        String json = URLDecoder.decode(url.substring(RETURN_FETCH_QUEUE.length()), StandardCharsets.UTF_8);
        if (json.isEmpty()) {
            return;
        }
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            JsonObject message = element.getAsJsonObject();
            String responseId = text(message.get("responseId"));
            if (responseId != null) {
                CallBackFunction callBack = responseCallbacks.remove(responseId);
                if (callBack != null) {
                    callBack.onCallBack(text(message.get("responseData")));
                }
                continue;
            }
            String callbackId = text(message.get("callbackId"));
            CallBackFunction reply = data -> {
                if (callbackId != null) {
                    JsonObject response = new JsonObject();
                    response.addProperty("responseId", callbackId);
                    response.addProperty("responseData", data);
                    dispatchMessage(response);
                }
            };
            BridgeHandler handler = handlers.get(text(message.get("handlerName")));
            if (handler != null) {
                handler.handler(text(message.get("data")), reply);
            }
        }
    }

    private void dispatchMessage(JsonObject message) {
        String js = "javascript:WebViewJavascriptBridge._handleMessageFromNative('" + escape(message.toString()) + "');";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadUrl(js);
        } else {
            post(() -> loadUrl(js));
        }
    }

    /** A string element as is; any other JSON value as its JSON text. */
    private static String text(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    /** The body of a JSON string literal, safe inside a single-quoted JS string in a javascript: URL. */
    private static String escape(String s) {
        StringBuilder b = new StringBuilder(s.length() + 16);
        for (char c : s.toCharArray()) {
            if (c == '\\' || c == '"') {
                b.append('\\').append(c);
            } else if (c < 0x20 || c == '\'' || c == '%' || c == '\u2028' || c == '\u2029') {
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }
}
