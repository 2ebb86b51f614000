package unnamed;

import android.os.AsyncTask;

import com.yixia.girl.ui.login.LoginBaseActivity;
import com.yixia.girl.ui.login.PhoneRegisterActivity;

import java.util.HashMap;

/**
 * 注册/绑定前的校验 {token} (register.json), 结果交给 onResult
 */
public class RegisterTask extends AsyncTask<Void, Void, String> {
    final PhoneRegisterActivity activity;
    final HashMap params;

    public RegisterTask(PhoneRegisterActivity activity, HashMap params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    protected void onPreExecute() {
        activity.setProgressVisible(true);
    }

    @Override
    protected String doInBackground(Void... voids) {
        return MiaopaiApi.post(MiaopaiApi.getBaseUrl() + "register.json", params);
    }

    @Override
    protected void onPostExecute(String result) {
        if (activity.isFinishing()) {
            return;
        }
        boolean ok = ResponseParser.isStatusOk(result);
        if (!ok) {
            String msg = ResponseParser.getMessage(result);
            if (StringUtils.isNotEmpty(msg)) {
                ToastHelper.showShortToastText(msg);
            } else {
                ToastHelper.showNetworkError();
            }
        }
        LoginBaseActivity.invokeResult(activity, ok);
    }
}
