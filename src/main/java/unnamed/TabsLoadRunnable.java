package unnamed;

import com.yixia.girl.ui.home.FragmentFeedTabs;

/**
 * Runs only the feed API star-link report, without the ad info load that TabsInitRunnable also
 * does.
 */
public class TabsLoadRunnable implements Runnable {

    final FragmentFeedTabs tabs;

    public TabsLoadRunnable(FragmentFeedTabs tabs) {
        this.tabs = tabs;
    }

    @Override
    public void run() {
        FeedApi.reportStarLink();
    }
}
