package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.friend.FragmentFriendBindWeibo;

/**
 * 绑定微博页：用新浪微博授权（登录方式 3 = 新浪微博）
 */
public class BindWeiboClickListener implements View.OnClickListener {
    final FragmentFriendBindWeibo activity;

    public BindWeiboClickListener(FragmentFriendBindWeibo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        FragmentFriendBindWeibo.callStartLogin(activity, 3);
    }
}
