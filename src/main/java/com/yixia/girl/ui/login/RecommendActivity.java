/*
 * Hosts a single fragment that lists recommended users, with a next button that starts a
 * FollowAllTask and a title button that goes straight to the main tabs. FragmentRecommend fills in
 * the FragmentPagePull hooks. onPrepareRefresh, loadData and onDataLoaded switch the screen
 * between the loading, list and empty views. getView fills each row through a RecommendViewHolder.
 * RelationButtonBinder wires each row's status button with the fragment as its ResultCallback, and
 * event code 1 then reloads the list. The welcome preference is read when the view is created and
 * raised to the app version on back.
 */
package com.yixia.girl.ui.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.base.SingleFragmentActivity;
import com.yixia.girl.ui.base.fragment.FragmentPagePull;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.RecommendBackListener;
import unnamed.RecommendRefreshListener;
import unnamed.FollowAllTask;
import unnamed.ImageLoader;
import unnamed.StringUtils;
import unnamed.SessionHelper;
import unnamed.UserRelationApi;
import unnamed.ListResponse;
import unnamed.User;
import unnamed.ResultCallback;
import unnamed.RelationButtonBinder;
import unnamed.AvatarLoader;

public class RecommendActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        return new FragmentRecommend();
    }

    public static final class FragmentRecommend extends
            FragmentPagePull<User> implements View.OnClickListener, ResultCallback {

        /**
         * The filter from the "types" argument, passed unchanged to the recommend request. It
         * stays null when the fragment has no arguments.
         */
        private String types;
        private TextView nextButton;
        /**
         * The version code last stored in the WELCOME_GUID preference. onBackPressed compares it
         * with app.versionCode.
         */
        private int welcomeShownCount;

        /**
         * Holds the last response from loadData; it is null when the request returned nothing.
         */
        ListResponse<User> pageResult;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_recommend, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // The same WELCOME_GUID string fills both naming arguments here and in the matching
            // putIntPref call in onBackPressed.
            welcomeShownCount = SessionHelper.getIntPref(getActivity(),
                    User.FieldKey.WELCOME_GUID.toString(), User.FieldKey.WELCOME_GUID.toString());
            nextButton = (TextView) view.findViewById(R.id.next);
            if (getArguments() != null) {
                types = getArguments().getString("types");
            }
            nextButton.setOnClickListener(this);
            titleTextView.setText(R.string.recommend_follow);
            titleLeftTextView.setOnClickListener(new RecommendBackListener(this));
            emptyView.setOnClickListener(new RecommendRefreshListener(this));
            titleRight.setVisibility(View.VISIBLE);
            titleRight.setText(R.string.enter_miaopai);
            titleRight.setOnClickListener(this);
            // Loading starts as soon as the view exists.
            refresh();
        }

        @Override
        protected void onPrepareRefresh() {
            super.onPrepareRefresh();
            // Only the first load, or a retry from a visible empty view, blanks the screen behind
            // the loading view. A pull refresh over a shown list keeps the list visible.
            if (firstLoad || (emptyView != null && emptyView.isShown())) {
                loadingView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
            }
        }

        @Override
        protected List<User> loadData(int skipPages, int count) throws Exception {
            // The request uses only the token and types, so skipPages and count do not change what
            // is fetched. A null response yields an empty list rather than null.
            pageResult = UserRelationApi.getInterestRecommend(token, types);
            return pageResult != null ? pageResult.items : new ArrayList<User>(0);
        }

        @Override
        protected void onDataLoaded(List<User> result, String error) {
            super.onDataLoaded(result, error);
            // The isAdded check skips view updates when the fragment is no longer attached by the
            // time data arrives.
            if (isAdded()) {
                loadingView.setVisibility(View.GONE);
                // Success needs a non-empty list and an empty error. For example, an empty list
                // with a null error shows the empty view with the reqeust_error string, while a
                // non-empty error is shown as it is.
                if (result != null && result.size() != 0 && !StringUtils.isNotEmpty(error)) {
                    listView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText(!StringUtils.isNotEmpty(error) ? getString(R.string.reqeust_error) : error);
                }
            }
        }

        @Override
        protected void onListItemClick(AdapterView<?> parent, View view, int postion, long id) {
        }

        @Override
        protected boolean isLoadMoreEnabled() {
            return true;
        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {

            final User item = getItem(position);
            final RecommendViewHolder holder;

            // Rows are recycled. A new row inflates the layout and stores its holder in the tag; a
            // recycled row reuses that holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_recommend, null);
                holder = new RecommendViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (RecommendViewHolder) convertView.getTag();
            }

            // The avatar falls back to the head_72 drawable when the user has no icon URL.
            if (item != null && StringUtils.isNotEmpty(item.icon)) {
                holder.avatarView.setImageURI(Uri.parse(item.icon));
            } else {
                holder.avatarView.setImageURI(ImageLoader.toResourceUri(R.drawable.head_72));
            }

            if (holder.sinaVIcon != null && item != null) {
                AvatarLoader.showVerifiedIcon(holder.sinaVIcon, item.orgV, item.verified);
            }

            if (item != null) {
                // Binds the status button to this user. Passing this makes the fragment the
                // ResultCallback that onResult serves.
                RelationButtonBinder.bindUserRelation(getActivity(), this, holder.statusView, item);
            }

            // The group label shows only for users with a category name. recType picks its text
            // from the flags 1, 2, 4 and so on up to 256; any other value sets no text.
            if (StringUtils.isNotEmpty(item.categoryName)) {
                holder.groupView.setVisibility(View.VISIBLE);
                switch (item.recType) {
                    case 1:
                        holder.groupView.setText(R.string.rec_type_1);
                        break;
                    case 2:
                        holder.groupView.setText(R.string.rec_type_2);
                        break;
                    case 4:
                        holder.groupView.setText(R.string.rec_type_4);
                        break;
                    case 8:
                        holder.groupView.setText(R.string.rec_type_8);
                        break;
                    case 16:
                        holder.groupView.setText(R.string.rec_type_16);
                        break;
                    case 32:
                        holder.groupView.setText(R.string.rec_type_32);
                        break;
                    case 64:
                        holder.groupView.setText(R.string.rec_type_64);
                        break;
                    case 128:
                        holder.groupView.setText(R.string.rec_type_128);
                        break;
                    case 256:
                        holder.groupView.setText(R.string.rec_type_256);
                        break;
                    default:
                        break;
                }
            } else {
                holder.groupView.setVisibility(View.GONE);
            }

            holder.summaryView.setVisibility(View.VISIBLE);

            if (item != null && StringUtils.isNotEmpty(item.nick)) {
                holder.nicknameView.setText(item.nick);
            }

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.nicknameView.getLayoutParams();
            // With no verify reason the summary line is hidden. Otherwise the nickname's layout
            // gravity is changed and the reason is shown.
            if (item != null && StringUtils.isEmpty(item.verifyReason)) {
                holder.summaryView.setVisibility(View.GONE);
            } else {
                layoutParams.gravity = 8;
                holder.summaryView.setText(item.verifyReason);
            }
            return convertView;
        }

        /**
         * Caches a row's child views, so each view is looked up once per inflated row rather than
         * on every getView call.
         */
        public static class RecommendViewHolder {
            public ImageView sinaVIcon;
            public SimpleDraweeView avatarView;
            public TextView nicknameView;
            public TextView statusView;
            public TextView summaryView;
            public TextView groupView;

            public RecommendViewHolder(View view) {
                sinaVIcon = (ImageView) view.findViewById(R.id.icon_sina_v);
                avatarView = (SimpleDraweeView) view.findViewById(R.id.icon);
                nicknameView = (TextView) view.findViewById(R.id.nickname);
                statusView = (TextView) view.findViewById(R.id.status);
                summaryView = (TextView) view.findViewById(R.id.summary);
                groupView = (TextView) view.findViewById(R.id.recommend_group);
            }

        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            switch (v.getId()) {
                case R.id.next:
                    // Next shows a progress dialog, then starts a FollowAllTask that holds this
                    // fragment. refreshFirstPage is what dismisses that dialog.
                    showProgress(getString(R.string.relation_follow), getString(R.string.recommend_all_progress));
                    new FollowAllTask(this).start(new Void[0]);
                    break;
                case R.id.titleRightTextView:
                    // Opens FragmentTabsActivity with login_success set to true. CLEAR_TOP removes
                    // any activities above an existing instance, and the host then closes with a
                    // slide transition.
                    Intent intent = new Intent(getActivity(), FragmentTabsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("login_success", true);
                    startActivity(intent);
                    closeHost();
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    break;
            }
        }

        @Override
        public boolean onBackPressed() {
            // Stores the current version only when it is newer. For example, a stored 10 with
            // version 12 writes 12, and a later back press at version 12 writes nothing.
            if (app.versionCode > welcomeShownCount) {
                SessionHelper.putIntPref(getActivity(), User.FieldKey.WELCOME_GUID.toString(),
                        User.FieldKey.WELCOME_GUID.toString(), app.versionCode);
            } else if (!app.needsReload) {
            }
            return super.onBackPressed();
        }

        @Override
        public void onResult(int eventCode, int targetId, Object result,
                             String error) {
            // Event code 1 reloads the list; every other code is ignored.
            switch (eventCode) {
                case 1:
                    refresh();
                    break;
                default:
                    break;
            }
        }

        /**
         * Both list getters return the same live dataList field, not a copy.
         */
        public static List<User> getRecommendList(FragmentRecommend fragment) {
            return fragment.dataList;
        }

        public static List<User> getRecommendItems(FragmentRecommend fragment) {
            return fragment.dataList;
        }

        /**
         * Only dismisses the progress dialog; it loads no data.
         */
        public static void refreshFirstPage(FragmentRecommend fragment) {
            fragment.dismissProgress();
        }

        /**
         * Both application getters return the same app field.
         */
        public static VideoApplication getVideoApp(FragmentRecommend fragment) {
            return fragment.app;
        }

        public static VideoApplication getAppContext(FragmentRecommend fragment) {
            return fragment.app;
        }

        public static int getWelcomeShownCount(FragmentRecommend fragment) {
            return fragment.welcomeShownCount;
        }

        /**
         * Closes the hosting activity; nothing is reloaded.
         */
        public static void reloadPage(FragmentRecommend fragment) {
            fragment.closeHost();
        }

    }

}
