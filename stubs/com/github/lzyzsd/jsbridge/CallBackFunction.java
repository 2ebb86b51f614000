// Stand-in for the lzyzsd JsBridge library (com.github.lzyzsd.jsbridge.CallBackFunction, JitPack only, not served by Maven Central).
// Lets a handler answer the page's call.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
