/*
 * Opens an enlarged preview of one theme on click: a new preview popup is built for the fragment's
 * activity, bound to the theme, given a PopupDismissListener and shown centred on the clicked
 * view.
 */
package unnamed;

import android.os.Message;
import android.view.Gravity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.theme.ThemeFragment;

/**
 * 特效放大事件
 */
public class ThemePopupClickListener implements View.OnClickListener {
    final ThemeFragment fragment;
    final MusicItem theme;

    public ThemePopupClickListener(ThemeFragment fragment, MusicItem theme) {
        this.fragment = fragment;
        this.theme = theme;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Each click replaces the fragment's dataHelper, which the dismiss listener later reads to
        // hide the preview.
        fragment.dataHelper = new PreviewPopupWindow(ThemeFragment.getThemeActivity(fragment));
        fragment.dataHelper.bindItem(theme);
        fragment.dataHelper.setOnDismissListener(new PopupDismissListener(this));
        fragment.dataHelper.showAtLocation(v, Gravity.CENTER, 0, 0);
        if (fragment.handler != null) {
            Message msg = fragment.handler.obtainMessage();
            // arg1 0 marks the opening, and PopupDismissListener sends 1 on close, both after 300
            // ms.
            msg.arg1 = 0;
            fragment.handler.sendMessageDelayed(msg, 300);
        }
    }
}
