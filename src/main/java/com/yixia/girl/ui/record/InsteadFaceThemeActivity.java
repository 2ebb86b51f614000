/*
 * Shows the face image of the MediaObject passed as the "theme" extra and offers two actions:
 * select opens SelectFaceThemeActivity with this screen's extras, and close just finishes. The
 * image is only set when the object and its faceUri are present.
 */
package com.yixia.girl.ui.record;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.base.BaseActivity;
import com.yixia.star.R;

import unnamed.MediaObject;
import unnamed.StringUtils;

public class InsteadFaceThemeActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instead_face_theme);


        MediaObject mediaObject = null;
        if (getIntent() != null)
            mediaObject = (MediaObject) getIntent().getSerializableExtra("theme");

        ImageView imageView = (ImageView) findViewById(R.id.imageview_face);
        if (mediaObject != null && StringUtils.isNotEmpty(mediaObject.faceUri)) {
            imageView.setImageURI(Uri.parse(mediaObject.faceUri));
        }

        findViewById(R.id.select_textview).setOnClickListener(this);
        findViewById(R.id.imageview_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.select_textview:
                // Both actions finish this screen, so the select screen replaces it instead of
                // stacking on top of it.
                startActivity(new Intent(v.getContext(), SelectFaceThemeActivity.class).putExtras(getIntent().getExtras()));
                finish();
                break;
            case R.id.imageview_close:
                finish();
                break;
        }

    }
}
