/*
 * Ties each fragment to its BaseActivity host: onAttach subscribes it to the host's observable,
 * onDetach unsubscribes it, and update is the empty notification hook. onViewCreated resolves the
 * user credentials and the optional title-bar views, so those fields are set only after the view
 * exists. It also offers helpers to finish the host or open activities with slide transitions, and
 * one reusable progress dialog. Start and stop are reported to the app-state monitor under the
 * fragment's class name.
 */
package com.yixia.girl.ui.base.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.base.BaseActivity;
import com.yixia.star.R;

import java.text.DecimalFormat;
import java.util.Observable;
import java.util.Observer;

import unnamed.ContextHolder;
import unnamed.StringUtils;
import unnamed.Logger;
import unnamed.FragmentTouchListener2;

/**
 * 基础Fragment
 */
@NBSInstrumented
public abstract class FragmentBase extends Fragment implements TraceFieldInterface, Observer {
    /**
     * Formats with up to three fraction digits and no grouping or trailing zeros, e.g. 3.14159
     * becomes "3.142" and 2.0 becomes "2".
     */
    protected static final DecimalFormat decimalFormat = new DecimalFormat("#########.###");
    public String userSuid;
    public String userToken;
    public View titleLayout;
    public TextView titleLeftTextView;
    public ImageView titleRightImageView;
    public TextView titleRightTextView;
    public TextView titleTextView;
    public ContextHolder loader;
    public volatile boolean loadOver;
    public BaseActivity hostActivity;
    public VideoApplication app;
    public LayoutInflater layoutInflater;
    public ProgressDialog progressDialog;
    public View contentView;
    protected View rootView;

    public FragmentBase() {
        // loadOver starts true, so FragmentFilterSearch filters typed text immediately until
        // something sets it false.
        loadOver = true;
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Uses the activity's application context, or the app's global context when detached, so
        // the inflater does not hold the activity.
        layoutInflater = LayoutInflater.from(requireAppContext());
        if (app == null) {
            app = VideoApplication.getInstance();
        }
        // An OutOfMemoryError here is only logged, which leaves loader null.
        try {
            loader = new ContextHolder(getActivity());
        } catch (OutOfMemoryError e) {
            Logger.error(e);
        }
    }

    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }


    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        rootView = view;
        view.setOnTouchListener(new FragmentTouchListener2(this));
        if (getArguments() != null) {
            userSuid = getArguments().getString("suid");
            userToken = getArguments().getString("token");
        }

        // The "suid" and "token" arguments take precedence, and an empty or missing value falls
        // back to the app-wide user; with no arguments, both come from VideoApplication.
        if (StringUtils.isEmpty(userSuid)) {
            userSuid = VideoApplication.getSuid();
        }

        if (StringUtils.isEmpty(userToken)) {
            userToken = VideoApplication.getToken();
        }

        titleLayout = view.findViewById(R.id.title_layout);
        titleTextView = (TextView) view.findViewById(R.id.titleText);
        titleRightTextView = (TextView) view.findViewById(R.id.titleRightTextView);

        // The title views are optional: titleLeft and titleRight are kept only when they have the
        // expected type, and otherwise the fields stay null.
        View leftView = view.findViewById(R.id.titleLeft);
        if (leftView instanceof TextView) {
            titleLeftTextView = (TextView) leftView;
        }
        View titleRight = view.findViewById(R.id.titleRight);
        if (titleRight instanceof ImageView) {
            titleRightImageView = (ImageView) titleRight;
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // Drops the dialog reference so that a later showProgress builds a fresh one.
        dismissProgress();
        progressDialog = null;
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity, because any other activity makes this cast throw.
        hostActivity = (BaseActivity) activity;
        if (hostActivity != null) {
            hostActivity.observable.addObserver(this);
        }
    }

    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible && hostActivity != null) {
            // Each time the page becomes visible while attached, the host and fragment class names
            // are recorded as the current log tag.
            app.setLogTag(getActivity().getClass().getSimpleName(), getClass().getSimpleName());
        }
    }

    public void onDetach() {
        super.onDetach();
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.observable.deleteObserver(this);
        }
    }

    /**
     * SingleFragmentActivity skips default back handling when this returns true, so a subclass
     * overrides it to consume the key.
     */
    public boolean isBackHandled() {
        return false;
    }

    public Context requireAppContext() {
        return getActivity() != null ? getActivity().getApplicationContext() : VideoApplication.getAppContext();
    }

    public void onLowMemory() {
        super.onLowMemory();
    }

    public void closeHost() {
        if (getActivity() != null) {
            getActivity().finish();
            // Called right after finish so that the slide animation replaces the default exit
            // transition.
            applyCloseTransition();
        }
    }

    protected void applyCloseTransition() {
        getActivity().overridePendingTransition(
                R.anim.slide_in_left,
                R.anim.slide_out_right);
    }

    public void startActivity2(Class<?> cls) {
        if (getActivity() != null) {
            startActivityAnimated(cls, true);
        }
    }

    public void startActivityAnimated(Class<?> cls, boolean animated) {
        if (getActivity() != null) {
            startActivity(new Intent(getActivity(), cls));
            getActivity().overridePendingTransition(
                    R.anim.slide_in_right,
                    R.anim.slide_out_left
            );
        }
    }

    public void startActivityWithExtra(Class<?> cls, String extraName, String extraValue) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), cls);
            intent.putExtra(extraName, extraValue);
            startActivity(intent);
        }
    }

    public void update(Observable observable, Object data) {
    }

    public ProgressDialog showProgress(String title, String msg) {
        // Returns null and shows nothing when the fragment is detached or the host is finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return null;
        }

        // The dialog is built lazily once and reused across calls.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setProgressStyle(0);
            progressDialog.requestWindowFeature(1);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
        }

        // An empty title leaves the previous title on the reused dialog, while the message is
        // always replaced.
        if (!StringUtils.isEmpty(title)) {
            progressDialog.setTitle(title);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
        return progressDialog;
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void onStart() {
        super.onStart();
        // Reports the fragment's class name as if it were an activity, paired with the report in
        // onStop.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());

    }

    public void onStop() {
        super.onStop();
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
    }

}
