/*
 * Starts a mask download from a download button. With no network it only shows a network-error
 * toast. Otherwise it switches the button's row to a downloading look, hands the click to the
 * layout's mask type listener and sends a stats event.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.view.PreviewEditViewLayout;
import com.yixia.girl.ui.view.CircularProgressBar;
import com.yixia.star.R;

public class MaskDownloadClickListener implements View.OnClickListener {
    final PreviewEditViewLayout layout;

    public MaskDownloadClickListener(PreviewEditViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        if(!NetworkUtils.isAnyNetworkConnected(PreviewEditViewLayout.getLayoutContext(this.layout))) {
            CustomToast.showNetworkError();
        } else {
            ((ImageView)((RelativeLayout)view.getParent()).findViewById(R.id.download_allmask)).setVisibility(View.GONE);
            // The icon and the circular progress bar are siblings under the clicked view's parent;
            // the progress bar is kept on the layout, replacing any one stored by an earlier
            // click.
            this.layout.progressBar = (CircularProgressBar)((RelativeLayout)view.getParent()).findViewById(R.id.circle_progress);
            this.layout.progressBar.setVisibility(View.VISIBLE);
            ((TextView)((LinearLayout)view.getParent().getParent()).findViewById(R.id.download_text)).setText(R.string.theme_status_downloading);
            // The same view is forwarded, after the UI has already switched to downloading.
            PreviewEditViewLayout.getMaskTypeListener(this.layout).onClick(view);
            AdverStatsHelper.sendEvent(PreviewEditViewLayout.getLayoutContext(this.layout), "PasterPanel_Download");
        }
    }
}
