/*
 * Background task that fetches one user by keyword through UserRelationApi, stores it as the
 * fragment's channelInfo and rebinds the attention header on the main thread.
 */
package unnamed;

import com.yixia.girl.ui.message.FragmentMessageAttention;

public class AttentionUserTask extends BaseAsyncTask<Void, Void, User> {
	final FragmentMessageAttention target;
	final String keyword;
	public AttentionUserTask(FragmentMessageAttention target, String keyword) {
		super();
		this.target = target;
		this.keyword = keyword;
	}

	@Override
	protected User doInBackground(Void... params) {
		return UserRelationApi.getUserInfo(keyword);
	}

	@Override
	protected void onPostExecute(User result) {
		// A null result keeps the earlier channelInfo, so the header is rebound with the old user.
		if (result != null) {
			target.channelInfo = result;
		}
		// Binding is skipped when there is no adapter yet or no user was ever loaded.
		if (FragmentMessageAttention.getAttentionAdapter(target) != null
				&& target.channelInfo != null) {
			FragmentMessageAttention.getAttentionAdapter(target).bindView(
					target.channelInfo,
					FragmentMessageAttention.getAttentionAdapter(target).headerView);
		}
		super.onPostExecute(result);
	}
}
