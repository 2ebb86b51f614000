package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.yixia.girl.ui.home.FragmentLiveList;

/**
 * Treats every message, whatever its what code, as "loading finished". It ends the pull-to-refresh
 * state, hides the loading view and shows the refresh view.
 */
public class LiveListHandler extends Handler {

    final FragmentLiveList list;

    public LiveListHandler(FragmentLiveList list) {
        this.list = list;
    }

    @Override
    public void handleMessage(Message msg) {
        FragmentLiveList.getRefreshView(list).onRefreshComplete();
        FragmentLiveList.getLoadingView(list).setVisibility(View.GONE);
        FragmentLiveList.getRefreshView(list).setVisibility(View.VISIBLE);
    }
}
