/*
 * On any touch, marks the Sina share dialog's panel as neither shown nor opening and resets the
 * toggle view's tag to 0. Returns false, so the touch still goes on to the view's normal handling.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.friend.ShareSinaDialog;

public class ShareSinaTouchListener implements View.OnTouchListener {

    final ShareSinaDialog dialog;

    public ShareSinaTouchListener(ShareSinaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        NBSEventTrace.onTouchEvent(v, event);

        ShareSinaDialog.setPanelShown(dialog, false);
        ShareSinaDialog.setPanelOpening(dialog, false);

        ShareSinaDialog.getToggleView(dialog).setTag(0);

        return false;
    }

}
