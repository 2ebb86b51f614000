/*
 * Dialog button handler that marks the application for a reload, opens the full-screen login
 * screen with a bottom slide-in animation, then closes the dialog. The context must be an
 * Activity, because it is cast to apply the transition.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.login.LoginActivity;
import com.yixia.star.R;

final class SignInClickListener implements DialogInterface.OnClickListener {
	
	final Context context;
	
	SignInClickListener (Context context) {
		this.context = context;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int id) {
		Intent intent = new Intent(context, LoginActivity.class);
    	intent.putExtra("fullscreen", true);
    	VideoApplication.getInstance().needsReload = true;
    	context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out);
		dialogInterface.dismiss();
	}
	
}
