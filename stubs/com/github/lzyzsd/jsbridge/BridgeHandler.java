// Stand-in for the lzyzsd JsBridge library (com.github.lzyzsd.jsbridge.BridgeHandler, JitPack only, not served by Maven Central).
// A Java handler a page calls by name through the bridge.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
