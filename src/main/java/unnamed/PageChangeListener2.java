package unnamed;

import android.support.v4.view.ViewPager;

/**
 * Page change listener type that adds no members to ViewPager.OnPageChangeListener.
 */
public interface PageChangeListener2 extends ViewPager.OnPageChangeListener {

}
