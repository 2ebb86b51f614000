/*
 * Lists a signed-in user's Weibo friends on a pull-to-refresh page and lets the user open a
 * friend's profile, follow a friend or invite one. loadData merges two server lists, and
 * getItemViewType reuses each row's userType to pick how getView fills the row. onDataLoaded and
 * onViewCreated switch between the list, the empty view, the unbind tip and the rebind header.
 * That choice depends on the load result and on the cached user's Weibo binding. update and
 * onResult react to outside events by hiding the tip and calling refresh, and the static methods
 * at the end expose private state and methods to other classes.
 */
package com.yixia.girl.ui.friend;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.base.fragment.FragmentPagePull;
import com.yixia.girl.ui.my.MyPage;
import com.yixia.star.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;

import unnamed.AlertDialogBuilder;
import unnamed.DensityUtils;
import unnamed.CustomToast;
import unnamed.ImageUrlUtils;
import unnamed.NetworkUtils;
import unnamed.StringUtils;
import unnamed.ToastHelper;
import unnamed.ViewFinder;
import unnamed.ApiClient;
import unnamed.UserRelationApi;
import unnamed.PagedResponse;
import unnamed.Logger;
import unnamed.BaseAsyncTask;
import unnamed.User;
import unnamed.ResultCallback;
import unnamed.SinaFriendTipClickListener;
import unnamed.SinaLoginDialogListener;
import unnamed.SinaDialogDismissListener;
import unnamed.UnbindWeiboTask;
import unnamed.SinaFriendSyncClickListener;
import unnamed.SinaFriendRefreshClickListener;
import unnamed.SinaLoginClickListener;
import unnamed.SinaRefreshClickListener;
import unnamed.SinaUserItemClickListener;
import unnamed.SinaInviteClickListener;
import unnamed.RelationButtonBinder;
import unnamed.FeedViewBinder;

