/*
 * Handles the buttons of the reset dialog, where mode picks the request codes passed on: mode 0
 * sends 2 to startCapture and 1 to openAlbum, and any other mode sends 5 and 4.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.base.BaseActivity;
import com.yixia.star.R;

public class DialogClickListener implements View.OnClickListener {
    final BaseActivity activity;
    final int mode;

    public DialogClickListener(BaseActivity activity, int reset) {
        this.activity = activity;
        this.mode = reset;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Only views other than the capture and album buttons dismiss listDialog here; the two
        // action branches leave it open.
        switch (v.getId()) {
            case R.id.reset_capture:
                if (mode == 0) {
                    activity.startCapture(2);
                } else {
                    activity.startCapture(5);
                }
                break;
            case R.id.reset_abum:
                if (mode == 0) {
                    activity.openAlbum(1);
                } else {
                    activity.openAlbum(4);
                }
                break;
            default:
                activity.listDialog.dismiss();
                break;
        }
    }
}
