/*
 * Reports a successful Weibo authorization. It shows a short toast, sets RESULT_OK and closes the
 * binding screen, so the screen that launched it receives the success result.
 */
package unnamed;

import android.app.Activity;

import com.yixia.girl.ui.friend.FragmentFriendBindWeibo;
import com.yixia.star.R;

public class BindWeiboResultRunnable implements Runnable {
    final FragmentFriendBindWeibo activity;

    public BindWeiboResultRunnable(FragmentFriendBindWeibo activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastHelper.showShortToast(R.string.sns_weibo_authorize_success);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
