/*
 * Posts a forward of the dialog's video in the background and reports the outcome on the UI
 * thread. doInBackground sends the session token, the dialog's scid, the user's text and a fixed
 * f_type to forward.json. Success means the JSON status is 200. onPostExecute then either
 * broadcasts the forward-success action, closes the dialog and shows a success toast, or shows a
 * failure toast.
 */
package unnamed;

import android.content.Intent;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.home.ForwardDialog;
import com.yixia.star.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ForwardTask extends BaseAsyncTask<Void, Void, Boolean> {

    final ForwardDialog dialog;
    final String content;

    public ForwardTask(ForwardDialog dialog, String content) {
        this.dialog = dialog;
        this.content = content;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("token", VideoApplication.getToken());
            map.put("scid", ForwardDialog.getScid(dialog));
            map.put("content", content);
            map.put("f_type", "v2");
            String json = ApiClient.post(ApiClient.getBaseUrl() + "forward.json", map);
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
            // optInt returns 0 when status is missing or not a number, so such a response counts
            // as a failure.
            if (jsonObject.optInt("status") == 200) {
                return true;
            }
        } catch (Exception e) {
            // Any network or JSON parse error is printed and ends up returning false instead of
            // propagating.
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // The progress dialog is dismissed before the result is checked, so it closes on both
        // success and failure.
        ForwardDialog.getProgressDialog(dialog).dismiss();
        if (result) {
            Intent intent = new Intent(
                    "com.yixia.videoeditor.broadcast.activity.forward.suc");
            // The broadcast is sent before finish() so receivers learn of the forward while the
            // dialog still exists.
            dialog.sendBroadcast(intent);
            dialog.finish();
            ToastHelper.showShortToast(R.string.forward_suc);
        } else {
            ToastHelper.showShortToast(R.string.forward_fails);
        }
    }
}
