/*
 * Follows the recommended users in the background, then leaves the recommend screen for the main
 * tabs. doInBackground joins the suids of listed users whose showBadge is set and sends them in
 * one FollowApi call. onPostExecute refreshes the first page and, if the fragment still has an
 * activity, may record the welcome version and start FragmentTabsActivity.
 */
package unnamed;

import android.content.Intent;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.login.RecommendActivity;
import com.yixia.star.R;

import java.util.List;

public class FollowAllTask extends BaseAsyncTask<Void, Void, Void> {
	final RecommendActivity.FragmentRecommend target;

	public FollowAllTask(RecommendActivity.FragmentRecommend target) {
		super();
		this.target = target;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		StringBuffer sb = new StringBuffer();
		for (User user : (List<User>) RecommendActivity.FragmentRecommend.getRecommendList(target)) {
			if (user.showBadge && user.showBadge) {
				sb.append(user.suid);
				sb.append(',');
			}
		}
		String uids = new String(sb);
		// The join leaves a trailing comma: "a,b," is trimmed to "a,b". With no marked users the
		// string is empty, so no request is sent.
		if (uids.length() > 1)
			FollowApi.followUsers(uids.substring(0, uids.length() - 1),
					VideoApplication.getToken(), "recommend",
					RecommendActivity.FragmentRecommend.getRecommendItems(target));
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		RecommendActivity.FragmentRecommend.refreshFirstPage(target);
		// Everything below needs a live activity; a detached fragment only gets the first-page
		// refresh.
		if (target.getActivity() != null) {
			// The welcome preference is written only when the app's versionCode is greater than
			// the stored welcome count.
			if (RecommendActivity.FragmentRecommend.getVideoApp(target).versionCode > RecommendActivity.FragmentRecommend
					.getWelcomeShownCount(target)) {
				SessionHelper.putIntPref(
						target.getActivity(),
						User.FieldKey.WELCOME_GUID.toString(),
						User.FieldKey.WELCOME_GUID.toString(),
						RecommendActivity.FragmentRecommend.getAppContext(target).versionCode);
			}
			Intent intent = new Intent(target.getActivity(),
					FragmentTabsActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("login_success", true);
			target.startActivity(intent);
			RecommendActivity.FragmentRecommend.reloadPage(target);
			target.getActivity()
					.overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
		}
	}
}
