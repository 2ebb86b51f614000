/*
 * Page listener for the music preview pager that forwards each newly selected position to the
 * activity's setPage. Scroll offsets and scroll state changes are ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.yixia.girl.ui.record.VideoPreviewMusicActivity2;

public class PageChangeListener implements ViewPager.OnPageChangeListener {
    final VideoPreviewMusicActivity2 activity;

    public PageChangeListener(VideoPreviewMusicActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        activity.setPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
