/*
 * On dialog cancel, invokes the fragment's current task's onCancelled callback directly. This
 * happens only when getTask returns a task and isCancelled reports it as not cancelled.
 */
package unnamed;

import android.content.DialogInterface;

import com.yixia.girl.ui.friend.FragmentInterstRecommend;

public class RecommendCancelListener implements DialogInterface.OnCancelListener {
	final FragmentInterstRecommend recommend;
	public RecommendCancelListener(FragmentInterstRecommend recommend) {
		this.recommend = recommend;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		if (FragmentInterstRecommend.getTask(this.recommend) != null
                && !FragmentInterstRecommend.getTask(this.recommend).isCancelled()) {
            FragmentInterstRecommend.getTask(this.recommend).onCancelled();
        }
	}
}
