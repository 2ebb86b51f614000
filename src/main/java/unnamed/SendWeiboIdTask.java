/*
 * POSTs a Weibo share id to share_weibo_id.json on a background thread, together with a token and
 * an scid. The server reply is only logged, and the task always returns null.
 */
package unnamed;

import java.util.HashMap;

final class SendWeiboIdTask extends BaseAsyncTask<String, String, String> {

    @Override
    protected String doInBackground(String... params) {
        // Needs at least three parameters, in the order token, scid, weiboId. Any extra parameters
        // are ignored, and fewer than three means no request is sent.
        if (params != null && params.length > 2) {
            String token = params[0];
            String scid = params[1];
            String weiboId = params[2];

            HashMap<String, String> parameters = new HashMap<>();
            parameters.put("token", token);
            parameters.put("scid", scid);
            parameters.put("weiboid", weiboId);
            // othertype is always sent as the fixed string "3".
            parameters.put("othertype", String.valueOf(3));
            try {
                String result = ApiClient.post(ApiClient.getBaseUrl() + "share_weibo_id.json", parameters);
                Logger.debug("sendWeiboIdToServerTask " + result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

}
