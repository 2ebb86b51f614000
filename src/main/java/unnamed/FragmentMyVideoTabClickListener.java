/*
 * Switches the video section to the tab index stored as an Integer in the clicked view's tag. When
 * the parent fragment is a FragmentMyPageTab, its pager jumps to that page without animation. The
 * adapter, if present, then marks the same position as selected, so the pager and the tab
 * highlight stay in step.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.my.FragmentMyPageTab;
import com.yixia.girl.ui.my.FragmentMyVideo;

public class FragmentMyVideoTabClickListener implements View.OnClickListener {

    final FragmentMyVideo video;

    public FragmentMyVideoTabClickListener(FragmentMyVideo fragmentMyVideo) {
        this.video = fragmentMyVideo;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        int position = (Integer) v.getTag();
        if (this.video.getParentFragment() instanceof FragmentMyPageTab) {
            ((FragmentMyPageTab) this.video.getParentFragment()).getViewPager().setCurrentItem(position, false);
        }
        if (FragmentMyVideo.getAdapter(this.video) != null) {
            FragmentMyVideo.getAdapter(this.video).selectTab(position);
        }
    }

}
