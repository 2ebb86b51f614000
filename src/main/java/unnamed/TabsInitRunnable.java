package unnamed;

import com.yixia.girl.ui.home.FragmentFeedTabs;

/**
 * Runs two feed API calls in order: first it loads ad info, then it reports the star link.
 */
public class TabsInitRunnable implements Runnable {

    final FragmentFeedTabs tabs;

    public TabsInitRunnable(FragmentFeedTabs tabs) {
        this.tabs = tabs;
    }

    @Override
    public void run() {
        FeedApi.loadAdInfo();
        FeedApi.reportStarLink();
    }
}
