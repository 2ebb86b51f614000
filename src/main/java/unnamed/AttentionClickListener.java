/*
 * Switches the attention screen to the message-attention fragment when the view is clicked, then
 * hides the parent of the see-videos layout. All fragment state is read and written through
 * FragmentAttentionBase's static accessors.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.home.FragmentAttentionBase;
import com.yixia.girl.ui.message.FragmentMessageAttention;

public class AttentionClickListener implements View.OnClickListener {

    final FragmentAttentionBase base;

    public AttentionClickListener(FragmentAttentionBase base) {
        this.base = base;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // The fragment is created and shown only on the first click. Later clicks reuse the stored
        // instance and skip showFragment, but every click still calls replaceFragment.
        if (FragmentAttentionBase.getAttentionFragment(base) == null) {
            FragmentAttentionBase.setAttentionFragment(base, new FragmentMessageAttention());
            FragmentAttentionBase.showFragment(base, (Fragment) FragmentAttentionBase.getAttentionFragment(base));
        }
        FragmentAttentionBase.replaceFragment(base, FragmentAttentionBase.getAttentionFragment(base));
        ((View)FragmentAttentionBase.getSeeVideosLayout(base).getParent()).setVisibility(View.GONE);
    }
}
