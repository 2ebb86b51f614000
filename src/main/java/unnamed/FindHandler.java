/*
 * Ends the find page's loading state on any message. The pull-to-refresh web view is told its
 * refresh is complete, the loading view is hidden and the web view is shown.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.yixia.girl.ui.find.FindActivity;

public class FindHandler extends Handler {
    final FindActivity.FragmentFind find;

    public FindHandler(FindActivity.FragmentFind find) {
        this.find = find;
    }

    @Override
    public void handleMessage(Message msg) {
        FindActivity.FragmentFind.getRefreshWebView(find).onRefreshComplete();

        FindActivity.FragmentFind.getLoadingView(find).setVisibility(View.GONE);
        FindActivity.FragmentFind.getRefreshWebView(find).setVisibility(View.VISIBLE);
    }
}
