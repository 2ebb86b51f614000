/*
 * Background request that follows or unfollows a user, then writes the server's answer back.
 * doInBackground logs the code and chooses the FollowApi call from it using the current token;
 * onPostExecute, on a 200 status, stores the new relation in the User, reports it to the callback
 * and broadcasts it through RelationNotifier, and on 401 shows a toast.
 */
package unnamed;

import com.yixia.girl.VideoApplication;
import com.yixia.star.R;

final class UserFollowTask extends BaseAsyncTask<Void, Void, RelationInfo> {
	
	UserFollowTask(int relation, String userId, User user, ResultCallback listener) {
		this.relation = relation;
		this.userId = userId;
		this.user = user;
		this.listener = listener;
	}
	 private final int relation;
	    private final String userId;
	    private final User user;
	    private final ResultCallback listener;
	@Override
    protected RelationInfo doInBackground(Void... params)
    {
      Logger.d("LiveInfoDialogdo backgrount relation=" + this.relation);
      RelationInfo localString = null;
      // Codes 0, 2 and 5 follow, 1 and 3 unfollow, 7 follows with the recommend source; other
      // codes return null.
      switch (this.relation)
      {
      case 0: 
      case 2:
      case 5:
        //关注
        localString = FollowApi.followUser(this.userId, VideoApplication.getToken(), this.user);
        break;
      case 1: 
      case 3: 
        //取消关注
    	  localString = FollowApi.unfollowUser(this.userId, VideoApplication.getToken(), this.user);
        break;
      case 7:
          localString = FollowApi.followUserWithSource(this.userId, VideoApplication.getToken(), "recommend", this.user);
          break;
      default:
          break;
	  }
      return localString;
    }

	@Override
    protected void onPostExecute(RelationInfo result)
    {
      super.onPostExecute(result);
      Logger.d("LiveInfoDialogonPostExecute");
      // A null result, which any unlisted code produces, and any status other than 200 or 401 end
      // here without effect.
      if (result != null)
      {
        if (result.status == 200)
        {
          Logger.d("LiveInfoDialogresult relation=" + result.relation);
          user.relation = result.relation;
          // The callback is given 1 and 0 as its first two arguments, followed by the new relation
          // and its label.
          listener.onResult(1, 0, result.relation, result.label);
          RelationNotifier.getInstance().notifyRelationUpdate(user.suid, result.relation);
        } else if (result.status == 401)
        {
          ToastHelper.showShortToast(R.string.dont_allow_attention_ta);
        }
      }
    }
}
