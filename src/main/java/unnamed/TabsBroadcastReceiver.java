package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.login.LoginBaseActivity;

/**
 * Routes app broadcasts to the activity and its observers; unknown actions are ignored.
 */
public class TabsBroadcastReceiver extends BroadcastReceiver {
    final FragmentTabsActivity activity;

    public TabsBroadcastReceiver(FragmentTabsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.yixia.videoeditor.broadcast.activity.clean".equals(intent.getAction())) {
            // the clean broadcast needs no handling here
        } else if ("com.yixia.videoeditor.broadcast.activity.login".equals(intent.getAction())) {// 登录回调
            // Type 101 replays the activity's own launch intent; -10101 runs login success and
            // re-clicks the current tab; others are ignored.
            if (LoginBaseActivity.getLoginFromType(intent) == 101) {
                FragmentTabsActivity.handleIntent(activity, activity.getIntent());
            } else if (LoginBaseActivity.getLoginFromType(intent) == -10101) {
                activity.onLoginSuccess();

                activity.observable.notifyObservers("login_success");
                FragmentTabsActivity.performTabClick(activity, activity.currentTabId);
            }
        } else if ("com.yixia.vdieoeditor.broadcast.activity.logout".equals(intent.getAction())) {
            Logger.debug("LOGOUT", "mCurrentUser:" + VideoApplication.getUserInfo());
            // getUserInfo() is dereferenced here, so user info must be non-null when logout
            // arrives.
            Logger.debug("LOGOUT", "mCurrentUserName:" + VideoApplication.getUserInfo().loginName + ",suid:" + VideoApplication.getSuid());
            // Observers compare against this exact string.
            activity.observable.notifyObservers("logout_succss");
            FragmentTabsActivity.clearPushBadge(activity);
            activity.clearFeedUnread();
            activity.loadUploadList();
            FragmentTabsActivity.clearFeedHighlightFor(activity);
        } else if ("com.yixia.videoeditor.broadcast.activity.relation.change".equals(intent.getAction())) {
            // Relation changes send Integer 5 and profile sends 11; the intent-based cases pass
            // the whole intent so observers can read its extras.
            activity.observable.notifyObservers(Integer.valueOf(5));
        } else if ("com.yixia.videoeditor.broadcast.activity.del.channel".equals(intent.getAction())) {// 删除频道通知
            activity.observable.notifyObservers(intent);
        } else if ("com.yixia.videoeditor.broadcast.activity.del.forward".equals(intent.getAction())) {
            activity.observable.notifyObservers(intent);
        } else if ("com.yixia.videoeditor.broadcast.activity.set.top".equals(intent.getAction())) {// 置顶通知
            activity.observable.notifyObservers(intent);
        } else if ("com.yixia.videoeditor.broadcast.activity.forward.suc".equals(intent.getAction())) {// 转发通知
            activity.observable.notifyObservers(intent);
        } else if ("com.yixia.videoeditor.broadcast.activity.profile.suc".equals(intent.getAction())) {
            activity.observable.notifyObservers(Integer.valueOf(11));
        }
    }
}
