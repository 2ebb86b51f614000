/*
 * Shows the signed-in user's phone-contact friends and SMS invite candidates in one
 * pull-to-refresh list, and uploads the device address book on request. loadData fetches one page
 * from each of two server lists and appends them. onDataLoaded then picks which panel to show: the
 * list, an empty view with a re-upload link, the change-phone tip, or the bind-phone tip, based on
 * the result and the user's phone state. readPhoneContacts builds a "name,number" text block into
 * contactInfo. The static call/get methods expose private state and methods to code outside the
 * class. Observer updates for phone binding start an upload or show the bind tip.
 */
package com.yixia.girl.ui.friend;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.base.fragment.FragmentPagePull;
import com.yixia.girl.ui.my.MyPage;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AlertDialogBuilder;
import unnamed.DensityUtils;
import unnamed.CustomToast;
import unnamed.ImageUrlUtils;
import unnamed.NetworkUtils;
import unnamed.StringUtils;
import unnamed.ToastHelper;
import unnamed.SessionHelper;
import unnamed.ViewFinder;
import unnamed.UserRelationApi;
import unnamed.ContactsFriendApi;
import unnamed.PagedResponse;
import unnamed.User;
import unnamed.ResultCallback;
import unnamed.RelationButtonBinder;
import unnamed.UploadButtonListener;
import unnamed.BindPhoneClickListener;
import unnamed.RebindPhoneClickListener;
import unnamed.ReuploadClickListener;
import unnamed.UploadContactsTask;
import unnamed.ChangeContactConfirmListener;
import unnamed.ChangeContactCancelListener;
import unnamed.AvatarClickListener;
import unnamed.InviteClickListener;

