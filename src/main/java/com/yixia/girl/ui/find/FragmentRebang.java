/*
 * Shows a ranked list of videos as a swipeable card stack whose first card can autoplay. onCreate
 * starts one background task that either refreshes or loads data. onViewCreated wires clicks and
 * calls reload(), which shows the loading view until the base class delivers pages through
 * loadPage and handleResult. getView pairs each card view with a VideoController and a
 * RebangItemHolder, and bindItem fills them; position 0 becomes currentItem and may start playing.
 * currentItem and currentPosition are the shared playback state that lifecycle callbacks, observer
 * events, scrolling and load results pause or reset.
 */
package com.yixia.girl.ui.find;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.base.fragment.FragmentSwipeCardList;
import com.yixia.girl.ui.home.VideoDetailActivity1;
import com.yixia.girl.ui.my.MyPage;
import com.yixia.star.R;

import java.io.File;
import java.util.List;
import java.util.Observable;

import unnamed.AnimHelper;
import unnamed.BannerItem;
import unnamed.CustomToast;
import unnamed.DensityUtils;
import unnamed.EmojiUtils;
import unnamed.FeedApi;
import unnamed.FeedViewBinder;
import unnamed.Logger;
import unnamed.NetworkUtils;
import unnamed.OrmDao;
import unnamed.PoChannel;
import unnamed.RebangHandler;
import unnamed.RebangLayoutListener;
import unnamed.RebangLoadTask;
import unnamed.RebangRefreshTask;
import unnamed.RebangSwipeListener;
import unnamed.RelationButtonBinder;
import unnamed.SessionHelper;
import unnamed.StatCollector;
import unnamed.StringUtils;
import unnamed.VideoController;
import unnamed.VideoItemHolder;

public class FragmentRebang extends FragmentSwipeCardList<PoChannel> implements View.OnClickListener {

	private View dataOverView;
	private TextView goHomepageView;
	/**
	 * Holder of the card bound at position 0 or last started; volatile, so a write on one thread
	 * is seen by others.
	 */
	public volatile VideoItemHolder currentItem;
	/**
	 * Stays -1 until reload() sets 0; playVideoAt moves it to the card that starts playing.
	 */
	public volatile int currentPosition = -1;
	/**
	 * Set in onPause and cleared by onResume and by observer event 9.
	 */
	private boolean isStopped = false;
	private OrmDao<BannerItem> dataCache = null;
	private StatCollector statistics;

	public interface ScrollPositionListener {
		public void onLayoutMeasured(int[] vMin, int[] vMax);
	}

	private Handler handler = new RebangHandler(this);

