/*
 * Runnable that pauses the login video if it is playing and then shows a control: the next-step
 * view when the activity's type is 0, and the back view for any other type.
 */
package unnamed;

import android.view.View;

import com.yixia.girl.ui.login.LoginPlayerActivity;

public class LoginPlayerTipRunnable implements Runnable{
	final LoginPlayerActivity target;

	public LoginPlayerTipRunnable(LoginPlayerActivity target) {
		this.target = target;
	}

	@Override
	public void run() {
		if(LoginPlayerActivity.getVideoView(target)!=null&&LoginPlayerActivity.getVideoView(target).isPlaying()){
			LoginPlayerActivity.getVideoView(target).pause();
		}
		switch (LoginPlayerActivity.getType(target)) {
		case 0:
			LoginPlayerActivity.getNextStepView(target).setVisibility(View.VISIBLE);					
			break;
		default:
			LoginPlayerActivity.getBackView(target).setVisibility(View.VISIBLE);	
			break;
		}
	}

}