public class FragmentNewSinaFriend extends FragmentPagePull<User>
        implements ResultCallback {
    /**
     * Invite wording and link are read from resources in onViewCreated, and ShareInviteTask joins
     * them, so the task relies on the view having been created.
     */
    private String inviteText;
    private String shareUrl;
    /**
     * Changed only through the static nextPageIndex and setPageIndex methods.
     */
    private int pageIndex;
    private TextView rebindPhoneView;
    private LinearLayout unbindTipLayout;
    private LinearLayout rebindHeaderLayout;
    private User pendingItem = null;
    /**
     * Created once with the fragment and attached to the empty view at the end of onViewCreated.
     */
    private View.OnClickListener emptyClickListener = new SinaRefreshClickListener(this);

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater,
                             final ViewGroup paramViewGroup, Bundle paramBundle) {
        return paramLayoutInflater.inflate(R.layout.fragment_friend, paramViewGroup, false);
    }

    @Override
    protected void onListItemClick(AdapterView<?> paramAdapterView, View paramView,
                               int paramInt, long paramLong) {
        User user = getItem(paramInt);
        // A tap opens a profile only when the row has a non-empty suid; other rows do nothing.
        if ((user != null) && (StringUtils.isNotEmpty(user.suid))) {
            // When offline, a network error toast is shown instead of starting the profile screen.
            if (!NetworkUtils.isAnyNetworkConnected(getActivity())) {
                CustomToast.showNetworkError();
                return;
            }
            Intent localIntent = new Intent(getActivity(), MyPage.class);
            localIntent.putExtra("suid", user.suid);
            localIntent.putExtra("nick", user.nick);
            this.startActivity(localIntent);
        }

    }

    @Override
    protected void onDataLoaded(List<User> paramList, String paramString) {
        // The base class is updated first; isAdded then guards against a load that finishes after
        // the fragment has been detached.
        super.onDataLoaded(paramList, paramString);
        if (this.isAdded()) {
            loadingView.setVisibility(View.GONE);
            // A non-empty error string counts as empty even when rows arrived, so the list is
            // hidden in that case too.
            if ((paramList == null)
                    || (paramList.size() == 0)
                    || (StringUtils.isNotEmpty(paramString))) {
                listView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                if (VideoApplication.getUserInfo() != null) {
                    // An unbound account sees the bind tip in place of the list.
                    if ((!VideoApplication.getUserInfo().isWeiboBound) && (this.unbindTipLayout != null)) {
                        this.unbindTipLayout.setVisibility(View.VISIBLE);
                    }

                }

            } else {
                try {
                    // Any exception from scrolling back to the top is swallowed, so the list is
                    // still shown.
                    listView.setSelection(0);
                } catch (Exception localException) {

                }
                listView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
            }
            // Runs after both branches: for a bound account, login mode 3 hides the rebind header
            // and any other mode shows it. An unbound account leaves the header as it is.
            if (VideoApplication.getUserInfo() != null)
                if (VideoApplication.getUserInfo().isWeiboBound) {
                    if (VideoApplication.getUserInfo().otherLoginMode == 3)
                        this.rebindHeaderLayout.setVisibility(View.GONE);
                    else
                        this.rebindHeaderLayout.setVisibility(View.VISIBLE);
                }

        }
    }

    @Override
    public void onViewCreated(View paramView, Bundle paramBundle) {
        super.onViewCreated(paramView, paramBundle);
        titleTextView.setText(R.string.fragment_fiends_lable_sina);
        titleTextView.setOnClickListener(new SinaFriendTipClickListener(this));
        titleRight.setOnClickListener(new SinaFriendSyncClickListener(this));
        inviteText = getString(R.string.invite_text3);
        shareUrl = getString(R.string.miaopai_web_url);
        // The tip layout is also used by child position below: child 0 is hidden and child 2 gets
        // the login listener, so reordering that layout changes both lines.
        this.unbindTipLayout = ((LinearLayout) paramView.findViewById(R.id.unbind_tip));
        this.rebindHeaderLayout = ((LinearLayout) paramView.findViewById(R.id.rebind_header));
        this.rebindPhoneView = ((TextView) paramView.findViewById(R.id.rebind_phone));
        this.rebindPhoneView.setText(Html.fromHtml(getString(R.string.rebind_weibo)));
        this.rebindPhoneView.setOnClickListener(new SinaFriendRefreshClickListener(this));
        ((ImageView) this.unbindTipLayout.getChildAt(0)).setVisibility(View.GONE);
        ((TextView) this.unbindTipLayout.getChildAt(2)).setOnClickListener(new SinaLoginClickListener(this));
        if (emptyView != null) {
            emptyView.setText(R.string.tips_weibo_nofriends);
        }
        // Unlike onDataLoaded, this reads getUserInfo without a null check, so a cached user is
        // required here. Bound accounts start a load at once, while unbound ones only see the tip.
        if (VideoApplication.getUserInfo().isWeiboBound) {
            if (VideoApplication.getUserInfo().otherLoginMode != 3)
                this.rebindHeaderLayout.setVisibility(View.VISIBLE);
            this.refresh();
            rebindHeaderLayout.setVisibility(View.GONE);
        } else {
            this.unbindTipLayout.setVisibility(View.VISIBLE);
        }
        emptyView.setOnClickListener(emptyClickListener);
    }

    /**
     * Only a non-empty token is added. The uid is always added, because Integer.toString never
     * returns an empty string; for example, uid 3 gives othertype 3.
     */
    private void postInvite(final String token, int uid) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (StringUtils.isNotEmpty(token))
            params.put("token", token);
        if (StringUtils.isNotEmpty(Integer.toString(uid)))
            params.put("othertype", uid);

        UnbindWeiboTask localDeleteBindTask = new UnbindWeiboTask(this, params);
        localDeleteBindTask.execute();
    }

    @Override
    protected List<User> loadData(int paramInt1, int paramInt2)
            throws Exception {
        // The page arguments are unused, so each call makes both requests, the first with the app
        // token and 1, the second with the inherited token field and 0. Rows from the first are
        // kept only with userType 0 and rows from the second only with userType 1. As a result,
        // every item has type 0 or 1, matching getViewTypeCount. A null response adds nothing.
        List<User> localUser = new ArrayList<User>();
        PagedResponse sinaResponse = UserRelationApi.getSinaFriends(
                VideoApplication.getToken(), 1);
        if (sinaResponse != null) {
            for (Object item : sinaResponse.items) {
                User u = (User) item;
                if ((u.userType) == 0) {
                    localUser.add(u);
                }
            }
        }
        PagedResponse inviteResponse = UserRelationApi.getSinaFriends(
                token, 0);
        if (inviteResponse != null) {
            for (Object item : inviteResponse.items) {
                User u = (User) item;
                if ((u.userType) == 1) {
                    localUser.add(u);
                }
            }
        }
        return localUser;
    }

    @Override
    protected void showEmptyState() {
        super.showEmptyState();
        // On the first load, or while the empty message is on screen, the loading view replaces
        // both the list and the empty view.
        if (firstLoad || (emptyView != null && emptyView.isShown())) {
            loadingView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        User user = getItem(paramInt);
        int type = getItemViewType(paramInt);
        if (paramView == null)
            paramView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_fragment_friend_common, null);
        SimpleDraweeView localFrescoImageView = (SimpleDraweeView) ViewFinder.findCachedView(paramView, R.id.icon);
        ImageView localImageView = (ImageView) ViewFinder.findCachedView(paramView, R.id.icon_sina_v);
        TextView localTextView1 = (TextView) ViewFinder.findCachedView(paramView, R.id.tv_nickname);
        TextView statusView = (TextView) ViewFinder.findCachedView(paramView, R.id.status);
        TextView textView_summary = (TextView) ViewFinder.findCachedView(paramView, R.id.tv_summary);
        // The status button styling is set on every bind because row views are recycled.
        statusView.setBackgroundResource(R.drawable.invitebutton_click_selector);
        statusView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.relation_invite, 0, 0, 0);
        statusView.setPadding(DensityUtils.dipToPx(getActivity(), 10.0F), DensityUtils.dipToPx(getActivity(), 5.0F), DensityUtils.dipToPx(getActivity(), 10.0F),
                DensityUtils.dipToPx(getActivity(), 5.0F));
        // 17 is Gravity.CENTER.
        statusView.setGravity(17);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) localTextView1.getLayoutParams();
        // Rows without a verify reason hide the summary; otherwise the nickname gravity is changed
        // and the reason is shown.
        if ((user != null) && (StringUtils.isEmpty(user.verifyReason))) {
            textView_summary.setVisibility(View.GONE);
        } else {
            layoutParams.gravity = 8;
            textView_summary.setVisibility(View.VISIBLE);
            textView_summary.setText(user.verifyReason);
        }

        // An empty icon falls back to the bundled head_72 drawable.
        if ((user != null) && (StringUtils.isNotEmpty(user.icon)))
            localFrescoImageView.setImageURI(Uri.parse(user.icon));
        else
            localFrescoImageView.setImageURI(ImageUrlUtils.getResourceUri(R.drawable.head_72));
        localFrescoImageView.setOnClickListener(new SinaUserItemClickListener(this, user));
        // Type 0 rows get the verified badge and a relation button set by RelationButtonBinder,
        // while type 1 rows get a fixed invite label and an invite listener.
        switch (type) {
            case 0:
                if (user != null)
                    FeedViewBinder.setBigVerifiedIcon(localImageView, user.orgV, user.verified);
                if ((user != null) && (StringUtils.isNotEmpty(user.nick)))
                    localTextView1.setText(user.nick);
                if (user != null)
                    RelationButtonBinder.bindUserRelation(getActivity(), this, statusView, user);
                break;
            case 1:
                if ((user != null) && (StringUtils.isNotEmpty(user.nick)))
                    localTextView1.setText(user.nick);
                statusView.setText(R.string.invite);
                statusView.setOnClickListener(new SinaInviteClickListener(this, user));
                break;
            default:
                break;
        }
        return paramView;
    }

    @Override
    protected boolean isPullEnabled() {
        return true;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int paramInt) {
        // Returns userType directly, which works because loadData keeps only types 0 and 1, the
        // two counted by getViewTypeCount.
        return getItem(paramInt).userType;
    }

    @Override
    public void update(Observable observable, Object data) {
        // "bind_weibo" hides the tip before reloading, while "cancle_bind_weibo" only reloads.
        // Every event, matched or not, is then passed to the base class.
        if ((data != null) && (data.equals("bind_weibo"))) {
            unbindTipLayout.setVisibility(View.GONE);
            refresh();
        } else if ((data != null) && (data.equals("cancle_bind_weibo"))) {
            refresh();
        }
        super.update(observable, data);
    }

    @Override
    public void onResult(int statusCode, int paramActionId, Object paramT,
                         String statusText) {
        // Status 1 redraws the rows. A result equal to the Integer 900 hides the tip and reloads,
        // like a bind event.
        if (statusCode == 1) {
            notifyDataSetChanged();
        }
        if ((paramT != null) && (paramT.equals(900))) {
            unbindTipLayout.setVisibility(View.GONE);
            refresh();
        }
    }

    private void showChangeWeiboDialog() {
        // Cancel and allow get SinaDialogDismissListener and SinaLoginDialogListener, each holding
        // this fragment.
        new AlertDialogBuilder.Builder(getActivity())
                .setTitle(getActivity().getString(R.string.hint))
                .setMessage(getActivity().getString(R.string.change_weibo_tips))
                .setNegativeButton(getActivity().getString(R.string.lable_cancel), new SinaDialogDismissListener(this))
                .setPositiveButton(getActivity().getString(R.string.lable_allow), new SinaLoginDialogListener(this)).create()
                .show();
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    /**
     * Pre-increments, so starting from 0 the first call returns 1.
     */
    public static int nextPageIndex(FragmentNewSinaFriend friend) {
        return ++friend.pageIndex;
    }

    public static void setPageIndex(FragmentNewSinaFriend friend, int pageIndex) {
        friend.pageIndex = pageIndex;
    }

    public static void showUnbindDialog(FragmentNewSinaFriend friend) {
        friend.showChangeWeiboDialog();
    }

    public static void refreshFriends(FragmentNewSinaFriend friend) {
        friend.refresh();
    }

    public static void postInviteFor(FragmentNewSinaFriend friend, String token, int uid) {
        friend.postInvite(token, uid);
    }

    /**
     * An inner class, so it can read inviteText and shareUrl from the enclosing fragment.
     */
    public class ShareInviteTask extends BaseAsyncTask<String, Void, Integer> {
        @Override
        protected Integer doInBackground(String... objects) {
            // With "Ann" as the first argument, the message is "@Ann " followed by the invite text
            // and then the link, with no space between them.
            String str1 = "@" + objects[0] + " " + inviteText + shareUrl;
            String str2 = ApiClient.getBaseUrl() + "share-weibo.json";
            HashMap localHashMap = new HashMap();
            localHashMap.put("token", VideoApplication.getToken());
            localHashMap.put("msg", str1);
            // othertype is sent as the string "3".
            localHashMap.put("othertype",
                    String.valueOf(3));
            try {
                String result = ApiClient.post(str2, localHashMap);
                JSONObject localJSONObject = NBSJSONObjectInstrumentation.init(result);
                // Only a JSON status of 200 yields 0; any other status, an unparsable reply or a
                // request error yields -1.
                int i = localJSONObject.optInt("status");
                if (i == 200)
                    return 0;
            } catch (Exception localException) {
                Logger.e(localException);
            }
            return -1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // 0 shows the success toast, and -1 shows the check-network toast.
            if (result == 0)
                ToastHelper.showShortToast(R.string.toast_invite_ok);
            else
                ToastHelper.showShortToast(R.string.checknetwork);

        }
    }
}
