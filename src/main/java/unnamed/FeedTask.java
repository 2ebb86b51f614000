/*
 * Background task that sends a play-from-plaza statistic for the given content through ApiClient
 * and produces no result.
 */
package unnamed;

import com.yixia.girl.ui.home.FragmentFeed;

public class FeedTask extends BaseAsyncTask<Void, Void, Void> {

    final FragmentFeed feed;
    final String content;

    public FeedTask(FragmentFeed feed, String content) {
        this.feed = feed;
        this.content = content;
    }

    @Override
    protected Void doInBackground(Void... params) {
        ApiClient.statPlayFromPlaza(content);
        return null;
    }
}
