/*
 * Keeps the radio group in step with a ViewPager. Each scroll stores the page position and offset
 * on the group and redraws it. Every callback is then forwarded to the group's page listener, if
 * one is set.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.yixia.girl.ui.view.PagerTabNestRadioGroup;

public class PagerTabNavListener implements ViewPager.OnPageChangeListener {
    final PagerTabNestRadioGroup group;

    public PagerTabNavListener(PagerTabNestRadioGroup group) {
        this.group = group;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (PagerTabNestRadioGroup.getPageListener(group) != null) {
            PagerTabNestRadioGroup.getPageListener(group).onPageScrollStateChanged(state);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Stored before invalidate so the next draw uses the new position; the offset is the
        // fraction of the way to the following page.
        PagerTabNestRadioGroup.setPosition(group, position);
        PagerTabNestRadioGroup.setPositionOffset(group, positionOffset);
        group.invalidate();
        if (PagerTabNestRadioGroup.getPageListener(group) != null) {
            PagerTabNestRadioGroup.getPageListener(group).onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {

        if (PagerTabNestRadioGroup.getPageListener(group) != null) {
            PagerTabNestRadioGroup.getPageListener(group).onPageSelected(position);
        }
    }

}
