/*
 * Clears and hides the nickname error text of the activity held by a ChangeNameTask.
 * ChangeNameTask posts it 3000 ms after showing an error, so the message goes away on its own.
 */
package unnamed;

import android.view.View;

import com.yixia.girl.ui.my.ChangeNameActivity;

class ChangeNameHintRunnable implements Runnable {

    final ChangeNameTask task;

    ChangeNameHintRunnable(ChangeNameTask changeNameTask) {
        this.task = changeNameTask;
    }

    @Override
    public void run() {
        ChangeNameActivity.getNickErrorView(this.task.activity).setText("");
        ChangeNameActivity.getNickErrorView(this.task.activity).setVisibility(View.GONE);
    }

}
