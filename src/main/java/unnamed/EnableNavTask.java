/*
 * Runnable that, when run, re-enables the activity's bottomRecordButton and does nothing else.
 */
package unnamed;

import com.yixia.girl.ui.FragmentTabsActivity;

public class EnableNavTask implements Runnable {
    final FragmentTabsActivity activity;

    public EnableNavTask(FragmentTabsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.bottomRecordButton.setEnabled(true);
    }
}
