/*
 * Reads the phone contacts through the fragment, stores them on the fragment and posts them with
 * the token to upload_contacts.json, then updates the contact-friend screen. On success it sets an
 * uploaded-contacts flag in the user info preferences, hides the unbind tip and refreshes. A null
 * result shows a network error, and any other failure shows the server message or a fixed failure
 * text.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.friend.FragmentContactFriend;

import java.util.HashMap;

public class UploadContactsTask extends AsyncTask<Void, Void, String> {
    final FragmentContactFriend fragment;

    public UploadContactsTask(FragmentContactFriend fragment) {
        this.fragment = fragment;
    }

    @Override
    protected String doInBackground(Void... params) {
        String contacts = FragmentContactFriend.callReadPhoneContacts(fragment);
        // When there are no contacts, it returns null without sending a request, and onPostExecute
        // reports that as a network error.
        if (StringUtils.isEmpty(contacts)) {
            return null;
        }
        FragmentContactFriend.setContactInfo(fragment, contacts);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("token", VideoApplication.getToken());
        map.put("contacts", contacts);
        return BaseApi.post(BaseApi.getBaseUrl() + "upload_contacts.json", map);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The progress dialog is dismissed before the isAdded check, so it does not stay up after
        // the fragment is detached.
        FragmentContactFriend.callDismissProgressDialog(fragment);
        if (!fragment.isAdded()) {
            return;
        }
        if (ResponseParser.isStatusOk(result)) {
            SessionHelper.putBooleanPref(fragment.getActivity(), User.FieldKey.USERINFO.toString(),
                    User.FieldKey.UPLOADED_CONTACTS.toString(), true);
            FragmentContactFriend.getUnbindTip(fragment).setVisibility(View.GONE);
            FragmentContactFriend.callRefresh(fragment);
        } else if (result == null) {
            CustomToast.showNetworkError();
        } else {
            String msg = ResponseParser.getMessage(result);
            ToastHelper.showShortToastText(StringUtils.isNotEmpty(msg) ? msg : "上传通讯录失败");
        }
    }
}
