/*
 * Reload control on the app recommendation screen: it traces the click, then reloads the page in
 * the WebView that the activity's static accessor returns.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.setting.AppRecommendActivity;

public class AppRecommendReloadClickListener implements View.OnClickListener {
    final AppRecommendActivity activity;

    public AppRecommendReloadClickListener(AppRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        AppRecommendActivity.getWebView(activity).reload();
    }
}
