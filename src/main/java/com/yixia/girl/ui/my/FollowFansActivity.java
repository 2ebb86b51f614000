/*
 * Shows one user's follow list (tab 0) or fans list (tab 1) as a paged, pull-to-refresh list
 * inside a single-fragment activity. The activity copies the intent extras "suid", "position" and
 * "title" into fragment arguments, and onViewCreated reads them back, sets the title and
 * empty-state text, then calls refresh, which pages through loadData. Each row shows avatar,
 * verified icon, nickname and a relation button. Tapping a row or avatar opens that user's page,
 * except on the viewer's own fans tab, where a row tap offers removal through dialogs that lead to
 * an unfollow task. The static accessors let other classes reach the fragment's fields and private
 * methods.
 */
package com.yixia.girl.ui.my;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.base.SingleFragmentActivity;
import com.yixia.girl.ui.base.fragment.FragmentPagePull;
import com.yixia.star.R;

import java.util.List;

import unnamed.FollowFansTabClickListener;
import unnamed.FollowFansDialogClickListener;
import unnamed.FollowFansDismissListener;
import unnamed.FollowFansRemoveListener;
import unnamed.UnfollowTask;
import unnamed.AlertDialog2;
import unnamed.DensityUtils;
import unnamed.StringUtils;
import unnamed.UserRelationApi;
import unnamed.RelationEntry;
import unnamed.UserRelationHelper;
import unnamed.Logger;
import unnamed.User;
import unnamed.ResultCallback;
import unnamed.RelationButtonBinder;
import unnamed.AvatarLoader;

public class FollowFansActivity extends SingleFragmentActivity {

	@Override
	public Fragment createFragment() {
		Intent intent = getIntent();
		// Without an intent these defaults apply: position -1 matches no tab, so loadData returns
		// null and the empty view gets the fans-tab text.
		String suid = "";
		int position = -1;
		String title = "";
		if (intent != null) {
			suid = intent.getExtras().getString("suid");
			position = intent.getExtras().getInt("position");
			title = intent.getExtras().getString("title");
		}
		return newInstance(suid, position, title);
	}

	/**
	 * The argument keys must match those read in onViewCreated, or the fragment gets null suid and
	 * title and tab 0.
	 */
	public static FragmentFollowFans newInstance(String suid, int tabType, String title) {
		FragmentFollowFans fragment = new FragmentFollowFans();
		Bundle args = new Bundle();
		args.putString("suid", suid);
		args.putInt("position", tabType);
		args.putString("title", title);
		fragment.setArguments(args);
		return fragment;
	}

