/*
 * Abstract DialogFragment base that also serves as a ListAdapter. It finds the list view with the
 * standard android.R.id.list id and reports its start and stop to the NBS application state
 * monitor.
 */
package com.yixia.girl.ui.base.fragment.dialog;

import android.database.DataSetObservable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public abstract class FragmentListDialog<T> extends DialogFragment implements
        ListAdapter, TraceFieldInterface {

    protected AbsListView listView;

    private final DataSetObservable observable = new DataSetObservable();

    protected volatile boolean enabled = true;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = (AbsListView) view.findViewById(android.R.id.list);

    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's simple class name is used as the activity name for the monitor, and onStop
        // reports the same name.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
    }

}
