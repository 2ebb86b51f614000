/*
 * Fragment that shows a single center-cropped image, with the drawable resource id passed through
 * its arguments bundle. A tap anywhere on the image calls onSkipClicked on the HelpActivity3 that
 * was handed to newInstance.
 */
package com.yixia.girl.ui.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.login.HelpActivity3;

public class ImageFragment2 extends Fragment implements View.OnClickListener {

    private static final String KEY_IMAGE = "image";

    private HelpActivity3 helpActivity;

    public static Fragment newInstance(int imageResId, HelpActivity3 activity) {
        ImageFragment2 fragment = new ImageFragment2();
        Bundle args = new Bundle();
        args.putInt(KEY_IMAGE, imageResId);
        fragment.setArguments(args);
        // The activity is kept only in a field, not in the arguments, so a fragment built without
        // it ignores clicks.
        fragment.helpActivity = activity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Without arguments the ImageView stays empty but is still clickable.
        if (getArguments() != null) {
            imageView.setImageResource(getArguments().getInt(KEY_IMAGE));
        }
        imageView.setOnClickListener(this);
        return imageView;
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the NBSEventTrace instrumentation before handling it.
        NBSEventTrace.onClickEvent(v);
        if (helpActivity != null) {
            helpActivity.onSkipClicked();
        }
    }
}
