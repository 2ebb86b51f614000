/*
 * Background task that clears the cached friend list. It then fetches a fresh list from
 * UserRelationApi, but only with a context, user id, session key and network connection, and only
 * while the task is not finished.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public class StatsTask extends BaseAsyncTask<String, Void, List<CachedUser>> {

    private Context context;
    private String userId;
    private String sessionKey;

    public StatsTask(Context context, String userId, String sessionKey) {

        this.context = context;
        this.userId = userId;
        this.sessionKey = sessionKey;
    }

    @Override
    protected List<CachedUser> doInBackground(String... params) {
        List<CachedUser> res = null;

        if (context != null) {
            // The cache entry is dropped before the checks below, so it is cleared even when no
            // fetch follows.
            ObjectCache.remove(context, "friends");
        }

        if (context == null
                || !StringUtils.isNotEmpty(userId)
                || !StringUtils.isNotEmpty(sessionKey)
                || !NetworkUtils.isAnyNetworkConnected(context)
                || isFinished()) {
            return res;
        }

        try {
            // Any failure leaves res null, the same result as a skipped fetch.
            res = UserRelationApi.getFriendList(context, userId, sessionKey);
        } catch (Exception e) {
        }

        return res;
    }

    @Override
    protected void onPostExecute(List<CachedUser> result) {
        super.onPostExecute(result);

    }
}
