/*
 * Handles a click on a theme by asking the hosting theme activity to download it, but only while
 * the fragment is attached and some network is connected; without a network a network-error toast
 * is shown instead.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.theme.ThemeFragment;

/**
 * 特效点击事件
 */
public class ThemeClickListener implements View.OnClickListener  {

    final ThemeFragment fragment;
    final MusicItem theme;

    public ThemeClickListener(ThemeFragment fragment, MusicItem theme) {
        this.fragment = fragment;
        this.theme = theme;
    }

    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (fragment.isAdded()) {
            if (NetworkUtils.isAnyNetworkConnected(fragment.getActivity())) {
                ThemeFragment.getThemeActivity(fragment).downloadTheme(theme);
            } else {
                CustomToast.showNetworkError();
            }
        }
    }
}
