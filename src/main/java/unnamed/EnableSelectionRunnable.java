/*
 * Runnable that turns the Weibo share option on, setting the shared flag and selecting its label,
 * unless the share screen is already finishing when it runs.
 */
package unnamed;

import com.yixia.girl.ui.record.ShareVideoActivity;

public class EnableSelectionRunnable implements Runnable {
    final ShareVideoActivity activity;

    public EnableSelectionRunnable(ShareVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if(!activity.isFinishing()) {
            ShareVideoActivity.setWeiboShared(activity, true);
            ShareVideoActivity.getWeiboText(activity).setSelected(true);
        }
    }
}
