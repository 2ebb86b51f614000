/*
 * Shows the signed-in user's notifications as a paged, pull-to-refresh list and sends each tap to
 * the screen that fits the notification's type. The activity only supplies the fragment. The
 * fragment's base class drives loading: onPreLoad shows the spinner, loadData fetches one page
 * through MessageApi, and onDataLoaded switches between the list and the empty view. getView draws
 * each row by branching on the type string, and onListItemClick and onClick dispatch taps on the
 * same string, and on the action for "msg" items. The static helpers let outside listeners and
 * tasks reach the fragment's views, its data list and its comment-option handler.
 */
package com.yixia.girl.ui.message;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.base.SingleFragmentActivity;
import com.yixia.girl.ui.base.fragment.FragmentPagePull;
import com.yixia.girl.ui.find.FindCategoryActivity;
import com.yixia.girl.ui.find.FindRecommendFolllowActivity;
import com.yixia.girl.ui.find.InternalBrowserActivity;
import com.yixia.girl.ui.find.TopicActivity;
import com.yixia.girl.ui.home.VideoDetailActivity1;
import com.yixia.girl.ui.my.MyPage;
import com.yixia.girl.ui.reward.RewardDetailAvtivity;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import unnamed.CustomToast;
import unnamed.DensityUtils;
import unnamed.EmojiUtils;
import unnamed.FeedViewBinder;
import unnamed.MessageApi;
import unnamed.MessageIndexClickListener;
import unnamed.MessageIndexDialogClickListener;
import unnamed.MessageIndexSendTask;
import unnamed.MessageIndexTabClickListener;
import unnamed.Notification2;
import unnamed.NetworkUtils;
import unnamed.OrmDao;
import unnamed.PagedResponse;
import android.support.v4.content.LocalBroadcastManager;
import unnamed.SessionHelper;
import unnamed.StringUtils;
import unnamed.TimeUtils;
import unnamed.User;

/**
 * Activity shell whose single fragment is the notification list below.
 */
public class MessageIndexActivity extends SingleFragmentActivity {

	@Override
	public Fragment createFragment() {
		return new FragmentMessages();
	}

	/**
	 * List fragment over Notification2 pages; it also serves as the click listener for every row's
	 * avatar.
	 */
	public static class FragmentMessages extends
			FragmentPagePull<Notification2> implements View.OnClickListener {
		/**
		 * Title and type are read from the fragment arguments; type is passed to MessageApi with
		 * each page request.
		 */
		private String title;
		private String type;
		private String loadFailedTip;

		/**
		 * onDestroy unregisters the receiver only when both this manager and the receiver are
		 * non-null.
		 */
		private LocalBroadcastManager receiverManager;
		private BroadcastReceiver receiver;

		/**
		 * Latest page response from loadData; only its items are handed back to the base class.
		 */
		private PagedResponse<Notification2> messageResult; // 返回的结果集

		private PagedResponse<Notification2> cachedResult = null;
		OrmDao<Notification2> adapter = null;

		private Notification2 selectedItem = null;

		/**
		 * Optional hook the host can set; setUserVisibleHint calls it after each refresh it
		 * triggers.
		 */
		public SwipeRefreshLayout.OnRefreshListener refreshCallback;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			return inflater.inflate(R.layout.fragment_message_message, container, false);
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			// Base-class setup runs first; the title, empty and loading views used below are
			// inherited fields.
			super.onViewCreated(view, savedInstanceState);
			adapter = new OrmDao<Notification2>();
			
			titleLeftTextView.setOnClickListener(new MessageIndexClickListener(this));
			if (emptyView != null) {
				emptyView.setText(R.string.lable_message_tips);
				// Tapping the empty-state text is handed to MessageIndexTabClickListener with this
				// fragment.
				emptyView.setOnClickListener(new MessageIndexTabClickListener(this));
			}
			loadFailedTip = getString(R.string.maybe_know_load_failed);
			if (getArguments() != null) {
				title = getArguments().getString("title");
				type = getArguments().getString("type");
			}
			// A missing or empty "title" argument falls back to the default message title.
			if (StringUtils.isNotEmpty(title)) {
				titleTextView.setText(title);
			} else {
				titleTextView.setText(R.string.message_title);
			}
			// Only a signed-in user triggers the first load here; otherwise loading waits for
			// update() or setUserVisibleHint.
			if (VideoApplication.isLoggedIn()) {
				refresh();
			}


		}

