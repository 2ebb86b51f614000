/*
 * Shows the signed-in user's notifications in a pull-to-refresh list, drawing each row and routing
 * each tap according to the item's type string (comment, atme, forward, follow, like, donate,
 * activity or msg). The base FragmentPagePull supplies the items in dataList, and getView draws
 * them through a reused ViewHolder. Taps arrive through onListItemClick for the row and through
 * onClick for the avatar, which finds its item from the row position stored in the avatar's tag.
 * Comment rows open a dialog, and the choice comes back through the static onDialogChoice into
 * handleDialogChoice. A reload is started when the view is created while logged in, each time the
 * page becomes visible, and after a "login_success" notification.
 */
package com.yixia.girl.ui.message;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.base.fragment.FragmentPagePull;
import com.yixia.girl.ui.find.FindRecommendFolllowActivity;
import com.yixia.girl.ui.home.VideoDetailActivity1;
import com.yixia.girl.ui.my.MyPage;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import unnamed.MessagesDialogClickListener;
import unnamed.MessagesSendTask;
import unnamed.DensityUtils;
import unnamed.CustomToast;
import unnamed.TimeUtils;
import unnamed.NetworkUtils;
import unnamed.StringUtils;
import android.support.v4.content.LocalBroadcastManager;
import unnamed.PagedResponse;
import unnamed.OrmDao;
import unnamed.Notification2;
import unnamed.User;
import unnamed.EmojiUtils;
import unnamed.FeedViewBinder;

/**
 * A list fragment over Notification2 items that is also the click listener for every row's avatar;
 * each item's type string decides both how its row is drawn and where a tap leads.
 */
@Deprecated
public class FragmentMessages extends FragmentPagePull<Notification2> implements View.OnClickListener {
	private BroadcastReceiver receiver;

	private LocalBroadcastManager receiverManager;

	private PagedResponse<Notification2> pagedMessages = null;

	/**
	 * Created fresh in onViewCreated, so it stays null until the view exists.
	 */
	OrmDao<Notification2> messageItems = null;

	private String loadFailedText;

