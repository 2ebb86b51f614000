package com.yixia.girl.ui.find;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebViewClient;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.yixia.star.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J34: a page's bridge call reaches the handler the in-app browser registers. */
@RunWith(RobolectricTestRunner.class)
public class InternalBrowserActivityTest {

    @Test
    public void thePagesCloseBrowserCallFinishesTheBrowser() {
        Intent intent = new Intent().putExtra("url", "http://m.video.example/event.html").putExtra("title", "活动");
        InternalBrowserActivity activity = Robolectric.buildActivity(InternalBrowserActivity.class, intent).setup().get();
        BridgeWebView web = (BridgeWebView) activity.findViewById(R.id.wv);
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertFalse(activity.isFinishing());
        // the frame the page's WebViewJavascriptBridge.callHandler("closeBrowser") loads
        assertTrue(client.shouldOverrideUrlLoading(web, "yy://callHandler/?handlerName=closeBrowser&callbackId=cb_1_1&data="));
        assertTrue(activity.isFinishing());
    }
}
