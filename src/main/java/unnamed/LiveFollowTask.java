/*
 * Background request that follows or unfollows a live anchor, then writes the server's answer
 * back. doInBackground picks the FollowApi call from the relation code and the current token;
 * onPostExecute, on a 200 status, stores the new relation in the LiveInfo, reports it to the
 * callback and broadcasts it through RelationNotifier, and on 401 shows a toast.
 */
package unnamed;

import com.yixia.girl.VideoApplication;
import com.yixia.star.R;

final class LiveFollowTask extends BaseAsyncTask<Void, Void, RelationInfo> {
  LiveFollowTask(int relation, String userId, User user, LiveInfo liveInfo, ResultCallback listener) {
    this.relation = relation;
    this.userId = userId;
    this.user = user;
    this.liveInfo = liveInfo;
    this.listener = listener;
  }

  final int relation;

  final String userId;

  final User user;

  final LiveInfo liveInfo;

  final ResultCallback listener;

  @Override
  protected RelationInfo doInBackground(Void... params) {
    RelationInfo result = null;
    // Codes 0, 2 and 5 follow, 1 and 3 unfollow, 7 follows with the "recommend" source; any other
    // code leaves the result null, so onPostExecute does nothing.
    switch (this.relation) {
    case 0: 
    case 2: 
    case 5: 
      result = FollowApi.followUser(this.userId, VideoApplication.getToken(), this.user);
      break;
    case 1: 
    case 3: 
      result = FollowApi.unfollowUser(this.userId, VideoApplication.getToken(), this.user);
      break;
    case 7: 
      result = FollowApi.followUserWithSource(this.userId, VideoApplication.getToken(), "recommend", this.user);
    }
    return result;
  }

  @Override
  protected void onPostExecute(RelationInfo result) {
    super.onPostExecute(result);
    if (result != null) {
      if (result.status == 200) {
        this.liveInfo.relation = result.relation;
        this.listener.onResult(1, 0, result.relation, result.label);
        RelationNotifier.getInstance().notifyRelationUpdate(this.liveInfo.anchorId, result.relation);
      } else if (result.status == 401) {
        ToastHelper.showShortToast(R.string.dont_allow_attention_ta);
      }
    }
  }
}
