/*
 * Click handler that records the click and asks the Weibo binding screen to start its login flow
 * with argument 3.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.friend.FragmentFriendBindWeibo;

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
