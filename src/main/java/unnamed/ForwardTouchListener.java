package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.home.ForwardDialog;

/**
 * On any touch of the watched view, clears the dialog's emotion and keyboard flags and resets the
 * input toggle's tag to 0. It returns false so the view still handles the event itself.
 */
public class ForwardTouchListener implements View.OnTouchListener {

    final ForwardDialog dialog;

    public ForwardTouchListener(ForwardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        NBSEventTrace.onTouchEvent(v, event);
        ForwardDialog.setEmotionShow(dialog, false);
        ForwardDialog.setKeyBoardShow(dialog, false);
        ForwardDialog.getInputToggle(dialog).setTag(0);
        return false;
    }
}
