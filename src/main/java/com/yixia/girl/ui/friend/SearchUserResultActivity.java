/*
 * Shows the users that match a search query as a paged, pull-to-refresh list inside a
 * single-fragment activity. The nested fragment reads the query from its "query" argument when its
 * view is created, then calls refresh(), which makes the base class call loadData to fetch pages
 * from the user-relation API. Each row shows an avatar, a verified badge, a nickname, a summary
 * and a follow button. Tapping a row opens that user's page, and a result callback with flag 1
 * reloads the list.
 */
package com.yixia.girl.ui.friend;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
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
import com.yixia.girl.ui.base.SingleFragmentActivity;
import com.yixia.girl.ui.base.fragment.FragmentPagePull;
import com.yixia.girl.ui.my.MyPage;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CustomToast;
import unnamed.DensityUtils;
import unnamed.FeedViewBinder;
import unnamed.ImageUrlUtils;
import unnamed.ListResponse;
import unnamed.NetworkUtils;
import unnamed.OpenUserPageListener;
import unnamed.RelationButtonBinder;
import unnamed.ResultCallback;
import unnamed.ScreenUtils;
import unnamed.StringUtils;
import unnamed.User;
import unnamed.UserRelationApi;
import unnamed.ViewFinder;

public class SearchUserResultActivity extends SingleFragmentActivity {

	@Override
	public void finish() {
		// Restores the screen settings through ScreenUtils before the normal finish runs.
		ScreenUtils.restoreScreen(this);
		super.finish();
	}

	@Override
	public Fragment createFragment() {
		return new FragmentSearchPeopleHint();
	}

	public final static class FragmentSearchPeopleHint extends
			FragmentPagePull<User> implements View.OnClickListener,
			ResultCallback {
		/**
		 * Starts empty and is replaced from the "query" argument in onViewCreated; loadData
		 * URL-encodes it on every page request.
		 */
		private String searchQuery = "";

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			return inflater.inflate(
					R.layout.fragment_friend_search_userresult, container,
					false);
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			titleLeftTextView.setVisibility(View.VISIBLE);
			titleLeftTextView.setOnClickListener(this);
			titleTextView.setText(R.string.lable_user_title);
			// Must be read before refresh() below, because refresh starts a load that sends
			// searchQuery.
			searchQuery = getArguments().getString("query");
			listView.setOnItemClickListener(this);
			refresh();
		}

		@Override
		protected void onDataLoaded(List<User> items, String error) {
			super.onDataLoaded(items, error);
			// The list view is only ever made visible here; a null or empty result leaves its
			// visibility as the layout or an earlier load left it.
			if (items != null && items.size() > 0) {
				listView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			User user = getItem(position);
			// Rows are recycled, so every child view below is restyled or rebound on each call;
			// ViewFinder.findCachedView looks up each child inside the row.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.list_item_fragment_friend_common, null);
			}
			SimpleDraweeView mImgHeadPic = (SimpleDraweeView) ViewFinder.findCachedView(
					convertView, R.id.icon);
			ImageView mImgSinaV = (ImageView) ViewFinder.findCachedView(convertView,
					R.id.icon_sina_v);
			TextView mTvNickName = (TextView) ViewFinder.findCachedView(convertView,
					R.id.tv_nickname);
			TextView follow_status = (TextView) ViewFinder.findCachedView(convertView,
					R.id.status);
			TextView mTvSummary = (TextView) ViewFinder.findCachedView(convertView,
					R.id.tv_summary);

			// The follow button's background, icon, padding and gravity are reset on every bind
			// before RelationButtonBinder sets its state; padding is 10dp horizontally and 5dp
			// vertically, converted to pixels for the current screen.
			follow_status
					.setBackgroundResource(R.drawable.invitebutton_click_selector);
			follow_status.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.relation_none, 0, 0, 0);
			follow_status.setPadding(DensityUtils.dpToPx(getActivity(), 10),
					DensityUtils.dpToPx(getActivity(), 5),
					DensityUtils.dpToPx(getActivity(), 10),
					DensityUtils.dpToPx(getActivity(), 5));
			follow_status.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams tvSummaryParams = (LinearLayout.LayoutParams) mTvNickName
					.getLayoutParams();
			// A non-null user with an empty summary hides the summary line; otherwise the line is
			// shown with the summary text.
			if (user != null && StringUtils.isEmpty(user.summary)) {
				mTvSummary.setVisibility(View.GONE);
			} else {
				tvSummaryParams.gravity = View.GONE;
				mTvSummary.setVisibility(View.VISIBLE);
				mTvSummary.setText(user.summary);
			}
			// Without an icon URL, the avatar falls back to the bundled head_72 drawable.
			if (user != null && StringUtils.isNotEmpty(user.icon)) {
				mImgHeadPic.setImageURI(Uri.parse(user.icon));
			} else {
				mImgHeadPic.setImageURI(ImageUrlUtils.resourceToUri(
						R.drawable.head_72));
			}

			// Tapping the avatar opens the user's page through OpenUserPageListener, separately
			// from the row click.
			mImgHeadPic
					.setOnClickListener(new OpenUserPageListener(this, user));
			if (user != null) {
				FeedViewBinder.setBigVerifiedIcon(mImgSinaV, user.orgV, user.verified);
			}

			if (user != null && StringUtils.isNotEmpty(user.nick)) {
				mTvNickName.setText(user.nick);
			}

			if (user != null) {
				// The fragment itself is passed in as the ResultCallback, which ties the follow
				// button to onResult below.
				RelationButtonBinder.bindUserRelation(getActivity(), this,
						follow_status, user);
			}
			
			return convertView;
		}

		@Override
		protected void onListItemClick(AdapterView<?> adapterView, View view, int position,
				long id) {
			User user = getItem(position);
			// Rows without a suid are ignored, and with no network only a toast is shown;
			// otherwise MyPage opens with the user's suid and nick as extras.
			if (user != null && StringUtils.isNotEmpty(user.suid)) {
				if (!NetworkUtils.isAnyNetworkConnected(getActivity())) {
					CustomToast.showNetworkError();
					return;
				}
				Intent intent = new Intent(getActivity(), MyPage.class);
				intent.putExtra("suid", user.suid);
				intent.putExtra("nick", user.nick);
				startActivity(intent);
			}
		}

		@Override
		protected List<User> loadData(int page, int clear) throws Exception {
			ListResponse list = UserRelationApi.searchUsers(StringUtils.urlEncode(searchQuery), VideoApplication.getToken(),this.currentPage,pageSize);
			// A null response yields an empty list instead of null; otherwise the response's items
			// are returned as they are.
			return list == null ? new ArrayList<User>() : list.items;
		}

		@Override
		public void onClick(View v) {
			// Every click is first reported to NBSEventTrace; only the title bar's left button
			// acts, and it closes the host.
			NBSEventTrace.onClickEvent(v);
			switch (v.getId()) {
			case R.id.titleLeft:
				closeHost();
				break;
			default:
				break;
			}
		}

		@Override
		public void onResult(int flag, int state, Object params,
				String thirdData) {
			// Only flag 1 reloads the results; other flags are ignored.
			if (flag == 1) {
				refresh();
			}

		}
	}
}
