/*
 * Click handler bound to one tab index; a click moves the strip's ViewPager to that page.
 */
package unnamed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.record.view.PagerSlidingTabStrip2;

public class PagerTabClickListener implements View.OnClickListener {

    final PagerSlidingTabStrip2 strip;
    /**
     * Fixed at construction, so each tab needs its own listener instance.
     */
    final int index;

    public PagerTabClickListener(PagerSlidingTabStrip2 pagerSlidingTabStrip2, int itemIndex) {
        strip = pagerSlidingTabStrip2;
        index = itemIndex;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        PagerSlidingTabStrip2.getViewPager(strip).setCurrentItem(index);
    }

}