	public static class FragmentFollowFans extends FragmentPagePull<User> implements View.OnClickListener,
			ResultCallback {
		/**
		 * Holds the last page response; only its items are handed to the list.
		 */
		private RelationEntry fansPage;
		/**
		 * 0 means follows and 1 means fans; any other value loads nothing.
		 */
		private int tabType;
		private String suid;
		private String pageTitle;
		/**
		 * Empty-state text chosen once in onViewCreated and set again after each refresh in
		 * onRefreshComplete.
		 */
		private String content;
		/**
		 * Built on first use and reused for later loading displays.
		 */
		private Dialog loadingDialog;
		private AlertDialog2 removeFansDialog;

		/**
		 * Static accessors pass each fragment's fields and private methods to callers outside the
		 * class.
		 */
		public static TextView getEmptyView(FragmentFollowFans fragment) {
			return fragment.emptyView;
		}

		public static void callShowRemoveFansDialog(FragmentFollowFans fragment, int pos) {
			fragment.showRemoveFansDialog(pos);
		}

		public static View getLoadingView(FragmentFollowFans fragment) {
			return fragment.loadingView;
		}

		public static void callStartUnfollowTask(FragmentFollowFans fragment, int pos) {
			fragment.startUnfollowTask(pos);
		}

		public static void callShowLoadingDialog(FragmentFollowFans fragment) {
			fragment.showLoadingDialog();
		}

		public static List getDataList(FragmentFollowFans fragment) {
			return fragment.dataList;
		}

		public static Dialog getLoadingDialog(FragmentFollowFans fragment) {
			return fragment.loadingDialog;
		}

		/**
		 * Returns the same list as getDataList.
		 */
		public static List getUsers(FragmentFollowFans fragment) {
			return fragment.dataList;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
			// Inflated with no parent, so the root's own layout params are not applied.
			View titleBarLayout = LayoutInflater.from(getActivity()).inflate(R.layout.common_listview_title,
					null);
			return titleBarLayout;
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			// titleTextView, titleLeftTextView and emptyView are inherited fields used right after
			// this call.
			super.onViewCreated(view, savedInstanceState);
			suid = getArguments().getString("suid");
			tabType = getArguments().getInt("position");
			pageTitle = getArguments().getString("title");
			titleTextView.setText(pageTitle);
			titleLeftTextView.setOnClickListener(this);
			
			if (emptyView != null) {
				// The follow tab shows a centred icon 10dp above the text.
				if (tabType == 0) {
					RelativeLayout.LayoutParams empty_params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					empty_params.addRule(RelativeLayout.CENTER_IN_PARENT);

					content = getResources().getString(R.string.unlogin_nofollow_people);
					Drawable drawable = getResources().getDrawable(R.drawable.no_follows);
					emptyView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
					emptyView.setCompoundDrawablePadding((int) DensityUtils.dpToPx(10));
					emptyView.setText(content);
					emptyView.setTextColor(getActivity().getResources().getColor(R.color.color_919191));
					emptyView.setLayoutParams(empty_params);
				} else {

				
					// Compares as strings, so suid "123" matches a logged-in suid of 123 and
					// selects the "no fans myself" text.
					if (StringUtils.isNotEmpty(suid) && suid.equals("" + VideoApplication.getUserInfo().suid)) {
						content = getResources().getString(R.string.no_fans_myself);
					}else {
						content = getResources().getString(R.string.no_fans_other_people);
					}

					emptyView.setText(content);
				}

				emptyView.setOnClickListener(new FollowFansTabClickListener(this));
			}

			// Starts the first page load once arguments and views are set up.
			refresh();
		}
		
		@Override
		protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Only on the viewer's own fans tab does a tap offer deletion; every other case opens
			// the tapped user's page.
			if (tabType == 1 && StringUtils.isNotEmpty(suid) && suid.equals("" + VideoApplication.getUserInfo().suid)) {
				showDeleteDialog(position);
			} else {
				User userINfo = getItem(position);
				if (userINfo != null) {
					Intent intent = new Intent(getActivity(), MyPage.class);
					intent.putExtra("nick", userINfo.nick);
					intent.putExtra("suid", getItem(position).suid);
					startActivity(intent);
				}
			}
		}

		@Override
		protected List<User> loadData(int index, int pageCount) throws Exception {
			switch (tabType) {
			case 0:
				// A logged-out follow tab shows locally stored relations from UserRelationHelper
				// and sets noMoreData so paging stops after this one load.
				if (!VideoApplication.isLoggedIn()) {
					noMoreData = true;
					return UserRelationHelper.loadAll();
				}
				// Paging uses the inherited currentPage and pageSize fields, not the index and
				// pageCount arguments.
				fansPage = UserRelationApi.getFollowList(VideoApplication.getToken(), suid, currentPage, pageSize);
				if (fansPage != null) {
					Logger.log("FragmentMyUser onpage follow");
					return fansPage.items;
				}
				break;
			case 1:
				fansPage = UserRelationApi.getFansList(VideoApplication.getToken(), suid, currentPage, pageSize);
				if (fansPage != null) {
					return fansPage.items;
				}
				break;
			default:
				break;
			}

			// Null is returned when the request gives no response or the tab is unknown.
			return null;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Standard holder recycling; the avatar listener is attached once per inflated row.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_fans, null);
				holder = new ViewHolder(convertView);
				holder.avatar.setOnClickListener(this);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Set on every bind because recycled rows change position; onClick reads this tag to
			// find the user.
			holder.avatar.setTag(position);

			User entity = getItem(position);
			if (entity != null && holder != null) {
				if (StringUtils.isNotEmpty(entity.icon)) {
					if (holder.avatar != null) {
						holder.avatar.setImageURI(Uri.parse(entity.icon));
					}
				}
				AvatarLoader.setBigVerifiedIcon(holder.sinaVIcon, entity.gender, entity.verified);
				holder.nickname.setText(entity.nick);
				// This fragment is passed as the callback, so relation changes come back through
				// onResult.
				RelationButtonBinder.bindUserRelation(getActivity(), this, holder.status, entity);
			}

