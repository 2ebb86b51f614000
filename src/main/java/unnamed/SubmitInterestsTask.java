/*
 * Posts the chosen interest types and apps to set_interest.json on a background thread. Back on
 * the UI thread it dismisses the fragment's loading dialog. If the host activity still exists and
 * is not finishing, it opens the tabbed main screen and finishes the current activity. The
 * server's reply only affects logging: a failed status is logged, but navigation goes ahead either
 * way.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.login.InterestSelectActivity;

import java.util.HashMap;

public class SubmitInterestsTask extends AsyncTask<String, Void, String> {
    final InterestSelectActivity.FragmentInterest fragment;

    public SubmitInterestsTask(InterestSelectActivity.FragmentInterest fragment) {
        this.fragment = fragment;
    }

    @Override
    protected String doInBackground(String... params) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("token", VideoApplication.getToken());
        // A missing or null first argument is sent as an empty string; the second argument gets
        // the same treatment below.
        map.put("types", params.length > 0 && params[0] != null ? params[0] : "");
        map.put("apps", params.length > 1 && params[1] != null ? params[1] : "");
        return MiaopaiApi.post(MiaopaiApi.getBaseUrl() + "set_interest.json", map);
    }

    @Override
    protected void onPostExecute(String result) {
        // The dialog is dismissed before the activity check, so it is closed even when the
        // activity is already gone.
        LoadingDialog dialog = InterestSelectActivity.FragmentInterest.getProgressDialog(fragment);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        FragmentActivity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!ResponseParser.isStatusOk(result)) {
            Logger.log("[SubmitInterestsTask]" + ResponseParser.getMessage(result));
        }
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing tab activity instance and drops the
        // activities above it, instead of stacking a new copy.
        activity.startActivity(new Intent(activity, FragmentTabsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        activity.finish();
    }
}
