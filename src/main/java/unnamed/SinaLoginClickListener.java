/*
 * Starts the weibo login screen from the friend fragment. With a host activity and a network
 * connection, it launches LoginWeiboActivity for result with request code 900, so the host's
 * onActivityResult receives the outcome under that code. Offline it shows the network-error toast.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.friend.FragmentNewSinaFriend;
import com.yixia.girl.ui.sns.LoginWeiboActivity;

public class SinaLoginClickListener implements View.OnClickListener {
	final FragmentNewSinaFriend friend;
	public SinaLoginClickListener(FragmentNewSinaFriend friend) {
		this.friend = friend;
	}
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		if(friend.getHostActivity()!=null){
			if(!NetworkUtils.isAnyNetworkConnected(friend.getHostActivity())){
				CustomToast.showNetworkError();
			}else{
				friend.getHostActivity().startActivityForResult(
						new Intent(friend.getHostActivity(),LoginWeiboActivity.class), 900);
			}
		}
	}
}
