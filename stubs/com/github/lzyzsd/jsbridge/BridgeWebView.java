// Stand-in for the lzyzsd JsBridge library (com.github.lzyzsd.jsbridge.BridgeWebView, JitPack only, not served by Maven Central).
// A small bridge of its own (not the library's message queue):
//   page -> Java: window.WebViewJavascriptBridge.callHandler(name, data, responseCallback) loads
//     yy://callHandler/?handlerName=<name>&callbackId=<id>&data=<data> (a path, as the library's yy://__QUEUE_MESSAGE__/, so the app's url interceptors pass it on), which BridgeWebViewClient passes to handleUrl / dispatch;
//   Java -> page: the handler's CallBackFunction.onCallBack(answer) runs
//     WebViewJavascriptBridge._handleResponse(id, answer), which calls the page's responseCallback.
// The page side (BRIDGE_JS) is injected when a page has finished loading and then fires 'WebViewJavascriptBridgeReady'.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    static final String SCHEME = "yy://";

    static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge){return;}"
            + "var callbacks={},uid=0;"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,callback){var id='';"
            + "if(callback){id='cb_'+(++uid)+'_'+new Date().getTime();callbacks[id]=callback;}"
            + "if(data!=null&&typeof data!=='string'){data=JSON.stringify(data);}"
            + "var frame=document.createElement('iframe');frame.style.display='none';"
            + "frame.src='" + SCHEME + "callHandler/?handlerName='+encodeURIComponent(name)+'&callbackId='+id+'&data='+encodeURIComponent(data==null?'':data);"
            + "document.documentElement.appendChild(frame);"
            + "setTimeout(function(){frame.parentNode.removeChild(frame);},0);},"
            + "_handleResponse:function(id,data){var callback=callbacks[id];if(callback){delete callbacks[id];callback(data);}}};"
            + "var event=document.createEvent('Events');event.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(event);})();";

    private Map<String, BridgeHandler> messageHandlers = new HashMap<String, BridgeHandler>();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public void handleUrl(String url) {
        Uri uri = Uri.parse(url);
        dispatch(uri.getQueryParameter("handlerName"), uri.getQueryParameter("data"), uri.getQueryParameter("callbackId"));
    }

    public void dispatch(String handlerName, String data, final String callbackId) {
        BridgeHandler handler = messageHandlers.get(handlerName);
        if (handler == null) {
            return;
        }
        handler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String answer) {
                if (callbackId != null && callbackId.length() > 0) {
                    sendResponse(callbackId, answer);
                }
            }
        });
    }

    private void sendResponse(String callbackId, String data) {
        final String script = "javascript:WebViewJavascriptBridge._handleResponse(" + JSONObject.quote(callbackId) + ","
                + JSONObject.quote(data == null ? "" : data) + ");";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadUrl(script);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    loadUrl(script);
                }
            });
        }
    }
}
