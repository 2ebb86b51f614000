/*
 * Runs when the enlarged theme preview closes: it hides the fragment's preview and, if the
 * fragment has a handler, posts arg1 1 after 300 ms, the counterpart of the 0 sent on opening.
 */
package unnamed;

import android.os.Message;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final ThemePopupClickListener clickListener;

    PopupDismissListener(ThemePopupClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onDismiss() {
        clickListener.fragment.dataHelper.hidePreview();
        if (clickListener.fragment.handler != null) {
            Message msg = clickListener.fragment.handler.obtainMessage();
            msg.arg1 = 1;
            clickListener.fragment.handler.sendMessageDelayed(msg, 300);
        }
    }
}
