/*
 * Click handler on the settings title. Once the fragment's click count is above 5, it shows a long
 * toast with the channel, version name and code, screen size and density, then resets the count to
 * 0.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.setting.SettingActivity;
import com.yixia.star.R;

public class TitleClickListener implements View.OnClickListener {
    final SettingActivity.FragmentSetting fragment;

    public TitleClickListener(SettingActivity.FragmentSetting fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // A count of 5 or less does nothing; a count of 6 or more triggers the toast.
        if (SettingActivity.FragmentSetting.getClickCount(fragment) > 5) {
            Context context = fragment.getHostActivity();
            ToastHelper.showLongToastText(context.getString(R.string.show_channel_version_versioncode, VideoApplication.getChannel(),
                    AppConfig.readVersionName(context), String.valueOf(AppConfig.readVersionCode(context)),
                    ScreenUtils.getScreenWidth(context) + "*" + ScreenUtils.getScreenHeight(context),
                    String.valueOf(ScreenUtils.getScreenDensity(context))));
            SettingActivity.FragmentSetting.setClickCount(fragment, 0);
        }
    }
}
