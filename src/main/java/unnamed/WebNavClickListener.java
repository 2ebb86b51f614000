/*
 * Click handler shared by the back, forward and refresh buttons of a web screen. It dispatches on
 * the clicked view's id and acts on the screen's web view, and each action is guarded so it runs
 * only when allowed.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.my.SimpleWebView;
import com.yixia.star.R;

public class WebNavClickListener implements View.OnClickListener {
    final SimpleWebView view;

    public WebNavClickListener(SimpleWebView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);

        switch (v.getId()) {

            case R.id.btn_back:
                // Back and forward are skipped when the history has no entry in that direction, so
                // taps at either end do nothing.
                if (SimpleWebView.getWebView(this.view).canGoBack()) {
                    SimpleWebView.getWebView(this.view).goBack();
                }
                break;

            case R.id.btn_forward:
                if (SimpleWebView.getWebView(this.view).canGoForward()) {
                    SimpleWebView.getWebView(this.view).goForward();
                }
                break;

            case R.id.btn_refresh:
                // Refresh is ignored while the screen reports a load in progress, so the current
                // load is not restarted.
                if (!SimpleWebView.isLoading(this.view)) {
                    SimpleWebView.getWebView(this.view).reload();
                }
                break;

            // Clicks from any other id are ignored.
            default:
                break;
        }
    }
}