		@Override
		public void onDestroy() {
			if (receiverManager != null && receiver != null) {
				receiverManager.unregisterReceiver(receiver);
			}
			super.onDestroy();

		}

		@Override
		protected void onPreLoad() {
			super.onPreLoad();
			// The spinner replaces the list only on the first load or while the empty view is
			// showing, so a pull-to-refresh over existing rows keeps them visible.
			if (firstLoad || (emptyView != null && emptyView.isShown())) {
				loadingView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
			}
		};

		@Override
		protected void onDataLoaded(List<Notification2> list, String message) {
			super.onDataLoaded(list, message);

			// The load result can arrive after the fragment has been detached; getString and the
			// views are only touched while it is still added.
			if (isAdded()) {
				loadingView.setVisibility(View.GONE);
				// A non-empty message takes priority over the data: it hides the list even when
				// rows arrived, and the empty view shows that message or the default tip.
				if (list == null || list.size() == 0
						|| StringUtils.isNotEmpty(message)) {
					listView.setVisibility(View.GONE);
					loadingView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
					emptyView.setGravity(Gravity.CENTER);
					emptyView.setText(StringUtils.isNotEmpty(message) ? message : getString(R.string.lable_message_tips));
				} else {
					listView.setVisibility(View.VISIBLE);
					loadingView.setVisibility(View.GONE);
					emptyView.setVisibility(View.GONE);
				}
			}

		}

