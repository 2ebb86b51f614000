/*
 * Click handler that reports the click to the event tracer and then calls finish on the web screen
 * it was built with, whichever view was tapped.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.my.SimpleWebView;

public class WebCloseListener implements View.OnClickListener {
    final SimpleWebView view;

    public WebCloseListener(SimpleWebView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);

        view.finish();
    }
}
