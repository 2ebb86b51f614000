/*
 * Checks on a background thread which apps in a list are installed. It then passes their ids,
 * joined by commas, to the interest fragment on the main thread.
 */
package unnamed;

import android.os.AsyncTask;

import com.yixia.girl.ui.login.InterestSelectActivity;

public class LoadAppDataTask extends AsyncTask<String[], Void, String> {
    final InterestSelectActivity.FragmentInterest fragment;

    public LoadAppDataTask(InterestSelectActivity.FragmentInterest fragment) {
        this.fragment = fragment;
    }

    @Override
    protected String doInBackground(String[]... params) {
        // Expects two parallel arrays, ids first and package names second; the loop stops at the
        // end of the shorter one.
        String[] appIds = params[0];
        String[] packageNames = params[1];
        StringBuilder installed = new StringBuilder();
        for (int i = 0; i < appIds.length && i < packageNames.length; i++) {
            if (InterestSelectActivity.FragmentInterest.invokeIsPackageInstalled(fragment, packageNames[i])) {
                // A comma goes before every id except the first. Example: ids [a, b, c] with only
                // the first and third packages installed gives "a,c"; with none installed the
                // result is "".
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