	public void setScrollListener(FragmentRebang.ScrollPositionListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	public FragmentRebang.ScrollPositionListener scrollListener;
	/**
	 * autoPlayEnabled is re-read in onResume and onHiddenChanged; muted is re-read from the
	 * "setting"/"mute" preference in onResume.
	 */
	protected boolean autoPlayEnabled;
	private boolean cardVisible;
	private long lastClickTime;
	protected boolean muted;

	// Static accessors for the listener and handler classes
	public static long getLastClickTime(FragmentRebang rebang) {
		return rebang.lastClickTime;
	}

	/**
	 * Returns the stored value so a caller can assign and use it in one expression.
	 */
	public static long setLastClickTime(FragmentRebang rebang, long lastClickTime) {
		rebang.lastClickTime = lastClickTime;
		return lastClickTime;
	}

	public static void dispatchUserClick(FragmentRebang rebang, PoChannel channel) {
		rebang.navigateToUser(channel);
	}

	public static boolean setCardVisible(FragmentRebang rebang, boolean cardVisible) {
		rebang.cardVisible = cardVisible;
		return cardVisible;
	}

	public static boolean isCardVisible(FragmentRebang rebang) {
		return rebang.cardVisible;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
		File dir = VideoApplication.getVideoCacheDir();
		// The cache directory is created only when it is missing; a null directory is skipped.
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		dataCache = new OrmDao<BannerItem>();
		statistics = new StatCollector(true);
		// Exactly one of the two tasks runs, each on a new plain thread, chosen by
		// FeedViewBinder.shouldRefreshApp().
		boolean should = FeedViewBinder.shouldRefreshApp();
		if (should) {
			new Thread(new RebangRefreshTask(FragmentRebang.this)).start();
		} else {
			new Thread(new RebangLoadTask(FragmentRebang.this)).start();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_rebang, container, false);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Card clicks go to RebangSwipeListener, which is given this fragment.
		swipeView.setOnItemClickListener(new RebangSwipeListener(FragmentRebang.this));
		dataOverView = view.findViewById(R.id.dataover);
		goHomepageView = (TextView) view.findViewById(R.id.go_homepage);
		goHomepageView.setOnClickListener(this);
		titleTextView.setText(R.string.hot_rank_24hour);
		titleLeftTextView.setVisibility(View.GONE);

		loadingView.setVisibility(View.VISIBLE); // 加载中显示

		this.reload();
		if (noDataView != null) {
			noDataView.setOnClickListener(this);
		}
	}

	@Override
	public void onPause() {
		// The stopped flag is set before the base class pauses.
		isStopped = true;
		super.onPause();
		// resumeVideo runs first and pauseVideo last, so the card ends stopped, marked
		// user-stopped and showing its cover.
		resumeVideo();
		pauseVideo();
	}

	/*************************************
	 * VideoController and lifecycle impl
	 * 
	 *************************************/
	protected void pauseVideo() {
		// The cover is shown before playback stops; setUserStop(true) then marks the stop as
		// requested.
		if (currentItem != null && currentItem.mediaView != null) {
			showCoverState(currentItem);
			currentItem.mediaView.stopPlayback();
			currentItem.mediaView.setUserStop(true);
		}
	}

	private void resumeVideo() {
		if (currentItem != null && currentItem.mediaView != null) {
			currentItem.mediaView.start();
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		super.update(observable, data);
		// Observer codes as handled here: 9 clears isStopped; 13, 12, 10 and 8 pause playback;
		// "login_success" reloads.
		if (data.equals(9)) {
			isStopped = false;
		} else if (data.equals(13) || data.equals(12) || data.equals(10) || data.equals(8)) {
			pauseVideo();
		} else if (data.equals("login_success")) {
			this.reload();
		}
	}

	@Override
	public void onResume() {
		// The flag and both preferences are refreshed on every resume, before the base class's
		// onResume runs.
		isStopped = false;
		autoPlayEnabled = SessionHelper.isWifiAutoPlay(); // 是否只在Wi-Fi网络下自动播放
		muted = SessionHelper.getBooleanPref(requireAppContext(), "setting", "mute"); // 是否静音
		super.onResume();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		autoPlayEnabled = SessionHelper.isWifiAutoPlay();
		// Playback is paused when the fragment becomes visible again, not when it is hidden.
		if (!hidden && swipeView != null) {
			pauseVideo();
		}
	}

	private void showCoverState(VideoItemHolder holder) {
		// Only videoBack and videoManual are null-checked; videoRetry and onlineLoading must also
		// exist in the holder.
		if (holder != null && holder.videoBack != null && holder.videoManual != null) {
			holder.videoBack.setVisibility(View.VISIBLE);
			holder.videoRetry.setVisibility(View.INVISIBLE);
			// 显示播放icon
			holder.videoManual.setVisibility(View.VISIBLE);
			holder.onlineLoading.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Same views as the cover state, except the loading spinner shows and the play icon hides.
	 */
	private void showPlayingState(VideoItemHolder holder) {
		if (holder != null && holder.videoBack != null && holder.videoManual != null) {
			holder.videoBack.setVisibility(View.VISIBLE);
			holder.videoRetry.setVisibility(View.INVISIBLE);
			holder.videoManual.setVisibility(View.INVISIBLE);
			holder.onlineLoading.setVisibility(View.VISIBLE);
		}
	}

	/****************************
	 * UI
	 *
	 ************************/
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.nodata:
			// The no-data view is swapped for the loading indicator before the reload starts.
			noDataView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			reload();
			break;
		case R.id.go_homepage:
			((FragmentTabsActivity) getActivity()).bottomFeedLay.performClick();
			break;
		}
	}

	private void showEmptyState() {
		swipeView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		if (noDataView != null) {
			noDataView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void handleResult(List<PoChannel> result, String errorMsg) {
		super.handleResult(result, errorMsg);
		// Once the base class reports the end of data, refreshEmptyState swaps in the end-of-data
		// view.
		if (endReached) {
			refreshEmptyState();
		}
	}

	@Override
	public void onLoadFinished() {
		// Only an error message leads to the empty state here; other outcomes are handled by
		// refreshEmptyState.
		if (StringUtils.isNotEmpty(errorMessage)) {
			showEmptyState();
		}
	}

	public void hideCover(VideoItemHolder holder) {
		// The given holder's root is hidden and animated; when it or its root is null, currentItem
		// is used instead.
		if (holder != null && holder.rootView != null) {
			holder.rootView.setVisibility(View.GONE);
			AnimHelper.showTipsAnim(getActivity(), holder.rootView);
		} else if (currentItem != null && currentItem.rootView != null) {
			currentItem.rootView.setVisibility(View.GONE);
			AnimHelper.showTipsAnim(getActivity(), currentItem.rootView);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PoChannel PoChannel = items.get(position);
		Logger.log("FragmentRebang  pos = " + position + "relation  =" + PoChannel.relation);
		VideoController controller = null;
		FragmentRebang.RebangItemHolder holder = null;
		View view = convertView;
		// A fresh card stores its controller as the default tag and its RebangItemHolder under
		// R.id.video_bottom_layout. A recycled card reads both back, and if it has no controller
		// the holder stays null and bindItem returns early.
		if (view == null) {
			view = LayoutInflater.from(hostActivity).inflate(R.layout.video_item_rebang, parent, false);
			VideoItemHolder holder0 = new VideoItemHolder(view);
			holder0.mediaView.setOnTouchEvent(true);
			controller = new VideoController(getActivity(), view, "rebang", requestCode);
			controller.bindListeners(position, PoChannel, null);
			holder = new FragmentRebang.RebangItemHolder(view);
			view.setTag(controller);
			view.setTag(R.id.video_bottom_layout, holder);
		} else {
			controller = (VideoController) view.getTag();
			if(controller != null){
				controller.getViews();
				holder = (FragmentRebang.RebangItemHolder) view.getTag(R.id.video_bottom_layout);
				controller.restoreListeners(controller.getViews(), position, PoChannel, null);
				controller.restoreListeners(controller.getViews(), position, PoChannel, null);
			}
		}
		bindItem(controller, holder, PoChannel, position);
		return view;
	}

	@Override
	public void reload() {
		// Order matters: flag the refresh, stop playback, reset the position, show only the
		// loading view, then let the base class reload.
		refresh = true;
		pauseVideo();
		currentPosition = 0;
		loadingView.setVisibility(View.VISIBLE);
		swipeView.setVisibility(View.GONE);
		noDataView.setVisibility(View.GONE);
		super.reload();
	}

	public class RebangItemHolder {
		public RelativeLayout container;
		public SimpleDraweeView cover;
		public TextView nickname;
		public ImageView sinaV;
		public TextView content;
		public TextView playCount;
		public TextView relation;

		public RebangItemHolder(View item) {
			container = (RelativeLayout) item.findViewById(R.id.rebang_bottom);
			cover = (SimpleDraweeView) item.findViewById(R.id.icon);
			sinaV = (ImageView) item.findViewById(R.id.sina_v);
			nickname = (TextView) item.findViewById(R.id.nickname);
			content = (TextView) item.findViewById(R.id.video_content);
			playCount = (TextView) item.findViewById(R.id.redu);
			relation = (TextView) item.findViewById(R.id.relation);
		}

	}

	/**
	 * Each clickable part of the card carries its row position as a boxed Integer.
	 */
	private void setItemTags(VideoItemHolder holder, FragmentRebang.RebangItemHolder subHolder, int position) {
		holder.playItem.setTag(Integer.valueOf(position));
		holder.videoBack.setTag(Integer.valueOf(position));
		subHolder.cover.setTag(Integer.valueOf(position));
		subHolder.relation.setTag(Integer.valueOf(position));
		subHolder.nickname.setTag(Integer.valueOf(position));
		subHolder.content.setTag(Integer.valueOf(position));
	}

	public void bindItem(VideoController controller, FragmentRebang.RebangItemHolder layoutHolder, PoChannel model, int position) {
		// Binding stops early when the controller, layout holder or controller views are missing;
		// the item tags are set before the null model check.
		if(controller == null || layoutHolder == null){
			return;
		}
		VideoItemHolder holder = controller.getViews();
		if (holder == null) {
			return;
		}
		setItemTags(holder, layoutHolder, position);
		holder.playItem.setVisibility(View.VISIBLE);
		if (holder == null || model == null) {
			return;
		}

		holder.goodAnimation.setVisibility(View.INVISIBLE);
		String imageUrl = model.ownerIcon;
		String nick = model.ownerNick;
		// An empty owner icon URL falls back to the bundled head_72 avatar.
		if (!StringUtils.isEmptyText(imageUrl)) {
			layoutHolder.cover.setImageURI(Uri.parse(imageUrl));
		} else {
			layoutHolder.cover.setImageResource(R.drawable.head_72);
		}

		FeedViewBinder.setBigVerifiedIcon(layoutHolder.sinaV, model.ownerOrgVerified, model.verified);
		layoutHolder.nickname.setText(nick);

		String videoContent = "";
		if (StringUtils.isNotEmpty(model.title)) {
			videoContent = model.title;
		}
		String content = videoContent;
		// An empty title hides the text with INVISIBLE, keeping its space; otherwise emoji codes
		// are converted to a Spannable.
		if (StringUtils.isEmptyText(content)) {
			layoutHolder.content.setVisibility(View.INVISIBLE);
		} else {
			layoutHolder.content.setVisibility(View.VISIBLE);
			Spannable emojiText = EmojiUtils.toEmojiText(getActivity(), content);
			layoutHolder.content.setText(emojiText);
		}

		FeedViewBinder.bindCoverImage(getActivity(), holder, model, DensityUtils.dpToPx(getActivity(), 30));

		FeedViewBinder.hideBadge(getActivity(), holder, model);
		layoutHolder.playCount.setText(StringUtils.intToString(model.viewCount));
		// Relation 4 hides the button; any other value stores the model under R.id.data and
		// applies the compact style for that relation and user.
		if (model.relation == 4) {
			layoutHolder.relation.setVisibility(View.GONE);
		} else {
			layoutHolder.relation.setVisibility(View.VISIBLE);
			layoutHolder.relation.setTag(R.id.data, model);
			RelationButtonBinder.applyCompactRelationStyle(getActivity(), layoutHolder.relation, model.relation, model.userSuid);
		}
		// Only the first card drives playback; every other card is bound in the cover state.
		if (position == 0) {
			this.currentItem = holder;

			// The "isHotTip" preference defaults to true. When false, a layout listener is
			// attached and the card shows its cover without autoplay. When true, a tip is shown
			// once for logged-in users, then autoplay may start.
			if (!SessionHelper.getBooleanPrefWithDefault(getActivity(), "hot", "isHotTip", true)) {
				ViewTreeObserver observer = layoutHolder.relation.getViewTreeObserver();
				if (observer != null) {
					observer.addOnGlobalLayoutListener(new RebangLayoutListener(FragmentRebang.this, holder));
				}
				showCoverState(holder);
			} else {
				if (StringUtils.isNotEmpty(VideoApplication.getToken())) {
					SessionHelper.showHotPraiseTipOnce(getActivity());
				}

				// Autoplay needs the setting and any connection; pauseVideo first stops the
				// previous card before this one is shown loading and started.
				if (autoPlayEnabled && NetworkUtils.isAnyNetworkConnected(getActivity())) {

					pauseVideo();
					showPlayingState(holder);
					playVideoAt(controller, position, model);
				} else {
					showCoverState(holder);
				}
			}
		} else {
			showCoverState(holder);
		}
	}

	private void playVideoAt(VideoController controller, int position, PoChannel model) {
		// Requires an attached activity; currentItem and currentPosition are updated before
		// playback so later pauses and scroll checks target this card.
		if(controller != null && model != null && getActivity() != null){
			currentItem = controller.getViews();
			currentPosition = position;
			controller.playVideo(model);
		}
	}

	private void navigateToUser(PoChannel model) {
		// A null model also ends in the network error toast, because both conditions share one
		// branch.
		if (NetworkUtils.isAnyNetworkConnected(getActivity()) && model != null) {
			Intent intent = new Intent(getActivity(), MyPage.class);
			intent.putExtra("suid", model.userSuid);
			intent.putExtra("nick", model.ownerNick);
			intent.putExtra("isBack", true);
			startActivity(intent);
		} else {
			CustomToast.showNetworkError();
		}
	}

	public void openVideoDetail(PoChannel channel, boolean showInput) {
		// A view is recorded under requestCode before the detail screen starts.
		if (statistics != null) {
			statistics.recordView(requestCode);
		}
		Intent intent = new Intent(getActivity(), VideoDetailActivity1.class);
		intent.putExtra("isShowInput", showInput);
		intent.putExtra("channel", channel);
		intent.putExtra("fromPage", requestCode);
		startActivity(intent);
	}

	private void refreshEmptyState() {
		// Three outcomes: end of data shows only the data-over view; no error keeps the list; an
		// error shows the empty state.
		if (endReached) {
			dataOverView.setVisibility(View.VISIBLE);
			swipeView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			noDataView.setVisibility(View.GONE);
		} else {
			if (StringUtils.isEmpty(errorMessage)) {
				// The loading view is forced on only when the list is empty and it is not already
				// visible.
				if (loadingView.getVisibility() != View.VISIBLE && getCount() == 0) {
					loadingView.setVisibility(View.VISIBLE);
				}
			} else {
				showEmptyState();
			}
		}
	}

	@Override
	public void onSuccess(Object object) {
		refreshEmptyState();
		pauseVideo();
	}

	@Override
	public void onFailure(Object object) {
		refreshEmptyState();
		pauseVideo();
	}

	@Override
	public void onScrolled(float dis, float min) {
		// Only a min above 20 pauses the current card; e.g. 25 pauses it, while 15 leaves it
		// playing.
		if (min > 20.0F) {
			updatePlayback(currentItem, getItem(currentPosition));// 重置播放状态
		}
	}

	private void updatePlayback(VideoItemHolder holder, PoChannel model) {
		if (holder == null || model == null) {
			return;
		}
		// Acts only on a playing card; the length label shows only when length is above 10 and at
		// most 60, e.g. 30 shows it, while 10 and 61 hide it.
		if (holder.mediaView.isPlaying()) {
			holder.mediaView.pause();
			holder.onlineLoading.setVisibility(View.GONE);
			holder.videoManual.setVisibility(View.VISIBLE);
			holder.videoLength.setVisibility(model.length <= 10 || model.length > 60 ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public List<PoChannel> loadPage(int offset, int pageSize) throws Exception {
		// The inherited pageIndex selects the page; the offset and pageSize parameters are not
		// used.
		List<PoChannel> data = FeedApi.getAscentChannel(pageIndex);

		// Statistics are recorded only while the fragment is visible to the user; a null result
		// counts as size 0.
		if (this.getUserVisibleHint() && statistics != null) {
			int size = data != null ? data.size() : 0;
			statistics.recordTimedEvent(requestCode, size);
			statistics.recordClick(requestCode);
		}

		return data;
	}
}
