/*
 * Posts a login or registration form to the given API path off the main thread, with register.json
 * as the default. Progress is shown before the request. Afterwards, unless the activity is
 * finishing, a failed status shows the server message or a network error, and onResult reports the
 * outcome to the activity. Subclasses swap the path and override these steps.
 */
package unnamed;

import android.os.AsyncTask;

import com.yixia.girl.ui.login.LoginBaseActivity;
import com.yixia.girl.ui.login.PhoneRegisterActivity;

import java.util.HashMap;

public class RegisterTask extends AsyncTask<Void, Void, String> {
    final LoginBaseActivity activity;
    final HashMap params;
    final String api;

    public RegisterTask(PhoneRegisterActivity activity, HashMap params) {
        this(activity, params, "register.json");
    }

    protected RegisterTask(LoginBaseActivity activity, HashMap params, String api) {
        this.activity = activity;
        this.params = params;
        this.api = api;
    }

    @Override
    protected void onPreExecute() {
        activity.setProgressVisible(true);
    }

    @Override
    protected String doInBackground(Void... voids) {
        return MiaopaiApi.post(MiaopaiApi.getBaseUrl() + api, params);
    }

    @Override
    protected void onPostExecute(String result) {
        if (activity.isFinishing()) {
            return;
        }
        boolean ok = ResponseParser.isStatusOk(result);
        if (!ok) {
            onFailed(ResponseParser.getMessage(result));
        }
        // onResult runs after onFailed as well, so the activity hears about failures too.
        onResult(ok);
    }

    protected void onFailed(String msg) {
        if (StringUtils.isNotEmpty(msg)) {
            ToastHelper.showShortToastText(msg);
        } else {
            ToastHelper.showNetworkError();
        }
    }

    protected void onResult(boolean ok) {
        LoginBaseActivity.invokeResult(activity, ok);
    }
}
