/*
 * Listens for the weixin_transfers broadcast that reports an authorization result. A status of 0
 * with a non-empty code extra calls submitWeixinWithdraw with that code plus the activity's
 * captcha code and amount. Any other status, including a missing extra that defaults to -1, shows
 * a failure toast.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yixia.girl.ui.my.EnchashmentActivity;
import com.yixia.star.R;

public class EnchashmentReceiver extends BroadcastReceiver {

    final EnchashmentActivity activity;

    public EnchashmentReceiver(
            EnchashmentActivity enchashmentActivity) {
        this.activity = enchashmentActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if ("com.yixia.videoeditor.broadcast.activity.weixin_transfers".equals(intent.getAction())) {
            String stringExtra = intent.getStringExtra("code");
            switch (intent.getIntExtra("status", -1)) {
                case 0:
                    // Status 0 with an empty or missing code does nothing: no submit and no toast.
                    if (StringUtils.isNotEmpty(stringExtra))
                        this.activity.submitWeixinWithdraw(
                                stringExtra,
                                EnchashmentActivity.getCode(this.activity),
                                EnchashmentActivity.getMoneyCount(this.activity).doubleValue()
                        );
                    break;
                default:
                    ToastHelper.showShortToast(R.string.reflect_failure);
            }
        }
    }

}
