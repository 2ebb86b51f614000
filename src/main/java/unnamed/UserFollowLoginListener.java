/*
 * Positive button of the login prompt shown by followUserWithLimit: it closes the dialog, sets the
 * application's needsReload flag and opens LoginActivity with the bottom slide-in animation.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.login.LoginActivity;
import com.yixia.star.R;

final class UserFollowLoginListener implements DialogInterface.OnClickListener {
  UserFollowLoginListener(Context context) {
    this.context = context;
  }

  final Context context;

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    Intent localIntent = new Intent(context, LoginActivity.class);
    localIntent.putExtra("loginFromType", -10101);
     VideoApplication.getInstance().needsReload = true;
    // context must be an Activity, because the next line casts it to apply the transition; any
    // other Context throws ClassCastException there.
    context.startActivity(localIntent);
    ((Activity)context).overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out);
  }
}
