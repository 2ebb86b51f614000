/*
 * Shows the same build-info toast as the about screen, driven by the recommendation activity's
 * click counter. Above five clicks it shows channel, version name, version code, screen size and
 * density, then sets the counter to zero.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.setting.AppRecommendActivity;
import com.yixia.star.R;

public class AppRecommendVersionClickListener implements View.OnClickListener {
    final AppRecommendActivity activity;

    public AppRecommendVersionClickListener(AppRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        if (AppRecommendActivity.getClickCount(activity) > 5) {
            // The size argument is built as width, an asterisk, then height, for example
            // 1080*1920; density is passed in its string form.
            ToastHelper.showLongToastText(activity.getString(R.string.show_channel_version_versioncode, VideoApplication.getChannel(), AppRecommendActivity.getAppInfo(activity).versionName, String.valueOf(AppRecommendActivity.getVersionInfo(activity).versionCode), (new StringBuilder()).append(ScreenUtils.getScreenWidth(activity)).append("*").append(ScreenUtils.getScreenHeight((Context) activity)).toString(), String.valueOf(ScreenUtils.getScreenDensity(activity))));
            AppRecommendActivity.setClickCount(activity, 0);
        }
    }
}
