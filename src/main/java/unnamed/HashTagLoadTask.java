/*
 * Background task whose result list becomes topics on the share screen: each nonempty string is
 * wrapped as #tag# and added through ShareVideoActivity.addTopic.
 */
package unnamed;

import com.yixia.girl.ui.record.ShareVideoActivity;

import java.util.ArrayList;

public class HashTagLoadTask extends BaseAsyncTask<Void, Void, ArrayList<String>> {
    final ShareVideoActivity activity;

    public HashTagLoadTask(ShareVideoActivity shareVideoActivity) {
        this.activity = shareVideoActivity;
    }

    @Override
    protected ArrayList<String> doInBackground(Void... params) {
        return null;
    }

    @Override
    protected void onPostExecute(ArrayList<String> arrayList) {
        super.onPostExecute(arrayList);
        // Nothing is added when the activity is gone or finishing or the list is null or empty;
        // empty entries are skipped one by one, and "cat" becomes "#cat#".
        if (this.activity != null && !this.activity.isFinishing() && arrayList != null && arrayList.size() > 0) {
            for (String tag : arrayList) {
                if (StringUtils.isNotEmpty(tag)) {
                    ShareVideoActivity.addTopic(this.activity, "#" + tag + "#");
                }
            }
        }
    }
}
