package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.home.FragmentVideoSmallBase;

/**
 * Retry action for the small-video list. With any network connected it hides the empty view, shows
 * loading and reloads. Otherwise it only shows a network-error toast.
 */
public class SmallVideoClickListener implements View.OnClickListener {

    final FragmentVideoSmallBase base;

    public SmallVideoClickListener(FragmentVideoSmallBase base) {
        this.base = base;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        if (NetworkUtils.isAnyNetworkConnected(base.getActivity())) {
            FragmentVideoSmallBase.getEmptyView(base).setVisibility(View.GONE);
            FragmentVideoSmallBase.getLoadingView(base).setVisibility(View.VISIBLE);
            // The views are switched before reload so the loading view is already up when loading
            // starts.
            base.reload();
        } else {
            CustomToast.showNetworkError();
        }
    }
}
