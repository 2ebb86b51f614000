/*
 * Builds and drives the header at the top of a topic's waterfall list: the constructor inflates
 * the layout, routes every clickable child to this object and adds the header to the list.
 * bindTopic fills the title, cover, host section, description and recommended topics from a
 * TopicDetail. It computes isHostUser first and lets bindHostSection set hasHost, because the
 * description and recommendation binders read both flags. onClick opens profile, editing and
 * recommendation screens, forwards tab taps to the listener from setClickListener, and starts
 * ApplyHostTask to claim the host role; on success that task sets both flags and re-runs the same
 * binders. updateScrollTitle switches an external title bar between transparent and opaque by
 * comparing the cover's window position with the title height.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.find.FindCategoryActivity;
import com.yixia.girl.ui.find.InternalBrowserActivity;
import com.yixia.girl.ui.find.RecommendTopicActivity;
import com.yixia.girl.ui.find.TopicActivity;
import com.yixia.girl.ui.find.TopicCollectionActivity;
import com.yixia.girl.ui.find.TopicDesEditActivity;
import com.yixia.girl.ui.home.VideoDetailActivity1;
import com.yixia.girl.ui.my.MyPage;
import com.yixia.girl.ui.my.SimpleWebView;
import com.yixia.girl.ui.reward.RewardDetailAvtivity;
import com.yixia.girl.ui.reward.RewardforSystemAvtivity;
import com.yixia.girl.ui.view.PagerTabNestRadioGroup;
import com.yixia.girl.ui.view.VideoItemTopicView;
import com.yixia.girl.ui.view.waterfall.WaterFallListView;
import com.yixia.star.R;

import java.io.Serializable;
import java.util.ArrayList;

public class TopicHeader implements View.OnClickListener {

	/**
	 * Package-private so TopicTagClickListener3 can start activities from it.
	 */
	Activity activity;
	/**
	 * Last TopicDetail given to bindTopic, null until then; the recommendation click and
	 * ApplyHostTask need it and its topic to be non-null.
	 */
	private TopicDetail topicInfo;

	/**
	 * True when the bound user's suid equals the signed-in user's suid; set by bindTopic and by a
	 * successful ApplyHostTask.
	 */
	private boolean isHostUser;

	/**
	 * Set by bindHostSection: true only when the bound user has both a nick and an icon.
	 * bindDescription hides the description whenever it is false.
	 */
	private boolean hasHost;

	private TextView nameView;

	private SimpleDraweeView coverView;

	private PagerTabNestRadioGroup tabGroup;

	private View hostIconLayout;

	private SimpleDraweeView hostIcon;

	private TextView hostNickname;

	private TextView hostNickTitle;

	private TextView applyHostButton;

	private ImageView hostVIcon;

	private View topicDescLayout;

	private ImageView addTopicDescIcon;

	private TextView topicDescView;

	private View recommendTopicLayout;

	private ImageView addRecommendTopicIcon;

	private VideoItemTopicView recommendTopicView;

	private TextView topicNoneView;

	/**
	 * A button's position in this array is the tab index stored as its tag and passed to
	 * selectRadioTab.
	 */
	private int[] radioButtonIds;

	private RadioButton[] radioButtons;

	/**
	 * Receives tab clicks after selectRadioTab has run; it must be set through setClickListener
	 * before a tab is tapped.
	 */
	private View.OnClickListener externalClickListener;

	/**
	 * Built lazily by showLoading and reused; closed by dismissLoading.
	 */
	private Dialog loadingDialog;

	public TopicHeader(Activity activity, WaterFallListView listView) {
		this.activity = activity;
		// Inflated with no parent, so the layout_* attributes on the XML root are not applied
		// until the list adds the header.
		View header = LayoutInflater.from(activity).inflate(
				R.layout.topic_header, null);
		nameView = (TextView) header.findViewById(R.id.topic_name);
		coverView = (SimpleDraweeView) header.findViewById(R.id.topic_cover);
		coverView.setOnClickListener(this);
		tabGroup = (PagerTabNestRadioGroup) header
				.findViewById(R.id.topic_tab_group);

		hostIconLayout = header.findViewById(R.id.host_icon_layout);
		hostIcon = (SimpleDraweeView) header.findViewById(R.id.host_icon);

		hostNickTitle = (TextView) header.findViewById(R.id.host_nick_title);
		applyHostButton = (TextView) header.findViewById(R.id.apply_host);
		hostNickname = (TextView) header.findViewById(R.id.host_nickname);
		hostVIcon = (ImageView) header.findViewById(R.id.host_v);

		topicDescLayout = header.findViewById(R.id.topic_desc_layout);
		addTopicDescIcon = (ImageView) header.findViewById(R.id.add_topic_desc);
		topicDescView = (TextView) header.findViewById(R.id.topic_desc);
		recommendTopicLayout = header.findViewById(R.id.recommend_topic_layout);
		addRecommendTopicIcon = (ImageView) header
				.findViewById(R.id.add_recommend_topic);
		recommendTopicView = (VideoItemTopicView) header
				.findViewById(R.id.recommend_topic);
		topicNoneView = (TextView) header.findViewById(R.id.topic_none);
		addTopicDescIcon.setOnClickListener(this);
		topicDescView.setOnClickListener(this);
		hostIcon.setOnClickListener(this);
		addRecommendTopicIcon.setOnClickListener(this);
		topicNoneView.setOnClickListener(this);
		applyHostButton.setOnClickListener(this);
		tabGroup.setLineColor(activity.getResources().getColor(R.color.yellow));
		tabGroup.setPaddingBottom(0);

		radioButtonIds = new int[] { R.id.radio_button0, R.id.radio_button1 };
		radioButtons = new RadioButton[radioButtonIds.length];
		// Each tab gets its index as an Integer tag so onClick can recover it.
		for (int i = 0; i < radioButtonIds.length; i++) {
			radioButtons[i] = (RadioButton) header
					.findViewById(radioButtonIds[i]);
			radioButtons[i].setOnClickListener(this);
			radioButtons[i].setTag(Integer.valueOf(i));
		}

		listView.addHeader(header);
	}

	/**
	 * 设置监听器
	 * 
	 * @param l
	 */
	public void setClickListener(View.OnClickListener l) {
		this.externalClickListener = l;
	}

	/**
	 * 绑定数据
	 * 
	 * @param data
	 */
	public void bindTopic(TopicDetail data) {
		this.topicInfo = data;
		// isHostUser is set before bindDescription and bindRecommendTopics, which read it;
		// bindHostSection likewise runs before bindDescription because it sets hasHost.
		isHostUser = checkHostUser(data);
		// The name is shown only when showTopic is 1; otherwise, or with null data, the title is
		// blank.
		String title = data != null && data.showTopic == 1 && data.topic != null ? data.topic.name
				: "";
		nameView.setText(title);
		updateCoverSize();
		// With no cover URL, setImageURI is not called and the view keeps its previous image.
		if (data != null && data.topic != null
				&& StringUtils.isNotEmpty(data.topic.coverUrl)) {
			coverView.setImageURI(Uri.parse(data.topic.coverUrl));
		}
		User user = data != null ? data.user : null;

		bindHostSection(user);
		String desc = data != null && data.topic != null ? data.topic.description
				: "";
		bindDescription(desc);
		bindRecommendTopics(data);
	}

	public void updateCoverSize() {
		ViewGroup.LayoutParams params = coverView.getLayoutParams();

		int width = ScreenUtils.getScreenWidth(activity);
		// Keeps a 1080:288 shape at full screen width. For example, a 720-pixel-wide screen gives
		// 720 * 288 / 1080 = 192, and integer division drops any fraction.
		int height = width * 288 / 1080;
		params.height = height;
		params.width = width;
		coverView.setLayoutParams(params);
	}

	public void bindHostInfo(PoChannel channel) {
		// Both branches make the tab group visible. A channel with a non-empty channelId is also
		// stored on topicInfo, so bindTopic must already have run with non-null data.
		if (channel == null || !StringUtils.isNotEmpty(channel.channelId)) {
			tabGroup.setVisibility(View.VISIBLE);
		} else {
			topicInfo.channel = channel;
			tabGroup.setVisibility(View.VISIBLE);
		}
	}

	private boolean checkHostUser(TopicDetail data) {
		// No user or an empty suid means not the host; otherwise the suid is compared with the
		// signed-in user's.
		if (data == null || data.user == null
				|| !StringUtils.isNotEmpty(data.user.suid)) {
			return false;
		}
		return data.user.suid.equals(VideoApplication.getUserInfo().suid);
	}

	public boolean isHostUser() {
		return isHostUser;
	}

	private void bindHostSection(User userInfo) {
		// A user missing either the nick or the icon counts as no host. The apply button is
		// offered, and the description and recommendation blocks are hidden, though
		// bindRecommendTopics, which runs later in bindTopic, may show the recommendation block
		// again.
		if (userInfo == null || !StringUtils.isNotEmpty(userInfo.nick)
				|| !StringUtils.isNotEmpty(userInfo.icon)) {
			hasHost = false;
			hostIconLayout.setVisibility(View.GONE);
			applyHostButton.setVisibility(View.VISIBLE);
			hostNickTitle.setVisibility(View.GONE);
			hostNickname.setVisibility(View.GONE);
			// The host icon's parent must be a RelativeLayout in topic_header, or this cast
			// throws.
			RelativeLayout hostIconWrapper = ((RelativeLayout) hostIcon
					.getParent());
			hostIconWrapper.setVisibility(View.GONE);
			topicDescLayout.setVisibility(View.GONE);
			recommendTopicLayout.setVisibility(View.GONE);
			return;
		}
		hasHost = true;
		hostIconLayout.setVisibility(View.VISIBLE);
		applyHostButton.setVisibility(View.GONE);
		RelativeLayout hostIconWrapper = ((RelativeLayout) hostIcon.getParent());
		hostIconWrapper.setVisibility(View.VISIBLE);
		hostIcon.setVisibility(View.VISIBLE);

		hostNickTitle.setVisibility(View.VISIBLE);

		hostIcon.setOnClickListener(this);

		hostIcon.setImageURI(Uri.parse(userInfo.icon));
		FeedViewBinder.setBiggestVerifiedIcon(hostVIcon, userInfo.orgV,
				userInfo.verified);
		hostNickTitle.setPadding(DensityUtils.dipToPx(activity, 5f),
				DensityUtils.dipToPx(activity, 5f),
				DensityUtils.dipToPx(activity, 5f),
				DensityUtils.dipToPx(activity, 3f));
		hostNickname.setPadding(DensityUtils.dipToPx(activity, 5f),
				DensityUtils.dipToPx(activity, 5f),
				DensityUtils.dipToPx(activity, 5f),
				DensityUtils.dipToPx(activity, 3f));
		hostNickname.setTextSize(16f);
		if (StringUtils.isNotEmpty(userInfo.nick)) {
			hostNickname.setVisibility(View.VISIBLE);
			hostNickname.setText(userInfo.nick);
		} else {
			hostNickname.setVisibility(View.GONE);
			hostNickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}

	/**
	 * 处理扩展按钮点击事件
	 * 
	 * @param item
	 */
	private void handleItemClick(FeedItem item) {
		if (activity == null || item == null) {
			return;
		}
		Intent intent = new Intent();
		// Dispatch is by item.type. A type that matches no branch, or whose extra condition fails,
		// opens nothing.
		if (item == null || StringUtils.isEmpty(item.type)) {
			// 空什么都不做
		} else if (item.type.equals("local_url")) {
			// Only local URLs with this scheme prefix go to SessionHelper; others are ignored.
			if (item.url.startsWith("miaopai://square.app/start?")) {
				Uri uri = Uri.parse(item.url);
				SessionHelper.handleUrlScheme(activity, uri);
			}
		} else if (item.type.equals("out_url")) {
			if (StringUtils.isNotEmpty(item.url)
					&& item.url.startsWith("http://")) {
				Intent intent1 = new Intent(Intent.ACTION_VIEW,
						Uri.parse(SessionHelper.appendToken(item.url)));
				activity.startActivity(intent1);
			}
		} else if (item.type.equals("topic") && item.topic != null) {
			// Collections open TopicCollectionActivity with the topic's name; other topics go
			// through openTopicPage, which passes the title instead.
			if (item.topic.isCollection) {
				intent.putExtra("stpId", item.topic.topicId);
				intent.putExtra("stpName", item.topic.name);
				intent.setClass(activity, TopicCollectionActivity.class);
				activity.startActivity(intent);
			} else {
				openTopicPage(item);
			}
		} else if (item.type.equals("user") && item.user != null) {
			intent.putExtra("suid", item.user.suid);
			intent.setClass(activity, MyPage.class);
			activity.startActivity(intent);
		} else if (item.type.equals("category") && item.categoryId > 0) {
			intent.putExtra(FindCategoryActivity.categoryIdKey, ""
					+ item.categoryId);
			intent.setClass(activity, FindCategoryActivity.class);
			activity.startActivity(intent);
		} else if (item.type.equals("in_url") && StringUtils.isNotEmpty(item.url)) {
			intent.putExtra("url", item.url);
			intent.putExtra("needRefresh", true);
			intent.setClass(activity, InternalBrowserActivity.class);
			activity.startActivity(intent);
		} else if (item.type.equals("channel")
				|| item.type.equals("forward")) {
			openVideoDetail(item);
		} else if (item.type.equals("sub_topic")) {
			openTopicPage(item);
		} else if (item.type.equals("sina_ad") && item.sinaAd != null) {
			intent.putExtra("url", item.sinaAd.url);
			intent.putExtra("hasBottomBar", true);
			intent.setClass(activity, SimpleWebView.class);
			activity.startActivity(intent);

		} else if (item.type.equals("reward_list")) {
			intent.setClass(activity, RewardforSystemAvtivity.class);
			activity.startActivity(intent);
		} else if (item.type.equals("reward")
				&& StringUtils.isNotEmpty(item.rewardId)) {
			Intent intent1 = new Intent(activity, RewardDetailAvtivity.class);
			intent1.putExtra("rewardID", item.rewardId);
			activity.startActivity(intent1);
		}
	}

	protected void openVideoDetail(FeedItem item) {
		if (item != null && item.channel != null) {
			// For a live channel (liveStatus 1), only the login check runs, and only when a
			// network is connected; no screen is opened here. Other channels open
			// VideoDetailActivity1 with the input hidden.
			if (item.channel.liveStatus == 1) {
				if (NetworkUtils.isAnyNetworkConnected(activity)) {
					if (!SessionHelper.requireLoginDefault(activity)) {
						return;
					}
				}
			} else {
				Intent intent = new Intent(activity, VideoDetailActivity1.class);
				intent.putExtra("channel", item.channel);
				intent.putExtra("isShowInput", false);
				activity.startActivity(intent);
			}
		}
	}

	private void openTopicPage(FeedItem item) {
		if (item != null && item.topic != null) {
			Intent intent = new Intent();
			intent.putExtra("stpId", item.topic.topicId);
			intent.putExtra("stpName", item.topic.title);
			intent.setClass(activity, TopicActivity.class);
			activity.startActivity(intent);
		}
	}

	public void selectRadioTab(int index) {
		// index must be 0 or 1, within radioButtons; the button is checked and the tab group
		// selects the same index.
		if (radioButtons != null && radioButtons[index] != null) {
			radioButtons[index].setChecked(true);
			tabGroup.selectTab(index);
		}
	}

	public void bindDescription(String desc) {
		// The try is needed because the String constructor taking a charset name declares
		// UnsupportedEncodingException. Any exception is logged, and the views keep whatever state
		// was reached.
		try {
			if (isHostUser) {
				topicDescLayout.setVisibility(View.VISIBLE);
				addTopicDescIcon.setVisibility(View.VISIBLE);
			} else {
				addTopicDescIcon.setVisibility(View.GONE);
			}
			if (StringUtils.isNotEmpty(desc)) {
				topicDescLayout.setVisibility(View.VISIBLE);
				// The text is encoded with the platform default charset and then decoded as UTF-8.
				topicDescView.setText(new String(desc.getBytes(), "UTF-8"));
			} else {
				// An empty description stays visible only for the host, who sees the
				// topic_des_none hint.
				topicDescLayout.setVisibility(isHostUser ? View.VISIBLE
						: View.GONE);
				topicDescView
						.setText(isHostUser ? activity.getResources()
								.getString(R.string.topic_des_none) : "");
			}
			// Runs last so that, with no host, the description is hidden even for a host user or a
			// non-empty text.
			if (!hasHost) {
				topicDescLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Logger.error("" + e.getMessage());
		}
	}

	/**
	 * Field initializers run before the constructor body, so this exists before any
	 * bindRecommendTopics call.
	 */
	private View.OnClickListener itemClickListener = new TopicTagClickListener3(this);

	public void bindRecommendTopics(TopicDetail data) {
		if (data != null) {
			// A non-null data must carry a non-null topics list. Each TopicInfo title becomes one
			// tag, and the view is refilled only when at least one exists.
			if (data.topics.size() > 0) {
				ArrayList<String> tagList = new ArrayList<String>();
				for (TopicInfo item : data.topics) {
					tagList.add(item.title);
				}
				recommendTopicView.setData(activity, tagList, itemClickListener);
			}
		}
		// Hosts always see the block with the add icon, plus either the tags or the topic_none
		// prompt; others see the block only when tags exist.
		if (isHostUser) {
			recommendTopicLayout.setVisibility(View.VISIBLE);
			addRecommendTopicIcon.setVisibility(View.VISIBLE);
			if (data != null && data.topics.size() > 0) {
				recommendTopicView.setVisibility(View.VISIBLE);
				topicNoneView.setVisibility(View.GONE);
			} else {
				recommendTopicView.setVisibility(View.GONE);
				topicNoneView.setVisibility(View.VISIBLE);
			}
		} else if (!isHostUser) {
			addRecommendTopicIcon.setVisibility(View.GONE);
			if (data != null && data.topics.size() > 0) {
				recommendTopicLayout.setVisibility(View.VISIBLE);
			} else {
				recommendTopicLayout.setVisibility(View.GONE);
			}
		} else {
			recommendTopicLayout.setVisibility(View.GONE);
		}
	}

	public void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	private void openUserPage(String suid, String nick) {
		// An empty suid opens nothing.
		if (StringUtils.isNotEmpty(suid)) {
			Intent toRegionTave = new Intent(activity, MyPage.class);
			toRegionTave.putExtra("suid", suid);
			toRegionTave.putExtra("nick", nick);
			activity.startActivity(toRegionTave);
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.apply_host:// 获取圈主
			// Claiming needs a login and a network. When both hold, the loading dialog stays up
			// until ApplyHostTask's onPostExecute dismisses it.
			if (SessionHelper.requireLoginDefault(activity)) {
				if (activity != null
						&& NetworkUtils.isAnyNetworkConnected(activity)) {
					showLoading();
					new ApplyHostTask().execute();
				} else {
					CustomToast.showNetworkError();
				}
			} else {
				return;
			}
			break;
		case R.id.host_icon:
			if (topicInfo != null && topicInfo.user != null) {
				openUserPage(topicInfo.user.suid, topicInfo.user.nick);
			}
			return;
		case R.id.info:
		case R.id.hot_recommend_video_info:// 进频道
			if (topicInfo != null && topicInfo.channel != null) {
				Intent intent = new Intent(activity, VideoDetailActivity1.class);
				intent.putExtra("channel", topicInfo.channel);
				activity.startActivity(intent);
			}
			return;
		case R.id.add_recommend_topic:
		case R.id.topic_none:
			// Needs topicInfo and its topic to be bound. The current topics list and topic id go
			// to RecommendTopicActivity, whose result returns to the activity under request code
			// 401.
			Intent i = new Intent(activity, RecommendTopicActivity.class);
			// 将Bundle传入intent
			Bundle bundle = new Bundle();
			bundle.putSerializable("list",
					(Serializable) topicInfo.topics);
			bundle.putString("stpId", topicInfo.topic.topicId);
			i.putExtras(bundle);

			activity.startActivityForResult(i, 401);
			return;
		case R.id.add_topic_desc:
		case R.id.topic_desc:// 编辑介绍
			// Only the host may edit; the current description, or an empty string, is passed for
			// editing under request code 102.
			if (topicInfo != null && topicInfo.topic != null && isHostUser) {
				Intent i1 = new Intent(activity, TopicDesEditActivity.class);
				i1.putExtra("stpId", topicInfo.topic.topicId);
				String content = topicInfo != null && topicInfo.topic != null ? topicInfo.topic.description
						: "";
				i1.putExtra("content", content);

				activity.startActivityForResult(i1, 102);
			}
			return;
		case R.id.topic_cover:
			break;
		case R.id.radio_button0:
		case R.id.radio_button1:
			// The constructor's tag gives the tab index; the click is then forwarded to
			// externalClickListener.
			int index = ((Integer) v.getTag()).intValue();
			selectRadioTab(index);
			externalClickListener.onClick(v);
			return;
		case R.id.icon:
			if (topicInfo != null && topicInfo.channel != null) {
				openUserPage(topicInfo.channel.userSuid,
						topicInfo.channel.ownerNick);
			}
			return;
		default:
			return;
		}
		// cover clicks and host applications also open the host's first extend item
		if (topicInfo != null && topicInfo.user != null && topicInfo.user.extendList != null
				&& topicInfo.user.extendList.size() > 0) {
			handleItemClick(topicInfo.user.extendList.get(0));
		}
	}

	/**
	 * 显示loading提示对话框
	 */
	public void showLoading() {
		// Built once and then reused, so later calls only show it again.
		if (loadingDialog == null) {
			loadingDialog = new Dialog(activity, R.style.DialogLoading);
			loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			loadingDialog.setContentView(R.layout.dialog_loading);
			loadingDialog.show();
		}
		loadingDialog.show();
	}

	// 更新滚动标题
	public boolean updateScrollTitle(View title, TextView titleName,
			View tmpChannelLayout, ImageView channel_bacImageView,
			ImageView channel_backImageView, ImageView channel_shareImageView,
			ImageView channel_shareImageView11) {
		// With a null title, nothing is touched and false is returned.
		boolean shown = false;
		if (title != null) {

			// location and tmpLocation are reused buffers; location[1] becomes the cover's top
			// edge in window coordinates.
			title.getLocationInWindow(tmpLocation);
			coverView.getLocationInWindow(location);

			coverView.getHeight();
			// The bar turns opaque once the cover's top has moved above the window by at least the
			// title's height. For example, with a 120-pixel title, a top at -150 shows it, while
			// -80 or any positive value keeps it transparent.
			if (Math.abs(location[1]) >= title.getHeight() && location[1] < 0) {
				// 显示标题
				applyTitleStyle(title, titleName, channel_bacImageView,
						channel_backImageView, channel_shareImageView,
						channel_shareImageView11);

				shown = true;
			} else {

				// 设置标题透明
				titleName.setVisibility(View.GONE);
				title.setBackgroundColor(activity.getResources().getColor(
						R.color.transparent));
				channel_shareImageView.setVisibility(View.VISIBLE);
				channel_shareImageView11.setVisibility(View.VISIBLE);
				channel_bacImageView.setVisibility(View.INVISIBLE);
				channel_backImageView.setVisibility(View.INVISIBLE);

				titleName.setText("");

				if (tmpChannelLayout != null) {
					tmpChannelLayout.setVisibility(View.GONE);
				}
			}
		}
		return shown;
	}

	// 设置标题效果
	public void applyTitleStyle(View title, TextView titleName,
			ImageView bacImageView, ImageView backImageView,
			ImageView shareImageView, ImageView shareImageView11) {
		titleName.setVisibility(View.VISIBLE);
		title.setBackgroundColor(activity.getResources().getColor(
				R.color.title_bac_color));

		// Shows the topic name, or an empty string when no topic or name is bound.
		titleName
				.setText(topicInfo != null && topicInfo.topic != null
						&& StringUtils.isNotEmpty(topicInfo.topic.name) ? (StringUtils
						.isNotEmpty(topicInfo.topic.name.toString()) ? topicInfo.topic.name
						.toString() : "")
						: "");
		titleName.setTextColor(activity.getResources().getColor(
				R.color.title_txt_color));
		// The share pair shown over the transparent bar is hidden, and the other pair is shown in
		// its place.
		shareImageView.setVisibility(View.INVISIBLE);
		shareImageView11.setVisibility(View.INVISIBLE);
		bacImageView.setVisibility(View.VISIBLE);
		backImageView.setVisibility(View.VISIBLE);
	}

	private TopicHostPopup hostDialog;
	/**
	 * Reused by updateScrollTitle so that each scroll update allocates no arrays.
	 */
	private int[] tmpLocation = new int[2];
	private int[] location = new int[2];

	private void showHostSuccess() {
		// The popup is created on the first successful claim and reused afterwards.
		if (hostDialog == null) {
			hostDialog = new TopicHostPopup(activity);
			hostDialog.messageText.setText(R.string.get_host_suc);
		}
		hostDialog.showAt(hostIcon);
	}

	class ApplyHostTask extends BaseAsyncTask<Void, Void, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {
			// Runs off the main thread, and topicInfo and its topic must be bound. The signed-in
			// suid is sent with the other string arguments empty, and the returned code drives
			// onPostExecute.
			return TopicApi.modifyTopic(topicInfo.topic.topicId, "", "",
					VideoApplication.getSuid(), "");
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			dismissLoading();
			// null is treated as a network failure and 0 as success; 403 and 404 each show a
			// specific dialog, and any other code shows a general failure toast.
			if (result == null) {
				CustomToast.showNetworkError();
			} else if (result == 0) {
				addTopicDescIcon.setVisibility(View.VISIBLE);
				topicDescView.setVisibility(View.VISIBLE);
				topicDescView.setText(R.string.topic_des_none);
				addRecommendTopicIcon.setVisibility(View.VISIBLE);

				// Both flags are set before the rebinding below, because bindDescription and
				// bindRecommendTopics read them. bindHostSection then recomputes hasHost from the
				// signed-in user's nick and icon.
				isHostUser = true;
				hasHost = true;
				bindDescription("");
				bindRecommendTopics(topicInfo);

				bindHostSection(VideoApplication.getUserInfo());
				// Anchored to hostIcon, which bindHostSection has just made visible when the user
				// has a nick and an icon.
				showHostSuccess();
			} else if (result == 403) {
				showErrorDialog(R.string.get_host_before_record);
			} else if (result == 404) {
				showErrorDialog(R.string.get_host_failed_other_user_got);
			} else {
				ToastHelper.showShortToast(R.string.get_host_failed);
			}
		}

	}

	private void showErrorDialog(int messageId) {
		// The single positive button closes the dialog through DismissDialogListener4.
		new AlertDialogBuilder.Builder(activity).setMessage(messageId)
				.setPositiveButton(R.string.record_preview_unlock_task1_yes,
						new DismissDialogListener4(this)).create().show();
	}
}
