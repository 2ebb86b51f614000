/*
 * Runs Tencent Weibo OAuth2 in a WebView using the implicit grant, where the token comes back in
 * the redirect URL's fragment. onCreate checks the network and shows dialog 4 if there is none.
 * Otherwise it reads the app key and redirect URI from QQWeiboUtils config, builds the authorize
 * URL with a random state, and calls loadAuthPage. The WebViewClient watches each page start for
 * the redirect URI and hands it to handleAuthCallback. That method checks the state, saves the
 * tokens through QQWeiboUtils, SessionHelper and the global user object, then finishes with
 * RESULT_OK.
 */
package com.yixia.girl.ui.sns;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.weibo.sdk.android.api.util.QQWeiboUtils;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.base.BaseActivity;
import com.yixia.star.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.SecureRandom;

import unnamed.SessionHelper;
import unnamed.User;

/**
 * 腾讯微博OAuth2授权-sns授权
 */
public class TencentOauthSns extends BaseActivity {

    private RelativeLayout loadingView;
    /**
     * Set once a callback has been accepted; onPageFinished checks it so the web page is not shown
     * again after success.
     */
    private boolean authorized;
    private String appKey;
    private String redirectUri;
    /**
     * Random nonce sent as the state parameter; handleAuthCallback drops any callback whose state
     * differs from it.
     */
    private String authState;
    public WebView webView;
    private ProgressDialog progressDialog;
    public String authorizeUrl;
    public static int sequence = 0;

    /**
     * Static accessors so the anonymous WebViewClient can read this activity's fields through
     * TencentOauthSns.this.
     */
    public static RelativeLayout getLoadingView(TencentOauthSns sns) {
        return sns.loadingView;
    }

    public static boolean isAuthorized(TencentOauthSns sns) {
        return sns.authorized;
    }

