/*
 * Opens MyPage for the signed-in user from several views, each tagged with an Integer. The tag is
 * passed as focusWhich, together with the current suid and a fromTab flag set to true. The intent
 * goes through the fragment's startIntent helper.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.my.FragmentMy;
import com.yixia.girl.ui.my.MyPage;

public class FragmentMyPageClickListener implements View.OnClickListener {

    final FragmentMy fragment;

    public FragmentMyPageClickListener(FragmentMy fragmentMy) {
        this.fragment = fragmentMy;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The tag must be an Integer; it is forwarded unchanged as the focus choice.
        int focus = (Integer) v.getTag();
        Intent intent = new Intent(this.fragment.getHostActivity(), MyPage.class);
        intent.putExtra("suid", VideoApplication.getSuid());
        intent.putExtra("fromTab", true);
        intent.putExtra("focusWhich", focus);
        this.fragment.startIntent(intent);
    }

}
