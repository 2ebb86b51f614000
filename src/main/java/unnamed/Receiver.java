package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yixia.girl.VideoApplication;

/**
 * 退出登录广播：清除本地登录信息
 */
public class Receiver extends BroadcastReceiver {
    final VideoApplication application;

    public Receiver(VideoApplication application) {
        this.application = application;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        VideoApplication.logout();
    }
}
