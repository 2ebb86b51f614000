package unnamed;

import android.app.Activity;

import com.yixia.girl.ui.friend.FragmentFriendBindWeibo;
import com.yixia.star.R;

/**
 * 微博绑定成功：提示并带结果返回
 */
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
