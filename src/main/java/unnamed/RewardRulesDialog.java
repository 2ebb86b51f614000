/*
 * Full-screen dialog that shows a rules or agreement web page with a left title control and an
 * agree button. onCreate finds the views, appends the session token to the URL and starts loading.
 * Meanwhile the web clients toggle a loading overlay and keep the agree button hidden until the
 * page has finished. setContentType shows the dialog and then retitles it by type. Either button
 * dismisses the dialog and reports to the optional listener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.star.R;

/**
 *  Reward Rules Dialog.
 */
public class RewardRulesDialog extends Dialog implements View.OnClickListener{
    private TextView titleLeft;
    private WebView webView;
    private TextView agreeView;
    private String url;
    private RelativeLayout loadingView;
    private TextView titleText;
    /**
     * Kept to start the ACTION_VIEW intent for links that the web client hands off.
     */
    private Context context;
    /**
     * Null when the dialog is built with the two-argument constructor; clicks check for null
     * before calling it.
     */
    private RewardRulesListener listener;
    public RewardRulesDialog(Context context, String url) {
        super(context, R.style.RewardDialog);
        this.url = url;
        this.context = context;
    }

    public RewardRulesDialog(Context context, RewardRulesListener listener, String url) {
        super(context, R.style.RewardDialog);
        this.listener = listener;
        this.url = url;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rewardrules_dialog_layout);
        titleLeft= (TextView)findViewById(R.id.titleLeft);
        titleLeft.setOnClickListener(this);
        agreeView = (TextView) findViewById(R.id.agree_view);
        agreeView.setOnClickListener(this);
        titleText = (TextView)findViewById(R.id.titleText);
        titleText.setText(R.string.agreement_title);
        loadingView = (RelativeLayout)findViewById(R.id.loadingview);
        webView = (WebView) findViewById(R.id.rewardrules_webview);
        webView.setWebViewClient(new RewardWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress below 100 shows the overlay; reaching 100 hides it and reveals the
                // agree button, alongside the same toggling in RewardWebViewClient.
                if (newProgress < 100){
                    loadingView.setVisibility(View.VISIBLE);
                }else{
                    loadingView.setVisibility(View.GONE);
                    agreeView.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLightTouchEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setLoadWithOverviewMode(true);
        // Only a non-null URL is passed through SessionHelper.appendToken before loading.
        if (url != null)
            url = SessionHelper.appendToken(url);
        webView.loadUrl(url);
        // -1 is MATCH_PARENT for width and height, so the window fills the screen.
        getWindow().setLayout(-1, -1);

    }

    public void setContentType(int type) {
        // Dialog.onCreate runs on the first show, so showing first makes sure titleText and
        // agreeView exist; the agreement title that onCreate sets is then replaced here.
        show();
        // Types 10 and 12 both get the questions title with an OK button, and 13 gets the rules
        // title with OK. Any other value, such as 11, gets the agreement title and the
        // agree-to-rules text.
        if( type == 10){
            agreeView.setText(R.string.alert_dialog_ok);
            titleText.setText(R.string.asked_questions);
        } else if (type == 12) {
            agreeView.setText(R.string.alert_dialog_ok);
            titleText.setText(R.string.asked_questions);
        } else if (type == 13) {
            titleText.setText(R.string.rules_text);
            agreeView.setText(R.string.alert_dialog_ok);
        } else {
            titleText.setText(R.string.agreement_title);
            agreeView.setText(R.string.agree_rewardrules_text);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // The dialog is dismissed before the listener callback runs; clicks from other view ids do
        // nothing.
        switch (view.getId()) {
            case R.id.titleLeft:
                dismiss();
                if(listener!=null){
                    listener.onCancel();
                }
                break;
            case R.id.agree_view:
                dismiss();
                if(listener!=null){
                    listener.onAgree();
                }
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes menu, back and search, so the dialog can only close through its
        // two buttons; other keys go to Dialog's default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_SEARCH:
                return true;

        }
        return super.onKeyDown(keyCode,event);
    }

    /**
     * Web client that hides the agree button whenever a page starts or a link is followed, and
     * shows it again with the overlay hidden when a page finishes.
     */
    class RewardWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            loadingView.setVisibility(View.VISIBLE);
            agreeView.setVisibility(View.INVISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            loadingView.setVisibility(View.GONE);
            agreeView.setVisibility(View.VISIBLE);
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any URL containing "apk", such as a path ending in .apk, is also sent to an
            // ACTION_VIEW intent; the return value still comes from the default WebViewClient
            // handling.
            if (url.indexOf("apk") != -1) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                context.startActivity(intent);
            }
            agreeView.setVisibility(View.INVISIBLE);
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Callbacks fired after the dialog is dismissed: onCancel from the title's left control,
     * onAgree from the agree button.
     */
    public interface RewardRulesListener{
        void onCancel();
        void onAgree();
    }
}
