/*
 * Retry handler for the empty view of a pull-to-refresh page. With no network it shows a network
 * error toast. Otherwise it runs onConnected, which by default hides the clicked view and shows
 * the page's loading state. Subclasses override onConnected to reload in their own way.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.base.fragment.FragmentPagePull;

public class NoDataClickListener<F extends FragmentPagePull<?>> implements View.OnClickListener {
    final F fragment;

    public NoDataClickListener(F fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (!NetworkUtils.isAnyNetworkConnected(fragment.getActivity())) {
            CustomToast.showNetworkError();
            return;
        }
        onConnected(v);
    }

    protected void onConnected(View v) {
        v.setVisibility(View.GONE);
        fragment.showLoading();
    }
}
