/*
 * Stand-in for lzyzsd JsBridge's com.github.lzyzsd.jsbridge.CallBackFunction (the library is not
 * available here): the reply to one bridge call.
 */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
