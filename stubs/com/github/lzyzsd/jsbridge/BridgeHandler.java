/*
 * Stand-in for lzyzsd JsBridge's com.github.lzyzsd.jsbridge.BridgeHandler (the library is not
 * available here): native handler of a call made by the page.
 */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
