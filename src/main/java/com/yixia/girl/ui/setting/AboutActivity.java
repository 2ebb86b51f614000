/*
 * About page that reuses AppRecommendActivity's web screen, overriding the hooks its onCreate
 * calls to supply a different title, page address, and back and title click listeners.
 */
package com.yixia.girl.ui.setting;

import android.view.View;

import unnamed.AboutBackClickListener;
import unnamed.AboutVersionClickListener;

public class AboutActivity extends AppRecommendActivity {

    @Override
    protected String getPageTitle() {
        return "关于秒拍";
    }

    @Override
    protected String getPageUrl() {
        return "https://m.videoapp.example/about.html";
    }

    @Override
    protected View.OnClickListener createBackClickListener() {
        return new AboutBackClickListener(this);
    }

    @Override
    protected View.OnClickListener createVersionClickListener() {
        return new AboutVersionClickListener(this);
    }
}
