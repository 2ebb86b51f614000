/*
 * Toggles the current user's like on a channel item. The background step posts the token and
 * channel id to channel_mark.json. The UI step writes the returned mark and like count back into
 * the item, refreshes the holder's like views and posts a feed event.
 */
package unnamed;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yixia.girl.VideoApplication;

import org.json.JSONObject;

import java.util.HashMap;

public class PraiseTask extends BaseAsyncTask<Void, Void, JSONObject> {
    final Context context;
    final VideoBottomHolder holder;
    final PoChannel item;
    final String feedId;

    public PraiseTask(Context context, VideoBottomHolder holder, PoChannel item, String feedId) {
        this.context = context;
        this.holder = holder;
        this.item = item;
        this.feedId = feedId;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        try {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("token", VideoApplication.getToken());
            map.put("scid", item.channelId);
            // A selfMark of 6 adds _method=delete to the request; any other mark posts without it.
            if (item.selfMark == 6) {
                map.put("_method", "delete");
            }
            JSONObject json = NBSJSONObjectInstrumentation.init(BaseApi.post(BaseApi.getBaseUrl() + "channel_mark.json", map));
            // Only status 200 returns the result object. Any other status, or any exception,
            // returns null.
            if (json.optInt("status") == 200) {
                return json.optJSONObject("result");
            }
        } catch (Exception e) {
            Logger.log(e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        // Null means the request failed, so an error toast is shown and the item is left
        // unchanged.
        if (result == null) {
            ToastHelper.showShortToast(com.yixia.star.R.string.operation_error);
            return;
        }
        item.selfMark = result.optInt("selfmark");
        item.mainCount = result.optInt("lcnt");
        // The holder may be null, in which case only the feed event is posted.
        if (holder != null) {
            AvatarLoader.bindLikeState(context, holder.goodCount, holder.goodCountIcon, item);
        }
        AvatarLoader.postFeedEvent(feedId, item);
    }
}
