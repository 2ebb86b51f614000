/*
 * Activity that sets the shared entry layout and then finishes at once from onCreate. Its click
 * handler, when it gets a click on the view with id titleLeft, closes the activity and then kills
 * the whole application.
 */
package com.yixia.girl.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.base.BaseActivity;
import com.yixia.star.R;

public class MomoEntryActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wxentry_activity);

        // Called inside onCreate, so the activity closes as soon as it has been created.
        finish();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the NBS event trace before dispatching on the view id.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.titleLeft:
                finish();
                VideoApplication.killApp();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

}
