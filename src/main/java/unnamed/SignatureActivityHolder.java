/*
 * Saves a new signature by posting params to modify-info.json in the background. On success it
 * shows a toast, updates the cached user info and the stored preference, then closes the screen.
 * On failure it shows the error text on the activity's error view and schedules a
 * ClearSignatureTask after 3 seconds.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.my.SignatureActivity;
import com.yixia.star.R;

import java.util.HashMap;

public class SignatureActivityHolder extends AsyncTask<Void, Void, String> {
    final SignatureActivity activity;
    final String signature;
    final HashMap params;

    public SignatureActivityHolder(SignatureActivity activity, String signature, HashMap params) {
        this.activity = activity;
        this.signature = signature;
        this.params = params;
    }

    @Override
    protected String doInBackground(Void... args) {
        return MiaopaiApi.post(MiaopaiApi.getBaseUrl() + "modify-info.json", params);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // A finishing activity gets no UI updates or cached changes.
        if (activity.isFinishing()) {
            return;
        }
        if (ResponseParser.isStatusOk(result)) {
            ToastHelper.showShortToast(R.string.operation_success);
            VideoApplication.getUserInfo().desc = signature;
            SessionHelper.putStringPref(activity, User.FieldKey.USERINFO.toString(), User.FieldKey.USER_DESC.toString(), signature);
            activity.finish();
        } else {
            // A null result means no response arrived, so the check-network string is shown;
            // otherwise the server's message is shown.
            String msg = result == null ? activity.getString(R.string.checknetwork) : ResponseParser.getMessage(result);
            SignatureActivity.getErrorView(activity).setText(msg);
            SignatureActivity.getErrorView(activity).setVisibility(View.VISIBLE);
            new Handler().postDelayed(new ClearSignatureTask(this), 3000L);
        }
    }
}