    public static ProgressDialog getProgressDialog(TencentOauthSns sns) {
        return sns.progressDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        titleText.setText(R.string.bind_qqweibo_title);
        titleLeft.setVisibility(View.VISIBLE);
        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        loadingView = (RelativeLayout) findViewById(R.id.loadingview);
        // 判断是否有网络
        if (!QQWeiboUtils.isNetworkAvailable(this)) {
            // Dialog id 4 is built in onCreateDialog and offers to open the wireless settings; the
            // auth page is not loaded in this case.
            showDialog(4);
        } else {
            try {
                appKey = QQWeiboUtils.getConfig().getProperty("APP_KEY");
                redirectUri = QQWeiboUtils.getConfig().getProperty("REDIRECT_URI");
                if (appKey != null && !"".equals(appKey)
                        && redirectUri != null && "".equals(redirectUri)) {
                }
                // The unsigned shift clears the sign bit, so the state is always a non-negative
                // decimal string; for example -1 >>> 1 gives 9223372036854775807.
                authState = Long.toString(new SecureRandom().nextLong() >>> 1);
                // response_type=token makes the server return the token after '#' in the redirect
                // URL. Key, URI and state are appended without URL encoding.
                authorizeUrl = "https://open.t.qq.com/cgi-bin/oauth2/authorize?"
                                + "client_id="
                                + appKey
                                + "&response_type=token"
                                + "&redirect_uri="
                                + redirectUri
                                + "&state="
                                + authState;
                loadAuthPage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载授权页 采用web方式加载授权页
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void loadAuthPage() {

        // The spinner cannot be cancelled by the user; only the first onPageFinished dismisses it.
        progressDialog = new android.app.ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();


        webView = (WebView) findViewById(R.id.wv);
        WebSettings webSettings = webView.getSettings();
        webView.setVerticalScrollBarEnabled(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(false);
        webView.loadUrl(authorizeUrl);

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                Log.d("newProgress", newProgress + "..");

            }
        });
        webView.setWebViewClient(new WebViewClient() {
            /**
             * 回调方法
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // Any URL beginning with the configured redirect URI counts as the authorization
                // callback; other URLs get the default handling.
                if (url != null && url.startsWith(redirectUri)) {
                    handleAuthCallback(url);
                } else {
                    super.onPageStarted(view, url, favicon);
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the spinner, and the loading view with it, unless authorization already
                // succeeded; this keeps the redirect page from flashing into view.
                ProgressDialog loadingDialog = getProgressDialog(TencentOauthSns.this);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if(!isAuthorized(TencentOauthSns.this)) {
                    getLoadingView(TencentOauthSns.this).setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);

                }
            }

        });

    }

    /**
     * Small state machine for dialog 3: message 1 shows it only from state 0, and message 2
     * removes it only from state 1. Repeated or out-of-order messages are ignored, and once it
     * reaches 2 it does not start again.
     */
    int pendingCode = 0;

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 && pendingCode == 0) {
                //显示dialog
                showDialog(3);
                pendingCode = 1;
            } else if (msg.what == 2 && pendingCode == 1) {
                removeDialog(3);
                pendingCode = 2;
            }
        }
    };


    /**
     * Reads the fragment by position, not by key. It expects at least eight pairs in this order:
     * access token, expires in, open id, open key, refresh token, state, name, nick. For
     * "uri#access_token=abc&..." paramArr[0] is "access_token=abc", which gives "abc". A value
     * containing '=' is cut at the first one. Too few pairs throw, and the outer catch drops the
     * callback silently.
     */
    public void handleAuthCallback(String returnUrl) {
        try {
            String params = returnUrl.split("#")[1];
            String[] paramArr = params.split("&");
            String ACCESS_TOKEN = paramArr[0].split("=")[1];
            String EXPIRES_IN = paramArr[1].split("=")[1];
            String OPEN_ID = paramArr[2].split("=")[1];
            String OPEN_KEY = paramArr[3].split("=")[1];
            String REFRESH_TOKEN = paramArr[4].split("=")[1];
            String STATE = paramArr[5].split("=")[1];
            String NAME = paramArr[6].split("=")[1];
            String NICK = paramArr[7].split("=")[1];

            // A state that is null or different returns before anything is saved, so the activity
            // stays open.
            if (authState == null || !authState.equals(STATE)) {
                return;
            }

            Context context = getApplicationContext();
            if (ACCESS_TOKEN != null && !"".equals(ACCESS_TOKEN)) {
                try {
                    // Only the nickname is URL-decoded; every other value is stored exactly as it
                    // appeared in the URL.
                    NICK = URLDecoder.decode(NICK, "utf8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // 本地数据持久化
                QQWeiboUtils.saveSharePersistent(context, "ACCESS_TOKEN",
                        ACCESS_TOKEN);
                QQWeiboUtils.saveSharePersistent(context, "EXPIRES_IN",
                        EXPIRES_IN);
                QQWeiboUtils.saveSharePersistent(context, "OPEN_ID", OPEN_ID);
                QQWeiboUtils
                        .saveSharePersistent(context, "OPEN_KEY", OPEN_KEY);
                QQWeiboUtils.saveSharePersistent(context, "REFRESH_TOKEN",
                        REFRESH_TOKEN);
                QQWeiboUtils.saveSharePersistent(context, "NAME", NAME);
                QQWeiboUtils.saveSharePersistent(context, "NICK", NICK);
                QQWeiboUtils.saveSharePersistent(context, "CLIENT_ID", appKey);
                // The authorization time is saved in whole seconds; 1500 ms becomes "1".
                QQWeiboUtils
                        .saveSharePersistent(
                                context,
                                "AUTHORIZETIME",
                                String.valueOf(System.currentTimeMillis() / 1000l));

                Toast.makeText(this, R.string.sns_weibo_authorize_success,Toast.LENGTH_SHORT).show();

                // The token and nickname are also written to the app's own session prefs, under
                // the USERINFO group.
                SessionHelper.putStringPref(TencentOauthSns.this,
                        User.FieldKey.USERINFO.toString(),
                        User.FieldKey.TENCENT_TOKEN.toString(), ACCESS_TOKEN);
                SessionHelper.putStringPref(TencentOauthSns.this,
                        User.FieldKey.USERINFO.toString(),
                        User.FieldKey.TENCENT_USERNAME.toString(), NICK);

                // The global user object receives the nickname, token and open id in the fields
                // versionName, needsReload and initializedFlag, as they are named.
                VideoApplication.getUserInfo().userProfile = true ;
                VideoApplication.getUserInfo().versionName = NICK ;
                VideoApplication.getUserInfo().needsReload = ACCESS_TOKEN ;
                VideoApplication.getUserInfo().initializedFlag = OPEN_ID ;

                setResult(Activity.RESULT_OK);
                finish();
                // finish() does not stop this method, so the flag is still set; it keeps any later
                // onPageFinished from showing the web view.
                authorized = true;

            }

        } catch (Exception e) {

        }
    }

    /**
     * Holds the most recently built dialog; onCreateDialog returns it.
     */
    Dialog dialog;

    /**
     * Id 3 is the loading-tips spinner driven by handler; id 4 is the no-network prompt. The
     * Activity dialog cache reuses each one until removeDialog is called.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        switch (id) {
            case 3:
                dialog = new ProgressDialog(this);
                ((ProgressDialog) dialog).setMessage(getString(R.string.loading_tips));
                break;

            case 4:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.checknetwork_reconnect);
                builder.setPositiveButton(R.string.record_camera_cancel_dialog_yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens the system wireless settings; the negative button only
                                // closes the prompt.
                                startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
                            }

                        });
                builder.setNegativeButton(R.string.record_camera_cancel_dialog_no,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                dialog = builder.create();
                break;

        }
        return dialog;
    }

}
