/*
 * Keeps the caption in step with a ViewPager. Scroll progress is copied into the caption before it
 * is redrawn. All three callbacks are then passed to the page listener the caption holds, if there
 * is one.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.yixia.girl.ui.view.PagerTabNestRadioGroupCaption;

/**
 * Page change listener for the viewpager.
 * Updates the caption's scroll position and forwards every event to the caption's own page listener.
 */
public class PagerTabCaptionListener implements ViewPager.OnPageChangeListener {
    final PagerTabNestRadioGroupCaption caption;

    public PagerTabCaptionListener(PagerTabNestRadioGroupCaption caption) {
        this.caption = caption;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (PagerTabNestRadioGroupCaption.getPageListener(caption) != null) {
            PagerTabNestRadioGroupCaption.getPageListener(caption).onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The offset runs from 0 toward 1 on the way to page position + 1; position 2 with offset
        // 0.5 is halfway between pages 2 and 3. Both values are stored before invalidate so the
        // redraw reads them.
        PagerTabNestRadioGroupCaption.setPosition(caption, position);
        PagerTabNestRadioGroupCaption.setPositionOffset(caption, positionOffset);
        caption.invalidate();
        if (PagerTabNestRadioGroupCaption.getPageListener(caption) != null) {
            PagerTabNestRadioGroupCaption.getPageListener(caption).onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {

        if (PagerTabNestRadioGroupCaption.getPageListener(caption) != null) {
            PagerTabNestRadioGroupCaption.getPageListener(caption).onPageSelected(position);
        }
    }

}