public class FragmentContactFriend extends FragmentPagePull<User> implements ResultCallback {
    /**
     * Newline-separated "name,number" lines; set by readPhoneContacts or setContactInfo and read
     * back through getContactInfo.
     */
    private String contactInfo;
    private boolean uploadedContacts;
    private TextView reuploadView;
    private LinearLayout unbindTip;
    private View changePhoneTip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_friend_phone, container, false);
    }

    @Override
    protected boolean isPullEnabled() {
        return true;
    }

    @Override
    public void onResult(int resultCode, int target, Object o, String extra) {
        // Only result code 1 reloads the list; any other code leaves the current rows unchanged.
        if (resultCode == 1){
            refresh();
        }
    }

    private void uploadContacts() {
        // The progress dialog stays up until callDismissProgressDialog is called; this method
        // itself never hides it.
        showProgress(getString(R.string.check_friends_fromcontact), getString(R.string.check_friends_fromcontact));
        new UploadContactsTask(this).execute();
    }

    private void showChangeContactDialog() {
        // The cancel and confirm listeners both receive this fragment, so they can act on it
        // through the static bridge methods below.
        new AlertDialogBuilder.Builder(getActivity())
                .setTitle(getActivity().getString(R.string.hint))
                .setMessage(getActivity().getString(R.string.change_contact_tips))
                .setNegativeButton(getActivity().getString(R.string.dialog_cancel), new ChangeContactCancelListener(this))
                .setPositiveButton(getActivity().getString(R.string.dialog_confirm), new ChangeContactConfirmListener(this))
                .create().show();

    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTextView.setText(R.string.fragment_fiends_lable_contact);
        /* 添加上传通讯录按钮 */
        titleRight.setOnClickListener(new UploadButtonListener(this));
        unbindTip = (LinearLayout) view.findViewById(R.id.unbind_tip);
        ((TextView) unbindTip.getChildAt(1)).setText(R.string.fragment_friend_contact);
        // The unbind tip's children are reached by index: child 1 holds the description and child
        // 2 the action button, so the layout must keep that order.
        TextView bindView = (TextView) unbindTip.getChildAt(2);
        // A non-zero otherLoginMode labels the button as phone binding; a null user info or mode 0
        // labels it as contact upload.
        if(VideoApplication.getUserInfo()!=null&&VideoApplication.getUserInfo().otherLoginMode!=0){
            bindView.setText(R.string.bind_phone_number_text);
        }else{
            bindView.setText(R.string.upload_phone_number_text);
        }

        uploadedContacts = SessionHelper.getBooleanPref(getActivity(),User.FieldKey.USERINFO.toString(),User.FieldKey.UPLOADED_CONTACTS.toString());
        bindView.setOnClickListener(new BindPhoneClickListener(this));
        if (emptyView != null){
            emptyView.setText(R.string.relation_contactfriends_nothing);
        }
        refresh();
        changePhoneTip = (LinearLayout) view.findViewById(R.id.changephone_tip);
        // Starts hidden; onDataLoaded shows it or keeps it hidden once a result arrives.
        changePhoneTip.setVisibility(View.GONE);
        TextView view_rebind = (TextView) changePhoneTip.findViewById(R.id.rebind_phone);
        view_rebind.setText(Html.fromHtml(getString(R.string.rebind_phone)));
        view_rebind.setOnClickListener(new RebindPhoneClickListener(this));
        reuploadView = (TextView) view.findViewById(R.id.reupload);
        reuploadView.setOnClickListener(new ReuploadClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        User user = getItem(position);
        if (user != null) {
            // Rows without a suid, such as invite-only entries that may lack one, are not
            // clickable and do nothing.
            if (StringUtils.isNotEmpty(user.suid)) {
                if(NetworkUtils.isAnyNetworkConnected(getActivity())){
                    Intent intent = new Intent(getActivity(), MyPage.class);
                    intent.putExtra("suid", user.suid);
                    intent.putExtra("nick", user.nick);
                    startActivity(intent);
                }else{
                    CustomToast.showNetworkError();
                }
            }
        }
    }

    private String readPhoneContacts() {
        ContentResolver resolver;

        try {
            StringBuffer contactInfos = new StringBuffer();
            resolver = getActivity().getContentResolver();
            // 获取手机联系人
            Cursor phoneCursor = resolver.query(Contacts.CONTENT_URI, null,
                    null, null, null);
            // Runs one extra Phone query per contact, filtered by CONTACT_ID, so the cost grows
            // with the size of the address book.
            while (phoneCursor.moveToNext()) {
                String contactId = phoneCursor.getString(phoneCursor .getColumnIndex(Contacts._ID));

                String name = phoneCursor.getString(phoneCursor
                        .getColumnIndex(Contacts.DISPLAY_NAME));
                // 得到手机号码
                Cursor phonenumber = resolver.query(Phone.CONTENT_URI, null,
                        Phone.CONTACT_ID + "=" + contactId, null, null);
                while (phonenumber.moveToNext()) {
                    String phoneNumber = phonenumber.getString(phonenumber
                            .getColumnIndex(Phone.DATA1));
                    // 去掉空格后校验号码格式
                    if (!StringUtils.isEmpty(phoneNumber)) {
                        // The check strips spaces, but the appended line records the number as
                        // read. For example, "138 1234 5678" passes as "13812345678" and is
                        // written with its spaces.
                        String temp = phoneNumber.replace(" ", "").trim();
                        boolean isValid = isValidPhone(temp);
                        if (!isValid){
                            continue;
                        }
                        // 每行一个联系人：姓名,号码
                        contactInfos.append(name);
                        contactInfos.append(',');
                        contactInfos.append(phoneNumber);
                        contactInfos.append("\n");
                    }
                }
                phonenumber.close();
            }
            phoneCursor.close();
            // Any exception skips this assignment, so the method returns whatever contactInfo held
            // before, which is null if nothing was set yet.
            this.contactInfo = contactInfos.toString();
            return contactInfo;

        }catch (Exception e){
        }
        return contactInfo;

    }

    @Override
    protected void onDataLoaded(List<User> items, String error){
        super.onDataLoaded(items, error);
        // The result can arrive after the fragment is detached, so views are only touched while it
        // is still added.
        if(isAdded()){
            reuploadView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            unbindTip.setVisibility(View.GONE);
            // A null list, an empty list, or any non-empty error string all count as "nothing to
            // show".
            if(items==null||items.size()==0||StringUtils.isNotEmpty(error)){
                // With a phone on record, the empty view and re-upload link are shown. The
                // isPinned flag only decides whether the change-phone tip shows alongside them.
                // Without a phone, the bind tip is shown instead.
                if(StringUtils.isNotEmpty(VideoApplication.getUserInfo().phone)){
                    if(VideoApplication.getUserInfo().isPinned){
                        ToastHelper.showShortToast(R.string.toast_contact_reupload);
                        changePhoneTip.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        unbindTip.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        reuploadView.setVisibility(View.VISIBLE);
                    }else{
                        ToastHelper.showShortToast(R.string.toast_contact_reupload);
                        changePhoneTip.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        unbindTip.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        reuploadView.setVisibility(View.VISIBLE);
                    }
                }else{
                    changePhoneTip.setVisibility(View.GONE);
                    unbindTip.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }else{
                // A successful, non-empty load shows the list together with the change-phone tip.
                changePhoneTip.setVisibility(View.VISIBLE);
                listView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    protected boolean isValidPhone(String phoneNumber){
        // Accepts an optional "+86" or "86" prefix, then 1, then 3, 5 or 8, then exactly nine
        // digits. For example, "+8613812345678" matches, while "14712345678" fails on its second
        // digit and "1381234567" is one digit short.
        Pattern p = Pattern.compile("^((\\+86)|(86))?[1][358]\\d{9}$");
        Matcher m = p.matcher(phoneNumber);
        return m.find();
    }

    @Override
    protected List<User> loadData(int page, int count) throws Exception {
        List<User> items = new ArrayList<>();
        // Both requests use the fields token, currentPage and pageSize rather than the page and
        // count arguments.
        PagedResponse<User> rets = ContactsFriendApi.getFriendContacts(this.token, this.currentPage, this.pageSize);
        if(rets != null && rets.items.size() > 0) {
            items.addAll(rets.items);
        }
        // Invite rows are appended after friend rows for the same page. Three friends and two
        // invites give five items, in that order. A null response or an empty item list adds
        // nothing.
        PagedResponse<User> inviteList = UserRelationApi.getSmsInviteList(this.token, this.currentPage, this.pageSize);
        if(inviteList != null && inviteList.items.size() > 0) {
            items.addAll(inviteList.items);
        }
        if(items == null) {
            items = new ArrayList<>(0);
            return items;
        } else {
            return items;
        }
    }

    @Override
    protected void showEmptyState() {
        super.showEmptyState();
        // While a refresh is running, or an empty view is already visible, the loading view
        // replaces the list, the empty view and the re-upload link.
        if (refreshing || emptyView.isShown()){
            loadingView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            if (reuploadView != null){
                reuploadView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        User item = getItem(position);
        // Android adapters need each type to be in 0..getViewTypeCount()-1, so userType must be 0
        // or 1 here.
        return item.userType;
    }
    @Override
    public int getViewTypeCount() {
        return 2;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        User user = getItem(position);
        int userType = getItemViewType(position);

        // Rows are recycled across both view types, so every property set in one branch below has
        // to be reset before the switch.
        if (convertView == null) {
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_fragment_friend_common, null);
        }
        final SimpleDraweeView iv_ico = (SimpleDraweeView) ViewFinder.findCachedView(convertView, R.id.icon);
        ImageView iv_weibo = (ImageView) ViewFinder.findCachedView(convertView, R.id.icon_sina_v);
        TextView tv_nickname = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_nickname);
        TextView tv_status = (TextView) ViewFinder.findCachedView(convertView, R.id.status);
        TextView textSummary = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_summary);
        tv_status.setBackgroundResource(R.drawable.invitebutton_click_selector);
        tv_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.relation_invite, 0, 0, 0);
        tv_status.setPadding(DensityUtils.dipToPx(getActivity(), 10), DensityUtils.dipToPx(getActivity(), 5), DensityUtils.dipToPx(getActivity(), 10), DensityUtils.dipToPx(getActivity(), 5));
        tv_status.setGravity(Gravity.CENTER);

        if (user != null && StringUtils.isNotEmpty(user.icon)){
            iv_ico.setImageURI(Uri.parse(user.icon));
        }else {
            iv_ico.setImageURI(ImageUrlUtils.getResourceUri(R.drawable.head_72));
        }
        ((LinearLayout.LayoutParams) tv_nickname.getLayoutParams()).gravity = 0;
        // Hidden by default because only type 0 shows the summary, and a recycled type-0 row would
        // otherwise keep it visible in a type-1 row.
        textSummary.setVisibility(View.GONE);
        switch (userType){
            // Type 0 is a registered contact friend. The remark becomes the title, the nick goes
            // into the summary, and the status button is bound to the follow relation.
            case 0:
                iv_ico.setOnClickListener(new AvatarClickListener(this, user));
                textSummary.setVisibility(View.VISIBLE);
                textSummary.setText(StringUtils.isNotEmpty(user.nick) ? getString(R.string.miaopai_nick ,user.nick) : "");
                tv_nickname.setText(StringUtils.isNotEmpty(user.remark) ? user.remark : "");
                tv_status.setText(R.string.relation_follow);
                if (user != null){
                    RelationButtonBinder.bindUserRelation(getActivity(), this, tv_status, user);
                }
                break;
            // Type 1 is an invite row. It shows the nick, or the phone number when the nick is
            // empty, and the status button sends an invite.
            case 1:
                tv_nickname.setText(StringUtils.isNotEmpty(user.nick) ? user.nick : user.phone);
                tv_status.setText(R.string.invite);
                tv_status.setOnClickListener(new InviteClickListener(this, user));
                break;
            default:break;

        }
        return convertView;
    }

    public static String setContactInfo(FragmentContactFriend friend, String contactInfo) {
        friend.contactInfo = contactInfo;
        return contactInfo;
    }

    public static void callDismissProgressDialog(FragmentContactFriend friend) {
        friend.dismissProgress();
    }

    public static void callUploadContacts(FragmentContactFriend friend) {
        friend.uploadContacts();
    }

    public static void callShowChangeContactDialog(FragmentContactFriend friend) {
        friend.showChangeContactDialog();
    }

    public static String callReadPhoneContacts(FragmentContactFriend friend) {
        return friend.readPhoneContacts();
    }

    public static String getContactInfo(FragmentContactFriend friend) {
        return friend.contactInfo;
    }

    public static void callRefresh(FragmentContactFriend friend) {

        friend.refresh();
    }

    public static LinearLayout getUnbindTip(FragmentContactFriend friend) {
        return friend.unbindTip;
    }
    public static TextView getReuploadView(FragmentContactFriend friend) {
        return friend.reuploadView;
    }

    public static AbsListView getListView(FragmentContactFriend friend){
        return friend.listView;
    }

    @Override
    public void update(Observable observable, Object data) {
        // A "phone_bind" notice hides the bind tip and starts a contacts upload straight away;
        // "phone_unbind" only shows the tip again.
        if(data!=null&&data.equals("phone_bind")){
            unbindTip.setVisibility(View.GONE);
            uploadContacts();
        }else if(data!=null&&data.equals("phone_unbind")){
            unbindTip.setVisibility(View.VISIBLE);
        }
        super.update(observable,data);
    }
}