			return convertView;
		}

		@Override
		protected void onRefreshComplete() {
			super.onRefreshComplete();
			// A null or empty list hides the list and spinner and shows the empty-state text
			// instead.
			if (dataList == null || dataList.size() == 0) {
				listView.setVisibility(View.GONE);
				loadingView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setGravity(17);//居中显示
				emptyView.setText(content);
			} else {
				listView.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
			}
		}

		@Override
		protected void onDataLoaded(List<User> list, String message) {
			// Adds nothing to the base behaviour.
			super.onDataLoaded(list, message);
		}

		/**
		 * Caches a row's child views so findViewById runs once per inflated view.
		 */
		public class ViewHolder {
			public ImageView sinaVIcon;
			public SimpleDraweeView avatar;
			public TextView nickname;
			public TextView summary;
			public TextView status;

			public ViewHolder(View view) {
				sinaVIcon = (ImageView) view.findViewById(R.id.icon_sina_v);
				avatar = (SimpleDraweeView) view.findViewById(R.id.icon);
				nickname = (TextView) view.findViewById(R.id.nickname);
				summary = (TextView) view.findViewById(R.id.summary);
				status = (TextView) view.findViewById(R.id.status);
			}
		}

		@Override
		public void onClick(View v) {
			// Reports the click to the monitoring agent before it is handled.
			NBSEventTrace.onClickEvent(v);
			switch (v.getId()) {
			case R.id.icon:
				// The tag is the adapter position stored in getView.
				int pos = (Integer) v.getTag();
				User userINfo = getItem(pos);
				if (userINfo != null) {
					Intent intent = new Intent(getActivity(), MyPage.class);
					intent.putExtra("nick", userINfo.nick);
					intent.putExtra("suid", getItem(pos).suid);
					startActivity(intent);
				}
				break;
			case R.id.titleLeft:
				// The title bar's left button closes the hosting screen.
				closeHost();
				break;
			default:
				break;
			}
		}

		@Override
		public void onResult(int requestCode, int resultCode, Object data,
				String errorText) {
			int pos = (Integer) data;
			// Only request code 1 triggers a full reload; other codes are ignored.
			if (requestCode == 1) {

				refresh();

			}
		}

		/**
		 * Two-item menu; FollowFansDialogClickListener receives the row position to act on the
		 * chosen item.
		 */
		private void showDeleteDialog(final int pos) {
			final String[] items = new String[] { getString(R.string.dialog_delete), getString(R.string.dialog_cancel) };

			AlertDialog dialog = new AlertDialog.Builder(getActivity())
			.setItems(items, new FollowFansDialogClickListener(this, pos))
			.create();

			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}

		private void showLoadingDialog() {
			// The first call builds a titleless dialog from dialog_loading; later calls only show
			// the existing one.
			if (loadingDialog == null) {
				loadingDialog = new Dialog(getActivity(), R.style.DialogLoading);
				loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				loadingDialog.setContentView(R.layout.dialog_loading);
				loadingDialog.show();
			}
			loadingDialog.show();
		}

		private void showRemoveFansDialog(final int pos) {
			// The confirm button's listener gets the row position; the cancel listener only
			// receives the fragment.
			removeFansDialog = new AlertDialog2.Builder(getActivity()).setMessage(R.string.remove_fans_message)
					.setPositiveButton(R.string.dialog_confirm, new FollowFansRemoveListener(this, pos))
					.setNegativeButton(R.string.dialog_cancel, new FollowFansDismissListener(this))
					.create();

			removeFansDialog.show();
		}
		
		private void startUnfollowTask(int position) {
			UnfollowTask task = new UnfollowTask(this, position);
			// The task takes no arguments, so an empty array is passed.
			Void[] params = new Void[0];
			// Execution is routed through the monitoring agent when possible
			if (!(task instanceof AsyncTask)) {
				task.execute(params);
			} else {
				NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
			}
		}
	}
}