		@Override
		public void update(Observable observable, Object data) {
			super.update(observable, data);
			if (data != null) {
				// After login the first cached item's createTime is set to 0 and paging goes back
				// to page 1 before reloading.
				if (data.equals("login_success")) {
					if (dataList != null && dataList.size() > 0) {
						dataList.get(0).createTime = 0;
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
			// Only avatar taps (id icon) are handled; getView stores the row position in the
			// avatar's tag, parsed here with -1 as the default.
			switch (v.getId()) {
			case R.id.icon:
			
				// The network check comes before any navigation; without a connection the user
				// only gets the error toast.
				if (!NetworkUtils.isAnyNetworkConnected(getActivity())) {
					unnamed.CustomToast.showNetworkError();
					return;
				}
				Notification2 model = getItem(DensityUtils.toInt(v.getTag().toString(),-1));
				openMessageTarget(model);
				break;
			}

		}

		/** 判断当前消息是否为自己的消息 */
		protected boolean isOwnMessage(Notification2 item) {
			return item != null && !StringUtils.isEmptyObject(item.channel.userSuid ) ? item.channel.userSuid
					.equals(VideoApplication.getSuid()) : false;
		}

		/* 点击头像打开对应用户主页 */
		private void openMessageTarget(Notification2 item) {
			// Avatar tap target: "comment" opens the sender via openUserPage, "atme" and "msg" use
			// item.user, and "forward", "follow" and "like" use fromUser. A "msg" that is a
			// warning or has action "sys" returns without navigating, as does any other type.
			String type = item.type;
			if ("comment".equals(type)) {
				if (item != null && item.fromUser != null && StringUtils.isNotEmpty(item.fromUser.suid)) {
					if (item.fromUser != null) {
						openUserPage(item.fromUser);
					}
				}
			} else {
				Intent intent = new Intent(getActivity(), MyPage.class);
				if ("atme".equals(type)) {
					if (item.user != null) {
						intent.putExtra("nick", item.user.nick);
						intent.putExtra("suid", item.user.suid);
					}
				} else if ("forward".equals(type) || "follow".equals(type)
						|| "like".equals(type)) {
					if (item.fromUser != null) {
						intent.putExtra("nick", item.fromUser.nick);
						intent.putExtra("suid", item.fromUser.suid);
					}
				} else if ("msg".equals(type)) {
					if (!item.isWarning() &&
							!StringUtils.equalsSafely("sys",item.action)) {//不为 warning 和系统版本 跳转到个人
						if(item.user != null){
							intent.putExtra("nick", item.user.nick);
							intent.putExtra("suid", item.user.suid);
						}
						 
					} else {
						return;
					}
				} else {
					return ;
				}
				startActivity(intent);
			}
		}

		/**
		 * Holds a row's subviews so a recycled row skips findViewById; it is stored as the row
		 * view's tag.
		 */
		public class ViewHolder {
			public SimpleDraweeView avatar;// 头像
			public ImageView sinaVIcon; // 小标识物
			public ImageView newMessageTips;// 新的消息提示
			public ImageView bigIcon; // 大图标
			public SimpleDraweeView picture;// 赞 和关注 评论 @ 时候的右侧图片
			public TextView nickname; // 主标题
			public TextView summary; // 副标题
			public TextView updateTime; // 时间
			public ImageView pauseIcon; // 视频暂停的小图片
			public ImageView arrowRight; // 箭头
			public ImageView warnIcon; // 圆形的叹号图标 if warn switch

			public ViewHolder(View v) {// 实例化视图
				avatar = (SimpleDraweeView) v.findViewById(R.id.icon);
				sinaVIcon = (ImageView) v.findViewById(R.id.sina_v);
				newMessageTips = (ImageView) v
						.findViewById(R.id.new_message_tips);
				bigIcon = (ImageView) v.findViewById(R.id.iconBig);
				picture = (SimpleDraweeView) v.findViewById(R.id.pic);
				nickname = (TextView) v.findViewById(R.id.nickname);
				summary = (TextView) v.findViewById(R.id.summary);
				updateTime = (TextView) v.findViewById(R.id.updatetime);
				pauseIcon = (ImageView) v.findViewById(R.id.video_pause_ico);
				arrowRight = (ImageView) v.findViewById(R.id.arrow_right);
				warnIcon = (ImageView) v.findViewById(R.id.img_warn);
			}
		}

		@Override
		public View getView(int i, View view, ViewGroup viewgroup) {
			Notification2 message = getItem(i);
			ViewHolder holder;
			if (view == null) {
				view = LayoutInflater.from(getActivity()).inflate(
						R.layout.list_item_message, null);
				holder = new ViewHolder(view);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// Every optional decoration is first reset to its default because a recycled row may
			// still carry the state of another notification type; each branch then turns on only
			// what it needs.
			if (message != null) {
				holder.bigIcon.setVisibility(View.GONE);
				holder.sinaVIcon.setVisibility(View.GONE);
				holder.arrowRight.setVisibility(View.VISIBLE);
				holder.picture.setVisibility(View.GONE);
				holder.pauseIcon.setVisibility(View.GONE);
				holder.newMessageTips.setVisibility(View.GONE);
				holder.warnIcon.setVisibility(View.GONE);

				holder.summary.setTag(i);
				// The fragment itself handles avatar clicks, and onClick reads the position from
				// the tag set at the end of this method.
				holder.avatar.setOnClickListener(this);

				holder.updateTime.setText(TimeUtils.formatTimeAgo(
						message.createTime, getActivity()));
				String type = message.type;
				// For comments the summary is the content with a leading "@nick :" removed (the
				// nick being the one just shown), converted to emoji text, with mentions then
				// bound by FeedViewBinder.
				if ("comment".equals(type)) {
					
					holder.arrowRight.setVisibility(View.GONE);
					// A sender whose suid equals this fixed value is named by weiboNick instead of
					// fromUser.nick.
					if(message.fromUser != null 
							&& StringUtils.isNotEmpty(message.fromUser.suid)
							&& "z0OkUePa49LqXiPO".equals(message.fromUser.suid)){
						holder.nickname.setText(message.weiboNick);// 标记是微博
					} else{
						holder.nickname.setText(message.fromUser != null ? message.fromUser.nick : "");
					}
					holder.summary
							.setText(EmojiUtils.toEmojiText(getActivity(),stripReplyPrefix(message.content,
									holder.nickname.getText().toString())));
					FeedViewBinder.bindMentions(getActivity(), holder.summary, i, view);

					if (message.fromUser != null && StringUtils.isNotEmpty(message.fromUser.icon )) {
						holder.avatar.setVisibility(View.VISIBLE);
						holder.avatar.setImageURI(Uri.parse(message.fromUser.icon));

					}
					if (message.channel != null && StringUtils.isNotEmpty(message.channel.getPlayUrl())) {
						holder.picture.setVisibility(View.VISIBLE);
						holder.picture.setImageURI(Uri
								.parse(message.channel.getPlayUrl()));

					}
					holder.pauseIcon.setVisibility(View.GONE);
					if(message.fromUser != null){
						FeedViewBinder.setBigVerifiedIcon(holder.sinaVIcon, message.fromUser.orgV, message.fromUser.verified);
					}
					
				} else if ("atme".equals(type)) {
					// Mentions take the name, icon and verified badge from message.user rather
					// than fromUser.
					if(message != null && message.user != null){
						holder.nickname.setText(message.user.nick);
						
						if (StringUtils.isNotEmpty(message.user.icon)) {
							holder.avatar.setVisibility(View.VISIBLE);
							holder.avatar.setImageURI(Uri.parse(message.user.icon));
						}
						FeedViewBinder.setBigVerifiedIcon(holder.sinaVIcon, message.user.orgV, message.user.verified);
						}
					holder.arrowRight.setVisibility(View.GONE);
					holder.picture.setVisibility(View.VISIBLE);
					if ( message.channel != null && StringUtils.isNotEmpty(message.channel.getPlayUrl())) {
						holder.picture.setVisibility(View.VISIBLE);
						holder.picture.setImageURI(Uri
								.parse(message.channel.getPlayUrl()));
					}
					holder.summary
							.setText(EmojiUtils.toEmojiText(getActivity(),
									stripReplyPrefix(message.content, holder.nickname
											.getText().toString())));
					FeedViewBinder.bindMentions(getActivity(), holder.summary, i, view);
				}

				else if ("forward".equals(type)) {
					if (message.fromUser != null && message.channel != null) {
						holder.summary
								.setText(R.string.message_forward_summary);
						if (StringUtils.isNotEmpty(message.fromUser.icon)) {
							holder.avatar.setVisibility(View.VISIBLE);
							holder.avatar.setImageURI(Uri
									.parse(message.fromUser.icon));
						}
						
						holder.arrowRight.setVisibility(View.GONE);
						if (StringUtils.isNotEmpty(message.channel.getPlayUrl())) {
							holder.picture.setVisibility(View.VISIBLE);
							holder.picture.setImageURI(Uri
									.parse(message.channel.getPlayUrl()));
						}
						holder.pauseIcon.setVisibility(View.GONE);
						holder.nickname
								.setText(EmojiUtils.toEmojiText(getActivity(),
										message.fromUser.nick + ":"
												+ message.content));
						FeedViewBinder.setBigVerifiedIcon(holder.sinaVIcon, message.fromUser.orgV, message.fromUser.verified);
					}
				} else if ("follow".equals(type)) {
					if (message.fromUser != null) {
						holder.summary.setFocusable(false);
						holder.nickname.setText(message.fromUser.nick);
						holder.summary.setText(R.string.message_follow_summary);

						if (StringUtils.isNotEmpty(message.fromUser.icon)) {
							holder.avatar.setVisibility(View.VISIBLE);

							holder.avatar.setImageURI(Uri
									.parse(message.fromUser.icon));
						}
						FeedViewBinder.setBigVerifiedIcon(holder.sinaVIcon, message.fromUser.orgV, message.fromUser.verified);
						
					}
				

				} else if ("like".equals(type)) {
					holder.summary.setFocusable(false);
					holder.arrowRight.setVisibility(View.GONE);
					// A like is drawn only when both sender and channel exist; the channel's play
					// URL becomes the right-hand picture.
					if (message.fromUser != null && message.channel != null) {
						holder.nickname.setText(message.fromUser.nick);
						holder.summary.setText(R.string.message_like_summary);
						if (StringUtils.isNotEmpty(message.fromUser.icon)) {
							holder.avatar.setVisibility(View.VISIBLE);

							holder.avatar.setImageURI(Uri
									.parse(message.fromUser.icon));
						}
						if (StringUtils
								.isNotEmpty(message.channel.getPlayUrl())) {
							holder.picture.setVisibility(View.VISIBLE);
							holder.picture.setImageURI(Uri
									.parse(message.channel.getPlayUrl()));

						}
						if (StringUtils
								.isNotEmpty(message.channel.getPlayUrl())) {
							holder.picture.setVisibility(View.VISIBLE);
							holder.picture.setImageURI(Uri
									.parse(message.channel.getPlayUrl()));
						}
						holder.pauseIcon.setVisibility(View.GONE);
						if(message != null){
							FeedViewBinder.setBigVerifiedIcon(holder.sinaVIcon, message.fromUser.orgV, message.fromUser.verified);
							}
					}
				} 
				else if ("donate".equals(type)) {
					// A donation shows the sender's name and icon with a fixed summary; the arrow
					// stays visible from the reset above.
					if (message.fromUser != null) {
						holder.nickname.setText(message.fromUser.nick);
						holder.summary.setText(R.string.message_donate_summary);
						if (StringUtils.isNotEmpty(message.fromUser.icon)) {
							holder.avatar.setVisibility(View.VISIBLE);

							holder.avatar.setImageURI(Uri
									.parse(message.fromUser.icon));
						}
						
					}
					
				} else if ("activity".equals(type)) {
					holder.summary.setFocusable(false);
					holder.nickname
							.setText(R.string.lable_activity_notification);
					// trimToEmpty turns null content into "", and every space is then removed, so
					// "  Join  now " becomes "Joinnow".
					holder.summary.setText(StringUtils.trimToEmpty(
							message.content).replace(" ", "").trim());
					// 此处给默认值
					holder.avatar.setVisibility(View.VISIBLE);
					holder.avatar.setImageURI(Uri.parse("res:///2130837573"));
					
					
					holder.arrowRight.setVisibility(View.VISIBLE);
					
				} else if ("msg".equals(type)) {
					
					//此处给默认值
					holder.avatar.setImageURI(Uri.parse("res:///2130837573"));
					holder.avatar.setVisibility(View.VISIBLE);	
					
					holder.summary.setText(EmojiUtils.toEmojiText(getActivity(), stripReplyPrefix(message.content, holder.nickname
											.getText().toString())));
					FeedViewBinder.bindMentions(getActivity(), holder.summary, i, view);
					
					
					// "msg" has three looks: a warning shows the helper label and warn icon;
					// "invite" shows the inviting user; any other action is a system notice with
					// the helper label, an arrow only for "reward" and "topic", and no compound
					// drawables on the summary.
					if (message.isWarning()) {// 是警告信息 不可详细点击
						holder.nickname.setText(R.string.lable_miaopai_helper);
						holder.warnIcon.setVisibility(View.VISIBLE);
					}else if(StringUtils.equalsSafely("invite", message.action)){//好友邀请
						if(message.user != null){
							holder.nickname.setText(message.user.nick);
							
							if (StringUtils.isNotEmpty(message.user.icon)) {
								holder.avatar.setVisibility(View.VISIBLE);
								holder.avatar.setImageURI(Uri.parse(message.user.icon));
							}
							FeedViewBinder.setBigVerifiedIcon(holder.sinaVIcon, message.user.orgV, message.user.verified);
							}
					}else {//系统提示等信息
						if(StringUtils.equalsSafely("reward", message.action) || StringUtils.equalsSafely("topic", message.action) ){
							holder.arrowRight.setVisibility(View.VISIBLE);
						}else{
							holder.arrowRight.setVisibility(View.GONE);
						}
						holder.nickname.setText(R.string.lable_miaopai_helper);
						holder.summary.setCompoundDrawablesWithIntrinsicBounds(null, null,
								null, null);// clear compound drawables
					}
				}
				// Position tag read back by onClick to find this row's item.
				holder.avatar.setTag(i);
				holder.summary.setFocusable(false); // just to disable the focus
				

			}

			return view;
		}
		
		private String stripReplyPrefix(String content, String nick) {
			String prefix = "@" + nick + " :";
			if (StringUtils.isNotEmpty(content)
					&& content.startsWith(prefix)) {
				return content.substring(prefix.length());
			} else {
				return content;
			}

		}

		@Override
		protected void onListItemClick(AdapterView adapterview, View view, int i, long l) {
			Notification2 model = getItem(i);
			if (!NetworkUtils.isAnyNetworkConnected(getActivity())) {
				unnamed.CustomToast.showNetworkError();
				return;
			}
			if (model != null) {				

				if (StringUtils.equalsSafely(model.type, "activity")) {// 热门活动
					startActivity2(MessageActivity.class);
				}else if (StringUtils.equalsSafely(model.type, "comment")) {// 评论
					// The comment dialog needs a channel id, the sender's nick and a comment id,
					// because handleCommentOption builds its intents from them.
					if (model.channel != null
							&& model.fromUser != null
							&& StringUtils
									.isNotEmpty(model.channel.channelId)
							&& StringUtils.isNotEmpty(
									model.fromUser.nick )
							&& StringUtils.isNotEmpty(model.commentId)) {
						showCommentDialog(i);

					}
				} else if (StringUtils.equalsSafely(model.type, "like")) {
					if (model.channel != null
							&& StringUtils.isNotEmpty(
									model.channel.channelId )) {
						startActivityWithExtra(VideoDetailActivity1.class, "scid",
								model.channel.channelId);
					}
				} else if (StringUtils.equalsSafely(model.type, "follow")) {
					if (model != null && model.fromUser != null) {
						openUserPage(model.fromUser);
					}
				}  else if (StringUtils.equalsSafely(model.type, "atme")
						|| StringUtils.equalsSafely(model.type, "forward")) {
					if (model.channel != null
							&& StringUtils.isNotEmpty(
									model.channel.channelId )) {
						startActivityWithExtra(VideoDetailActivity1.class, "scid",
								model.channel.channelId );
					}
				} else if(StringUtils.equalsSafely(model.type, "msg") && !StringUtils.equalsSafely(model.action, "invite")){//系统通知对应的响应事件
					if(StringUtils.equalsSafely(model.action, "category")){
						if (model != null && StringUtils.isNotEmpty(model.data)){
							Intent intent = new Intent(getActivity(), FindCategoryActivity.class);
							intent.putExtra(FindCategoryActivity.categoryIdKey, model.data);
							startActivity(intent);
						}
						
					}else if( StringUtils.equalsSafely(model.action, "reward")){
						if (model != null && StringUtils.isNotEmpty(model.data)){
							Intent intent = new Intent(getActivity(), RewardDetailAvtivity.class);
							intent.putExtra("rewardID", model.data);
							startActivity(intent);
						}
						
					}else if( StringUtils.equalsSafely(model.action, "hot")){
						// A "hot" notice only reloads this list.
						reload();
					}else if( StringUtils.equalsSafely(model.action, "warn") || StringUtils.equalsSafely(model.action, "bonus")){//什么都不处理
						
					}else if( StringUtils.equalsSafely(model.action, "talent") ){
						Intent intent = new Intent(getActivity(), FindRecommendFolllowActivity.class);
						// "talent" needs numeric data; a value Integer.parseInt rejects returns
						// without opening anything.
						try {
							intent.putExtra("id", Integer.parseInt(model.data));
						} catch (NumberFormatException e) {
							return;
						}
						intent.putExtra("title", getString(R.string.miaopai_master));
						startActivity(intent);
					}else if( StringUtils.equalsSafely(model.action, "channel") ){//单个频道进去
						if (model != null && StringUtils.isNotEmpty(model.data)){
							startActivityWithExtra(VideoDetailActivity1.class, "scid", model.data);
						}
						
					}else if( StringUtils.equalsSafely(model.action, "user") ){//单个用户进去
						if (model != null && StringUtils.isNotEmpty(model.data)){
							Intent intent = new Intent(getActivity(), MyPage.class);
							intent.putExtra("suid", model.data);
							startActivity(intent);
						}
						
					}else if(StringUtils.equalsSafely(model.action, "activity")){
						if (model != null && StringUtils.isNotEmpty(model.data)){
							Intent intent = new Intent(getActivity(), InternalBrowserActivity.class);
							intent.putExtra("url", model.data);
							intent.putExtra("needRefresh", true);
							startActivity(intent);
						}
					}else if(StringUtils.equalsSafely(model.action, "activity_out")){
						if (model != null && StringUtils.isNotEmpty(model.data) && model.data.startsWith("http://")){
							startActivity(new Intent("android.intent.action.VIEW",
									Uri.parse(SessionHelper.appendToken(model.data))));
						}
						
					}else if(StringUtils.equalsSafely(model.action, "topic")){//进入单个微话题
						
						if (model != null && StringUtils.isNotEmpty(model.data)){
							Intent intent = new Intent(getActivity(), TopicActivity.class);
							intent.putExtra("stpId", model.data);
							intent.putExtra("stpName",model.title);
							startActivity(intent);
						
					}
						
					
				}
					
			}
		}
		}

		/**
		 * Does nothing unless the user has a non-empty suid; passes both suid and nick to MyPage.
		 */
		private void openUserPage(User user) {
			// 打开个人中心
			if (user != null && StringUtils.isNotEmpty(user.suid)) {
				Intent intent = new Intent(getActivity(), MyPage.class);
				intent.putExtra("suid", user.suid);
				intent.putExtra("nick", user.nick);
				startActivity(intent);
			}
		}

		@Override
		public void setUserVisibleHint(boolean refresh) {
			super.setUserVisibleHint(refresh);
			if (refresh) {
				if (isAdded()) {
					if (!VideoApplication.isLoggedIn()) {
						listView.setVisibility(View.GONE);
					}
					refresh();
					if (refreshCallback != null) {
						refreshCallback.onRefresh();
					}
				}
			}
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		protected List<Notification2> loadData(
				int page, int pageSize) throws Exception {
			// The page argument is ignored; currentPage (reset to 1 after login) selects the page,
			// and the 0 and "" arguments are fixed. A null response becomes an empty list, which
			// onDataLoaded shows as the empty view.
			messageResult = MessageApi.getMessageList(VideoApplication.getToken(), 0l, pageSize, currentPage, "" ,type);  
			return messageResult != null ? messageResult.items : new ArrayList<Notification2>(
					0);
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

		/**
		 * The dialog listener gets the fragment, item, labels and position so it can call back
		 * through invokeCommentAction; a tap outside cancels the dialog.
		 */
		private void showCommentDialog(final int position) {
			 Notification2 model =  getItem(position);
			 String[] itemArray =  getCommentDialogItems(model);
			 
			 AlertDialog dialog = new AlertDialog.Builder(getActivity()).setItems(itemArray, new MessageIndexDialogClickListener(this,model,itemArray,position)).create();
			 dialog.setCanceledOnTouchOutside(true);
			 dialog.show();
		}

		/**
		 * Labels come from a string-array resource; their order has to line up with the which
		 * values 0 to 3 in handleCommentOption.
		 */
		private String[] getCommentDialogItems( Notification2 item) {
			if (isOwnMessage(item)) {
				return getResources().getStringArray(R.array.message_comment_my_dialog_list);
			} else {
				return getResources().getStringArray(R.array.message_comment_my_dialog_list);
			}
		}

		/**
		 * Returns the empty-state view so listeners outside the fragment can reach the inherited
		 * field.
		 */
		public static View getTipsView(FragmentMessages messages) {
			return messages.emptyView;
		}

		/**
		 * Returns the loading view so listeners outside the fragment can reach the inherited
		 * field.
		 */
		public static View getEmptyView(FragmentMessages messages) {
			return messages.loadingView;
		}

		/**
		 * Static bridge to the private handleCommentOption for the dialog listener.
		 */
		public static void invokeCommentAction(FragmentMessages messages, int which, String[] itemArray, String scid,
				String commentId, String fromUserNick, int position, DialogInterface dialog) {
			messages.handleCommentOption(which, itemArray, scid, commentId, fromUserNick, position, dialog);
		}

		/**
		 * Removes one row and redraws the list; an out-of-range position is ignored.
		 */
		public static void refreshAt(FragmentMessages messages, int position) {
			if (position >= 0 && position < messages.dataList.size()) {
				messages.dataList.remove(position);
				messages.notifyDataSetChanged();
			}
		}

		public static void refreshPage(FragmentMessages messages) {
			messages.closeHost();
		}

		/**
		 * Handles the dialog's list index: 0 opens the video with the comment id, a prefilled
		 * reply text and the input shown; 1 runs MessageIndexSendTask for this comment and row; 2
		 * opens the video; 3 only dismisses. BUTTON_POSITIVE is ignored entirely.
		 */
		private void handleCommentOption(int which, String[] itemArray,final String scid,
				 String commentId,  String fromUserNick, int i, DialogInterface dialog){
			if( which != DialogInterface.BUTTON_POSITIVE){
				if(which == 0){//回复
					Intent intent = new Intent(getActivity(), VideoDetailActivity1.class);
					intent.putExtra("fromMessageMsg", getString(R.string.message_comment_defaulttext, fromUserNick));
					intent.putExtra("scmtid", commentId);
					intent.putExtra("scid", scid);
					intent.putExtra("isShowInput", true);
					startActivity((intent));
				}else if(which == 1){
		            	   new MessageIndexSendTask(this,commentId,i).execute();
				}else if(which ==2){
					Intent intent = new Intent(getActivity(),
							VideoDetailActivity1.class);
					intent.putExtra("scid", scid);
					startActivity(intent); 

				}else if(which ==3){
					dialog.dismiss();
				}
				// Any handled list index closes the dialog after acting.
				dialog.dismiss();
			}
			
	 
		}

	}
}
