/*
 * When the preview popup is dismissed, closes it through the fragment's dataManager and, if the
 * fragment has a handler, sends a message with arg1 1 after 300 ms, the opposite of the arg1 0
 * sent when it opened.
 */
package unnamed;

import android.os.Message;
import android.widget.PopupWindow;

class PreviewDismissListener implements PopupWindow.OnDismissListener {
	final ThemePreviewClickListener outer;

	PreviewDismissListener(ThemePreviewClickListener outer) {
		this.outer = outer;
	}

	@Override
	public void onDismiss() {
		outer.fragment.dataManager.close();
		if (outer.fragment.handler != null) {
			Message msg = outer.fragment.handler.obtainMessage();
			msg.arg1 = 1;
			outer.fragment.handler.sendMessageDelayed(msg, 300);
		}
	}
}
