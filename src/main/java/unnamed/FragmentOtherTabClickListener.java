/*
 * Moves the parent fragment's pager, without animation, to the page stored in the clicked view's
 * Integer tag. isMyTab decides which parent type is assumed: FragmentMyPageTab when true,
 * FragmentOtherPageTab otherwise. A null view, a missing tag and a null pager are each ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.my.FragmentMyPageTab;
import com.yixia.girl.ui.my.FragmentOtherForwardAndVideo;
import com.yixia.girl.ui.my.FragmentOtherPageTab;

public class FragmentOtherTabClickListener implements View.OnClickListener {

    final FragmentOtherForwardAndVideo video;

    public FragmentOtherTabClickListener(
            FragmentOtherForwardAndVideo fragmentOtherForwardAndVideo) {
        this.video = fragmentOtherForwardAndVideo;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (v != null && v.getTag() != null) {
            int page = ((Integer) v.getTag());
            // isMyTab must match the real parent type, since the cast that follows fails with
            // ClassCastException otherwise.
            if (!FragmentOtherForwardAndVideo.isMyTab(this.video)) {
                ViewPager mViewPager = ((FragmentOtherPageTab) this.video.getParentFragment()).getViewPager();
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(page, false);
                }
            } else {
                ViewPager mViewPager = ((FragmentMyPageTab) this.video.getParentFragment()).getViewPager();
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(page, false);
                }
            }
        }
    }

}
