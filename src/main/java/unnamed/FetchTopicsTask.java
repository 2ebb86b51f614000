/*
 * Fetches the hot topic off the main thread. If a topic comes back and the share screen is still
 * open, its name is added to the screen's topics.
 */
package unnamed;

import com.yixia.girl.ui.record.ShareVideoActivity;

public class FetchTopicsTask extends BaseAsyncTask<Void, Void, TopicInfo> {
    final ShareVideoActivity activity;

    public FetchTopicsTask(ShareVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected TopicInfo runInBackground(Void... voids) {
        return TopicApi.getHotTopic();
    }

    @Override
    protected void onTaskFinished(TopicInfo topicInfo) {
        super.onTaskFinished(topicInfo);
        if(activity != null && !activity.isFinishing()) {
            // A null topic leaves the list as it was.
            if (topicInfo != null) {
                ShareVideoActivity.addTopic(activity, topicInfo.name);
            }
        }
    }
}
