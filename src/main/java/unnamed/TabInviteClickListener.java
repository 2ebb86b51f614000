package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.friend.FragmentFriendTab;

/**
 * 好友页“邀请好友”：弹出邀请方式（微博、微信、QQ、短信…）
 */
public class TabInviteClickListener implements View.OnClickListener {
    final FragmentFriendTab tab;

    public TabInviteClickListener(FragmentFriendTab tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        tab.showInviteDialog();
    }
}