	private Notification2 selectedMessage = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false because the fragment framework adds the returned view
		// to the container itself.
		View v = inflater.inflate(R.layout.fragment_message_message, container, false);
		return v;
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);

		messageItems = new OrmDao<Notification2>();

		loadFailedText = getString(R.string.maybe_know_load_failed);

		// Logged-out users get no initial load; the list is filled later through
		// setUserVisibleHint or the login_success branch in update.
		if (VideoApplication.isLoggedIn()) {
			refresh();
		}
	}

	@Override
	public void onDestroy() {
		// Skipped when either the manager or the receiver is unset, so destroying a fragment that
		// never registered a receiver does not fail.
		if (receiverManager != null && receiver != null) {
			receiverManager.unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	@Override
	protected void checkAvailable() {
		super.checkAvailable();
		// Runs after the base check so it can override that check's choice: while loading, or
		// while the empty view is on screen, the loading view replaces the list.
		if (isLoading || (emptyView != null && emptyView.isShown())) {
			loadingView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDataLoaded(List<Notification2> items, String error) {
		super.onDataLoaded(items, error);
		// Guarded by isAdded because a load can finish after the fragment is detached, when there
		// are no views left to update.
		if (isAdded()) {
			loadingView.setVisibility(View.GONE);
			// The list is shown only for a non-empty result with no error; an empty list, or a
			// non-empty list with an error text, leaves the list hidden. The loading view is
			// hidden in both cases.
			if ((items != null && items.size() !=0) && !StringUtils.isNotEmpty(error)) {
				listView.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
			} else {
				listView.setVisibility(View.GONE);
				loadingView.setVisibility(View.GONE);
			}

		}
	}

	@Override
	public void update(Observable observable, Object data) {
		super.update(observable, data);

		if (data != null) {
			// After login, the first cached item's createTime is set to zero and paging is reset
			// to page 1 with refreshing set, so the refresh that follows reloads from the start.
			// With an empty list, only refresh runs.
			if (data.equals("login_success")) {
				if (dataList != null && dataList.size() > 0) {
					Notification2 message = dataList.get(0);
					message.createTime = 0;
					refreshing = true;
					currentPage = 1;
				}
				refresh();
			} else if (data.equals("logout_succss")) {
			}
		}
	}

	@Override
	public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.icon:
			// Checked first so that no navigation starts while offline; the user sees the
			// network-error toast instead.
			if (!NetworkUtils.isAnyNetworkConnected(getActivity())) {
				CustomToast.showNetworkError();
				return;
			}
			// The avatar's tag holds its row position, set in getView; a tag that does not parse
			// as an int falls back to -1.
			Notification2 message = getItem(DensityUtils.parseInt(v.getTag().toString(), -1));
			openMessageTarget(message);
			break;
		}
	}

	protected boolean isOwnComment(Notification2 message) {
		// Returns true only when the suid of the message's channel owner equals the signed-in
		// user's suid; a null message gives false.
		if (message != null
				&& !StringUtils.isEmptyObject(message.channel.userSuid)) {
			return message.channel.userSuid.equals(VideoApplication.getSuid());
		}

		return false;
	}

	private void openMessageTarget(Notification2 message) {
		// Comment messages go straight to the sender's profile. Every other handled type opens
		// MyPage with the nick and suid of either user or fromUser, and unknown types return
		// without starting anything.
		String messageType = message.type;
		if ("comment".equals(messageType)) {//评论
			if (message != null && message.fromUser != null
					&& StringUtils.isNotEmpty(message.fromUser.suid) && message.fromUser != null) {
				openUserPage(message.fromUser);
			}
		} else {
			Intent intentGo = new Intent(getActivity(), MyPage.class);
			if ("atme".equals(messageType)) {//@
				if (message.user != null) {
					intentGo.putExtra("nick", message.user.nick);
					intentGo.putExtra("suid", message.user.suid);
				}
			} else if ("forward".equals(messageType)) {//分享视频
				if (message.fromUser != null) {
					intentGo.putExtra("nick", message.fromUser.nick);
					intentGo.putExtra("suid", message.fromUser.suid);
				}
			} else if ("follow".equals(messageType)) {//关注
				if (message.fromUser != null) {
					intentGo.putExtra("nick", message.fromUser.nick);
					intentGo.putExtra("suid", message.fromUser.suid);
				}
			} else if ("like".equals(messageType)) {//赞
				if (message.fromUser != null) {
					intentGo.putExtra("nick", message.fromUser.nick);
					intentGo.putExtra("suid", message.fromUser.suid);
				}
			} else {
				if ("msg".equals(messageType)) {
			
					// The user extras are added unless the item is both a warning and of msgType
					// sys; in that case MyPage starts without them.
					if (!message.isWarning() || !StringUtils.equalsSafely("sys", message.msgType)) {
						if (message.user != null) {
							intentGo.putExtra("nick", message.user.nick);
							intentGo.putExtra("suid", message.user.suid);
						}
					}
				} else {
					return;
				}
			}
			startActivity(intentGo);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Notification2 message = getItem(position);
		ViewHolder holder;
		// A new row is inflated only when no recycled view is offered. Its ViewHolder is kept in
		// the row's tag so that later binds skip the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(getActivity()).inflate(
					R.layout.list_item_message, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The summary's tag is the row position, the same value stored later on the avatar.
		holder.summary.setTag(position);
		holder.avatar.setOnClickListener(this);

		if (message != null) {
			holder.updateTime.setText(TimeUtils.formatTimeAgo(
					message.createTime, getActivity()));
			String messageType = message.type;

			// Optional parts are reset to their default visibility on every bind because a
			// recycled row still shows whatever its previous message turned on; each type branch
			// then turns on what it needs.
			holder.bigIcon.setVisibility(View.GONE);
			holder.sinaVBadge.setVisibility(View.GONE);
			holder.arrowRight.setVisibility(View.VISIBLE);
			holder.picture.setVisibility(View.GONE);
			holder.pauseIcon.setVisibility(View.GONE);
			holder.newMessageTips.setVisibility(View.GONE);
			holder.warnIcon.setVisibility(View.GONE);
			if ("comment".equals(messageType)) {//评论或者回复
				holder.arrowRight.setVisibility(View.GONE);
				if (message.fromUser != null
						&& StringUtils.isNotEmpty(message.fromUser.suid)
						&& "z0OkUePa49LqXiPO".equals(message.fromUser.suid)) {
					holder.nickname.setText(message.weiboNick);
				} else {
					holder.nickname.setText(message.fromUser != null ? message.fromUser.nick : "");
				}
				// stripReplyPrefix reads the nickname just written to holder.nickname, so the
				// nickname has to be set first for the reply prefix to be removed.
				holder.summary.setText(EmojiUtils.parseEmoji(getActivity(), stripReplyPrefix(message.content, holder.nickname.getText().toString())));
				FeedViewBinder.bindMentions(getActivity(), holder.summary, position, convertView);
				if (message.fromUser != null && StringUtils.isNotEmpty(message.fromUser.icon)) {
					holder.avatar.setVisibility(View.VISIBLE);
					holder.avatar.setImageURI(Uri.parse(message.fromUser.icon));
				}
				if (message.channel != null && StringUtils.isNotEmpty(message.channel.getPlayUrl())) {
					holder.picture.setVisibility(View.VISIBLE);
					holder.picture.setImageURI(Uri.parse(message.channel.getPlayUrl()));
				}
				holder.pauseIcon.setVisibility(View.GONE);
				if (message.fromUser != null) {
					FeedViewBinder.setSmallVerifiedIcon(holder.sinaVBadge, message.fromUser.orgV,
							message.fromUser.verified);
				}
			} else if ("atme".equals(messageType)) {//好友@
				if (message.user != null) {
					holder.nickname.setText(message.user.nick);
					if (StringUtils.isNotEmpty(message.user.icon)) {

						holder.avatar.setVisibility(View.VISIBLE);
						holder.avatar.setImageURI(Uri.parse(message.user.icon));
					}

					FeedViewBinder.setSmallVerifiedIcon(holder.sinaVBadge, message.user.orgV,
							message.user.verified);
				}
				holder.arrowRight.setVisibility(View.GONE);
				if (message.channel != null
						&& StringUtils.isNotEmpty(message.channel.getPlayUrl())) {
					holder.picture.setVisibility(View.VISIBLE);
					holder.picture.setImageURI(Uri.parse(message.channel.getPlayUrl()));
				}
				holder.summary.setText(EmojiUtils.parseEmoji(getActivity(), stripReplyPrefix(message.content, holder.nickname.getText().toString())));
				FeedViewBinder.bindMentions(getActivity(), holder.summary, position, convertView);
			} else if ("forward".equals(messageType)) {//好友转发
				// Forward rows are filled only when both the sender and the channel exist;
				// otherwise only the reset visibilities and the time are applied.
				if (message.fromUser != null && message.channel != null) {
					holder.nickname.setText(message.fromUser.nick);

					holder.summary.setText(R.string.message_forward_summary);
					if (StringUtils.isNotEmpty(message.fromUser.icon)) {
						holder.avatar.setVisibility(View.VISIBLE);
						holder.avatar.setImageURI(Uri.parse(message.fromUser.icon));
					}
					if (StringUtils.isNotEmpty(message.channel.getPlayUrl())) {
						holder.picture.setVisibility(View.VISIBLE);
						holder.picture.setImageURI(Uri.parse(message.channel.getPlayUrl()));
					}
					holder.pauseIcon.setVisibility(View.GONE);
					// Replaces the fixed forward summary set a few lines above with the message's
					// own text after emoji parsing.
					holder.summary.setText(EmojiUtils.parseEmoji(getActivity(), stripReplyPrefix(message.content, holder.nickname.getText().toString())));
					FeedViewBinder.bindMentions(getActivity(), holder.summary, position, convertView);
					FeedViewBinder.setSmallVerifiedIcon(holder.sinaVBadge, message.fromUser.orgV,
							message.fromUser.verified);
				}
			} else if ("follow".equals(messageType)) {//关注
				if (message.fromUser != null) {
					holder.summary.setFocusable(false);

					holder.nickname.setText(message.fromUser.nick);
					holder.summary.setText(R.string.message_follow_summary);
					if (StringUtils.isNotEmpty(message.fromUser.icon)) {
						holder.avatar.setVisibility(View.VISIBLE);
						holder.avatar.setImageURI(Uri.parse(message.fromUser.icon));
					}
					FeedViewBinder.setSmallVerifiedIcon(holder.sinaVBadge, message.fromUser.orgV,
							message.fromUser.verified);
				}
			} else if ("like".equals(messageType)) {//喜欢
				holder.summary.setFocusable(false);

				holder.arrowRight.setVisibility(View.GONE);
				if (message.fromUser != null && message.channel != null) {
					holder.nickname.setText(message.fromUser.nick);
					holder.summary.setText(R.string.message_like_summary);
					if (StringUtils.isNotEmpty(message.fromUser.icon)) {
						holder.avatar.setVisibility(View.VISIBLE);
						holder.avatar.setImageURI(Uri.parse(message.fromUser.icon));
					}


					if (StringUtils.isNotEmpty(message.channel.getPlayUrl())) {
						holder.picture.setVisibility(View.VISIBLE);
						holder.picture.setImageURI(Uri.parse(message.channel.getPlayUrl()));
					}

					holder.pauseIcon.setVisibility(View.GONE);
					FeedViewBinder.setSmallVerifiedIcon(holder.sinaVBadge, message.fromUser.orgV,
							message.fromUser.verified);
				}
			} else if ("donate".equals(messageType)) {
				if (message.fromUser != null) {
					holder.nickname.setText(message.fromUser.nick);
					holder.summary.setText(R.string.message_donate_summary);

					if (StringUtils.isNotEmpty(message.fromUser.icon)) {
						holder.avatar.setVisibility(View.VISIBLE);
						holder.avatar.setImageURI(Uri.parse(message.fromUser.icon));
					}
				}
			} else if ("activity".equals(messageType)) {
				holder.summary.setFocusable(false);

				holder.nickname.setText(R.string.lable_activity_notification);
				// Activity text is trimmed and all spaces are removed; for example, " a b "
				// becomes "ab".
				holder.summary.setText(StringUtils.trimToEmpty(message.content)
						.replace(" ", "").trim());
				holder.avatar.setVisibility(View.VISIBLE);
				holder.avatar.setImageResource(R.drawable.app_icon);
				holder.arrowRight.setVisibility(View.VISIBLE);
			} else if ("msg".equals(messageType)) {//秒拍小助手
				holder.avatar.setImageResource(R.drawable.app_icon);
				holder.avatar.setVisibility(View.VISIBLE);
				holder.summary.setText(EmojiUtils.parseEmoji(getActivity(), stripReplyPrefix(message.content, holder.nickname.getText().toString())));
				FeedViewBinder.bindMentions(getActivity(), holder.summary, position, convertView);
				// A warning takes priority over msgType. Warning items get the helper title and
				// the warning icon, invite items show the inviting user, and any other msg item
				// shows the helper title with no arrow and no drawables on the summary.
				if (message.isWarning()) {
					holder.nickname.setText(R.string.lable_miaopai_helper);
					holder.warnIcon.setVisibility(View.VISIBLE);
				} else if ((StringUtils.equalsSafely("invite", message.msgType))) {//邀请
					
					if (message.user != null) {
						holder.nickname.setText(message.user.nick);
						if (StringUtils.isNotEmpty(message.user.icon)) {
							holder.avatar.setVisibility(View.VISIBLE);
							holder.avatar.setImageURI(Uri.parse(message.user.icon));
						}
						FeedViewBinder.setSmallVerifiedIcon(holder.sinaVBadge, message.user.orgV,
								message.user.verified);
					}
				}else{
					holder.arrowRight.setVisibility(View.GONE);
					holder.nickname.setText(R.string.lable_miaopai_helper);
					holder.summary.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}
			}
		}

		// The position tag lets onClick find this row's item when the avatar is tapped. Summary
		// focus is turned off for every row so that the list row itself still receives item
		// clicks.
		holder.avatar.setTag(position);
		holder.summary.setFocusable(false);
		return convertView;
	}

	private String stripReplyPrefix(String comment, String nickname) {
		String replyPrefix = "@" + nickname + " :";
		if (StringUtils.isNotEmpty(comment) && comment.startsWith(replyPrefix)) {
			return comment.substring(replyPrefix.length());
		}

		return comment;
	}

	@Override
	protected void onListItemClick(AdapterView arg0, View arg1, int position, long arg3) {
		Notification2 message = getItem(position);
		// The network check comes before the null check, so an offline tap shows the toast even
		// when the item is missing.
		if (!NetworkUtils.isAnyNetworkConnected(getActivity())) {
			CustomToast.showNetworkError();
			return;
		}
		if (message != null) {
			if (StringUtils.equalsSafely(message.type, "activity")) {
				startActivity2(MessageActivity.class);
			} else if (StringUtils.equalsSafely(message.type, "comment")) {
				// The comment dialog needs a video id, a sender nickname and a comment id; if any
				// of them is empty, the tap does nothing.
				if (message.channel != null && message.fromUser != null
						&& StringUtils.isNotEmpty(message.channel.channelId)
						&& StringUtils.isNotEmpty(message.fromUser.nick)
						&& StringUtils.isNotEmpty(message.commentId)) {
					showCommentDialog(position);
				}
			} else if (StringUtils.equalsSafely(message.type, "like")) {
				if (message.channel != null) {
					startActivityWithExtra(VideoDetailActivity1.class,
							"scid", message.channel.channelId);
				}
			} else if (StringUtils.equalsSafely(message.type, "follow")) {
				if (message != null && message.fromUser != null) {
					openUserPage(message.fromUser);
				}
			} else if (StringUtils.equalsSafely(message.type, "atme")) {
				if (message.channel != null) {
					startActivityWithExtra(VideoDetailActivity1.class,
							"scid", message.channel.channelId);
				}
			} else if (StringUtils.equalsSafely(message.type, "msg")) {
				// Among msg items, only hot and talent navigate: hot clicks the host tab
				// activity's bottom feed button, and talent opens the recommended-follow list.
				if ((StringUtils.equalsSafely(message.msgType, "invite"))) {
				} else if(StringUtils.equalsSafely(message.msgType, "hot")){
					//热点视频，跳转至热点页面
					if(((FragmentTabsActivity)getActivity()).bottomFeedLay != null){
						((FragmentTabsActivity)getActivity()).bottomFeedLay.performClick();
					}
				}else if ( StringUtils.equalsSafely(message.msgType, "warn")) {
					
				}else if ( StringUtils.equalsSafely(message.msgType, "bonus")){//红包
					
				}else if(StringUtils.equalsSafely(message.msgType, "talent")){//红人
					Intent intentMaster = new Intent(getActivity(), FindRecommendFolllowActivity.class);   
					try {
						// message.data has to parse as an int id; otherwise the tap is dropped
						// without opening the screen.
						intentMaster.putExtra("id",Integer.parseInt(message.data));
					} catch (NumberFormatException e) {
						return;
					}
					intentMaster.putExtra("title",getString(R.string.miaopai_master));
					startActivity(intentMaster);
				}
			
		  }
		}
	}



	private void openUserPage(User user) {
		// A null user is ignored; otherwise MyPage opens with that user's suid and nick.
		if (user != null) {
			Intent i = new Intent(getActivity(), MyPage.class);
			i.putExtra("suid", user.suid);
			i.putExtra("nick", user.nick);
			startActivity(i);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Runs each time the page becomes visible while attached: the list is hidden for
		// logged-out users, the data is refreshed, and the app's pending message notification is
		// cleared.
		if (isVisibleToUser && isAdded()) {
			if (!VideoApplication.isLoggedIn()) {
				listView.setVisibility(View.GONE);
			}
			refresh();

			if (app != null) {
				app.cancelMessageNotification();
			}
		}
	}


	

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected List<Notification2> loadData(int start, int limit)
			throws Exception {
		return new ArrayList<Notification2>(0);
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	
	@Override
	public void onPause() {
		super.onPause();
		
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	
	private void showCommentDialog(int position) {
		final Notification2 message = getItem(position);
		
		
		final String[] items = getCommentOptions(message);
		// The click listener receives this fragment, the message, the item labels and the row
		// position.
		AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.setItems(items,
						new MessagesDialogClickListener(this, message, items, position)).create();
		
		
		// Touching outside the dialog closes it without making a choice.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Returns the dialog labels from a resource array. Their order has to match the indexes that
	 * handleDialogChoice checks: 0 reply, 1 send task, 2 view video, 3 close.
	 */
	private String[] getCommentOptions(final Notification2 message) {
		String[] items;
		if (isOwnComment(message)) {
			items = getResources().getStringArray(
					R.array.message_comment_my_dialog_list);
		} else {
			items = getResources().getStringArray(
					R.array.message_comment_my_dialog_list);
		}
		return items;
	}

	/**
	 * A public static entry that forwards to the private handleDialogChoice so a listener outside
	 * this class can reach it. There, commentId arrives as currentUserSuid and position arrives as
	 * commentId.
	 */
	public static void onDialogChoice(FragmentMessages messages, int which, String[] items, String scid,
			String commentId, String commentUserNick, int position, DialogInterface dialog) {
		messages.handleDialogChoice(which, items, scid, commentId, commentUserNick, position, dialog);
	}

	/**
	 * Removes one row and redraws the list. Out-of-range positions are ignored; with 3 items,
	 * position 3 or -1 changes nothing.
	 */
	public static void refreshPosition(FragmentMessages messages, int position) {
		if (position >= 0 && position < messages.dataList.size()) {
			messages.dataList.remove(position);
			messages.notifyDataSetChanged();
		}
	}

	private void handleDialogChoice(int which, final String[] items,
			final String scid, final String currentUserSuid,
			final String commentUserNick, final int commentId,
			DialogInterface dialog) {
		// BUTTON_POSITIVE returns early and skips the dismiss at the end.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			return;
		}
		if (which == 0) {
			// reply
			Intent intent = new Intent(getActivity(), VideoDetailActivity1.class);
			intent.putExtra("fromMessageMsg",getString(R.string.message_comment_defaulttext, commentUserNick));// 评论默认文本
			// The scmtid extra carries the value received as currentUserSuid, which onDialogChoice
			// fills with the comment id.
			intent.putExtra("scmtid", currentUserSuid);
			intent.putExtra("scid", scid);
			intent.putExtra("isShowInput", true);
			startActivity(intent);
		} else if (which == 1) {
			// Starts the send task with the currentUserSuid value and the int received as
			// commentId, which onDialogChoice fills from the row position.
			new MessagesSendTask(this,currentUserSuid, commentId).execute();
		} else if (which == 2) {
			// 查看原视频
			Intent intent = new Intent(getActivity(), VideoDetailActivity1.class);
			intent.putExtra("scid", scid);
			startActivity(intent);
		} else if (which == 3) {
			dialog.dismiss();
		}

		// Every choice other than BUTTON_POSITIVE ends here, so choices 0 to 2 also close the
		// dialog after they act.
		dialog.dismiss();
	}
	
	/**
	 * Holds one row's child views, looked up once when the row is inflated; avatar and picture are
	 * Fresco views loaded from URIs.
	 */
	public class ViewHolder {
		public SimpleDraweeView avatar;
		public TextView nickname;
		public ImageView sinaVBadge;
		public ImageView arrowRight;
		public ImageView pauseIcon;
		public ImageView bigIcon;
		public TextView summary;
		public TextView updateTime;
		public SimpleDraweeView picture;
		public ImageView newMessageTips;
		public ImageView warnIcon;

		public ViewHolder(View view) {
			sinaVBadge = (ImageView) view.findViewById(R.id.sina_v);
			avatar = (SimpleDraweeView) view.findViewById(R.id.icon);
			newMessageTips = (ImageView) view.findViewById(R.id.new_message_tips);
			bigIcon = (ImageView) view.findViewById(R.id.iconBig);
			picture = (SimpleDraweeView) view.findViewById(R.id.pic);
			nickname = (TextView) view.findViewById(R.id.nickname);
			summary = (TextView) view.findViewById(R.id.summary);
			updateTime = (TextView) view.findViewById(R.id.updatetime);
			pauseIcon = (ImageView) view.findViewById(R.id.video_pause_ico);
			arrowRight = (ImageView) view.findViewById(R.id.arrow_right);
			warnIcon = (ImageView) view.findViewById(R.id.img_warn);
		}
	}
	
}
