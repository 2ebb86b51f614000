/*
 * Unbinds the weibo account. doInBackground adds the current token to the params map and posts it
 * to "unbind-weibo.json" under the API base URL. onPostExecute clears the user's isWeiboBound flag
 * when the response status is ok.
 */
package unnamed;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.friend.FragmentNewSinaFriend;

import java.util.HashMap;

public class UnbindWeiboTask extends
BaseAsyncTask<Void, Void, Boolean> {
	final FragmentNewSinaFriend friend;
	final HashMap params;
	
	public UnbindWeiboTask(FragmentNewSinaFriend friend, HashMap params) {
		this.friend = friend;
		this.params = params;
	}

	@Override
	protected void onPreExecute() {
		
    }
	
	@Override
	protected Boolean doInBackground(Void... p) {
		// This writes into the map the caller passed in, so the caller's map also gains the
		// "token" entry.
		params.put("token", VideoApplication.getToken());
			return ResponseParser.isStatusOk(ApiClient.post(ApiClient.getBaseUrl()
							+ "unbind-weibo.json",
							params));
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (result) {
			VideoApplication.getUserInfo().isWeiboBound = false;
		}
	}
}
