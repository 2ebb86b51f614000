/*
 * Reports a push-message event with act=1 to the server's push_stat.json endpoint. The call is a
 * background GET, and the server reply is only logged.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

final class PushActionOneTask extends BaseAsyncTask<Void, Void, Void> {
    final String message;

    PushActionOneTask(String message) {
        super();
        this.message = message;
    }

    @Override
    protected Void doInBackground(Void... params) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("act", "1");
        try {
            // The message is URL-encoded as UTF-8 before it is added. Java always supports UTF-8,
            // so in practice the catch does not run and "msg" is always present.
            parameters.put("msg", URLEncoder.encode(message, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = ApiClient.get(ApiClient.getBaseUrl() + "push_stat.json", parameters);
        Logger.debug("[AppStatistics]result " + result);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Adds nothing beyond the base class's own post-execution handling.
        super.onPostExecute(aVoid);
    }
}
