package unnamed;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.my.SimpleWebView;
import com.yixia.girl.ui.setting.SettingActivity;

public class VideoMoveClickListener implements View.OnClickListener {
    final SettingActivity.FragmentSetting fragment;

    public VideoMoveClickListener(SettingActivity.FragmentSetting fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        Intent intent = new Intent(fragment.getHostActivity(), SimpleWebView.class);
        intent.putExtra("url", SessionHelper.appendToken("https://m.videoapp.example/vmove/index"));
        fragment.startActivity(intent);
    }
}
