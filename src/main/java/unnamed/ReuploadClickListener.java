package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.friend.FragmentContactFriend;

/**
 * 通讯录好友：重新上传通讯录
 */
public class ReuploadClickListener implements View.OnClickListener {
    final FragmentContactFriend fragment;

    public ReuploadClickListener(FragmentContactFriend fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (!NetworkUtils.isAnyNetworkConnected(fragment.getActivity())) {
            CustomToast.showNetworkError();
            return;
        }
        FragmentContactFriend.callUploadContacts(fragment);
    }
}
