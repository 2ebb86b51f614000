/*
 * Posts the nickname change to modify-info.json in the background, then handles the reply on the
 * main thread after dismissing the activity's progress dialog. On success it sets the in-memory
 * user nick, saves it to session preferences and finishes the activity. On failure it shows the
 * server's message under the nickname field and schedules ChangeNameHintRunnable to clear it after
 * 3000 ms.
 */
package unnamed;

import android.os.Handler;
import android.view.View;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.my.ChangeNameActivity;
import com.yixia.star.R;

import java.util.HashMap;

public class ChangeNameTask extends BaseAsyncTask<Void, Void, String> {

    final ChangeNameActivity activity;
    /**
     * Form fields posted to the endpoint as the caller built them.
     */
    final HashMap params;

    public ChangeNameTask(
            ChangeNameActivity changeNameActivity, HashMap params) {
        this.activity = changeNameActivity;
        this.params = params;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(Void... params) {
        String paramT = MiaopaiApi.post(MiaopaiApi.getBaseUrl() + "modify-info.json", this.params);
        Logger.debug("paramT " + paramT);
        return paramT;
    }

    @Override
    protected void onPostExecute(String result) {
        // The progress dialog may never have been created, so it is dismissed only when present.
        if (ChangeNameActivity.getProgressDialog(this.activity) != null) {
            ChangeNameActivity.getProgressDialog(this.activity).dismiss();
        }
        if (ResponseParser.isStatusOk(result)) {
            ToastHelper.showShortToast(R.string.operation_success);
            // The nick is taken from the activity rather than from the response. Memory is updated
            // first because the preference write on the next line reads it back.
            VideoApplication.getUserInfo().nick = ChangeNameActivity.getNickName(this.activity);
            SessionHelper.putStringPref(this.activity, User.FieldKey.USERINFO.toString(), User.FieldKey.NICK_YIXIA.toString(), VideoApplication.getUserInfo().nick);
            this.activity.finish();
        } else {
            ChangeNameActivity.getNickErrorView(this.activity).setText(ResponseParser.getMessage(result));
            ChangeNameActivity.getNickErrorView(this.activity).setVisibility(View.VISIBLE);
            // onPostExecute runs on the main thread, so this Handler posts the hide step to that
            // same thread three seconds later.
            new Handler().postDelayed(new ChangeNameHintRunnable(this), 3000L);
        }
    }

}
