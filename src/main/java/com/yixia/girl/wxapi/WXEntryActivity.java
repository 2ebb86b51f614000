/*
 * Activity that only shows the shared entry layout and keeps no state of its own.
 */
package com.yixia.girl.wxapi;

import android.os.Bundle;

import com.yixia.girl.ui.base.BaseActivity;
import com.yixia.star.R;

public class WXEntryActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wxentry_activity);
    }

}
