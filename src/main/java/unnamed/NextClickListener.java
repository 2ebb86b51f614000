package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.login.GuideCompleteInfo;

/**
 * 完善资料页的"下一步": 校验并提交昵称和性别
 */
public class NextClickListener implements View.OnClickListener {
    final GuideCompleteInfo activity;

    public NextClickListener(GuideCompleteInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        activity.submitNick();
    }
}
