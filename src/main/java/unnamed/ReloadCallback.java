/*
 * ResultCallback that restyles one relation TextView: onResult casts the result object to Integer
 * and passes it, with the channel's userSuid, to RelationButtonBinder.applyRelationStyle.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

final class ReloadCallback implements ResultCallback {
    final Context context;
    final TextView textView;
    final PoChannel channel;

    ReloadCallback(Context context, TextView textView, PoChannel channel) {
        this.context = context;
        this.textView = textView;
        this.channel = channel;
    }

    @Override
    public void onResult(int pre, int post, Object object, String uid) {
        RelationButtonBinder.applyRelationStyle(context, textView, (Integer) object,
                channel.userSuid);
    }
}
