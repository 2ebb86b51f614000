package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.home.FragmentLive;

/**
 * Retry action for the live fragment. With any network connected it hides the no-data view, shows
 * loading and reloads. Otherwise it only shows a network-error toast and leaves the views as they
 * are.
 */
public class LiveClickListener implements View.OnClickListener {

    final FragmentLive live;

    public LiveClickListener(FragmentLive live) {
        this.live = live;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        if (NetworkUtils.isAnyNetworkConnected(live.getActivity())) {
            FragmentLive.getNoDataView(live).setVisibility(View.GONE);
            FragmentLive.getLoadingView(live).setVisibility(View.VISIBLE);
            live.reload();
        } else {
            CustomToast.showNetworkError();
        }
    }
}
