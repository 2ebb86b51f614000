/*
 * Shows build details on the about screen. Once the activity's click counter is above five, it
 * shows a long toast with the channel, version name, version code, screen size and density, then
 * resets the counter to zero.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.setting.AboutActivity;
import com.yixia.star.R;

public class AboutVersionClickListener implements View.OnClickListener {
    final AboutActivity activity;

    public AboutVersionClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // The counter is only read and reset here, never incremented; strictly greater than five
        // means a count of six or more.
        if (AboutActivity.getClickCount(activity) > 5) {
            ToastHelper.showLongToastText(activity.getString(R.string.show_channel_version_versioncode, VideoApplication.getChannel(), AboutActivity.getAppInfo(activity).versionName, String.valueOf(AboutActivity.getVersionInfo(activity).versionCode), ScreenUtils.getScreenWidth(activity) + "*" + ScreenUtils.getScreenHeight((Context) activity), String.valueOf(ScreenUtils.getScreenDensity(activity))));
            AboutActivity.setClickCount(activity, 0);
        }
    }
}
