package unnamed;

import android.os.AsyncTask;

import com.yixia.girl.ui.login.InterestSelectActivity;

/**
 * 找出手机上装了哪些兴趣相关的应用, 提交兴趣时一起带上 (appid 逗号分隔)
 */
public class LoadAppDataTask extends AsyncTask<String[], Void, String> {
    final InterestSelectActivity.FragmentInterest fragment;

    public LoadAppDataTask(InterestSelectActivity.FragmentInterest fragment) {
        this.fragment = fragment;
    }

    @Override
    protected String doInBackground(String[]... params) {
        String[] appIds = params[0];
        String[] packageNames = params[1];
        StringBuilder installed = new StringBuilder();
        for (int i = 0; i < appIds.length && i < packageNames.length; i++) {
            if (InterestSelectActivity.FragmentInterest.invokeIsPackageInstalled(fragment, packageNames[i])) {
                if (installed.length() > 0) {
                    installed.append(",");
                }
                installed.append(appIds[i]);
            }
        }
        return installed.toString();
    }

    @Override
    protected void onPostExecute(String result) {
        InterestSelectActivity.FragmentInterest.setExtraInfo(fragment, result);
    }
}
