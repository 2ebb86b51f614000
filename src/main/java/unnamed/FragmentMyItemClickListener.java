/*
 * Opens the recommend entry that matches the tapped view. The view's tag holds an Integer index
 * into the user info's extendList. The click is ignored when the user info is null or the list is
 * null or empty.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.my.FragmentMy;

public class FragmentMyItemClickListener implements View.OnClickListener {

    final FragmentMy fragment;

    public FragmentMyItemClickListener(FragmentMy fragmentMy) {
        this.fragment = fragmentMy;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Precondition: the tag is an Integer within the bounds of extendList.
        int pos = (Integer) v.getTag();
        if (FragmentMy.getUserInfo(this.fragment) != null
                && FragmentMy.getUserInfo(this.fragment).extendList != null
                && FragmentMy.getUserInfo(this.fragment).extendList.size() > 0) {
            FragmentMy.openRecommend(this.fragment, FragmentMy.getUserInfo(this.fragment).extendList.get(pos));
        }
    }

}
