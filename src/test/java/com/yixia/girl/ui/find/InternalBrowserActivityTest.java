package com.yixia.girl.ui.find;

import static com.yixia.girl.ui.Screens.next;
import static com.yixia.girl.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.Screens;
import com.yixia.girl.ui.WithBackend;
import com.yixia.star.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.InternalBrowserLoginReceiver;

/** J34: a page opened from the discover tab asks a guest to log in; after the login screens it is reloaded with the token, and its close call closes it. */
@RunWith(RobolectricTestRunner.class)
public class InternalBrowserActivityTest extends WithBackend {

    @Test
    public void thePagesLoginReturnsToThePageWithTheToken() {
        FragmentTabsActivity tabs = Screens.launch();
        Activity browser = Screens.column(tabs, "活动");
        BridgeWebView web = browser.findViewById(R.id.wv);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Before login the column opens at its plain URL, with no token.
        assertEquals("http://m.video.example/event.html", shadowOf(web).getLastLoadedUrl());

        // the frame the page's WebViewJavascriptBridge.callHandler("loginFromH5") loads
        client.shouldOverrideUrlLoading(web, "yy://callHandler/?handlerName=loginFromH5&callbackId=cb_1_1&data=");
        Activity sheet = next(browser);
        Screens.tap(sheet.findViewById(R.id.login_phone_button));
        Activity page = next(sheet);
        ((EditText) page.findViewById(R.id.phone_textview)).setText("13800000002");
        ((EditText) page.findViewById(R.id.password_textview)).setText("abc123");
        Screens.tap(page.findViewById(R.id.login_button));
        // The reload is polled with waitFor. The full URL must then append the signed-in user's
        // token and the login source.
        assertTrue(waitFor(() -> shadowOf(web).getLastLoadedUrl().contains("token=")));
        assertEquals("http://m.video.example/event.html?token=" + backend.tokenFor("1002") + "&loginFrom=byPageClick",
                shadowOf(web).getLastLoadedUrl());

        // The closeBrowser handler must finish the activity.
        client.shouldOverrideUrlLoading(web, "yy://callHandler/?handlerName=closeBrowser&callbackId=cb_2_2&data=");
        assertTrue(browser.isFinishing());
        // Destruction is driven by hand; afterwards no InternalBrowserLoginReceiver may still be
        // registered for the login broadcast.
        new Instrumentation().callActivityOnDestroy(browser);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(
                new Intent("com.yixia.videoeditor.broadcast.activity.login")).stream()
                .noneMatch(receiver -> receiver instanceof InternalBrowserLoginReceiver));
    }
}
