/*
 * A scrolling feed base class that turns list rows into inline video players and decides which
 * single row plays. Scroll callbacks in onScroll work out the row nearest the top. When scrolling
 * stops, playVisibleItem and playViewAt start that row's VideoController and stop the previous
 * holder through resetCurrentItem. The playingPosition and currentItem fields carry this state
 * between calls. getView and bindItem build or recycle rows and reset each one to a still cover.
 * After a pull-to-refresh, autoPlayFirst plays row 0. Like changes from other pages arrive as
 * EventBus events and update the matching item in place.
 */
package com.yixia.girl.ui.home;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yixia.girl.ui.base.fragment.FragmentPagePull;
import com.yixia.girl.ui.view.MediaView;
import com.yixia.girl.ui.view.listview.PullRefreshAndLoadMoreListView;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.VideoController;
import unnamed.VideoItemHolder;
import unnamed.VideoBottomHolder;
import unnamed.PoChannel;
import unnamed.VideoItemClickListener;
import unnamed.VideoSelectListener;
import unnamed.VideoTopicClickListener;
import unnamed.AdverStatsHelper;
import unnamed.AvatarLoader;
import unnamed.DownloadLauncher;
import org.greenrobot.eventbus.EventBus;
import unnamed.RelationNotifier;
import unnamed.Logger;
import unnamed.NetworkUtils;
import unnamed.PraiseEvent;
import unnamed.SessionHelper;
import unnamed.ResultCallback;
import unnamed.ScreenUtils;
import unnamed.StringUtils;
import org.greenrobot.eventbus.Subscribe;

public abstract class FragmentVideoList<T> extends FragmentPagePull<T>
implements ResultCallback {
	protected boolean muted;
	public boolean autoPlay;

	/**
	 * Data position, with headers excluded, of the row whose playback was last started. The value
	 * is -1 when nothing plays, so every real position differs from it and can be started.
	 */
	public volatile int playingPosition = -1;
	/**
	 * Holder of the row last started. resetCurrentItem stops it, and onPause and autoPlayIfVisible
	 * act on it.
	 */
	public volatile VideoItemHolder currentItem;

    protected ListView listView;

    public List<MediaView> mediaViews = new ArrayList<MediaView>();

	@Override
	protected void onListItemClick(final AdapterView<?> parent, View view,
								 final int position, long id) {
	}
	/**
	 * 标示是否需要自动播放,当再次进入此页面的时候需要自动播放一次
	 */
	private boolean pendingAutoPlay = false;

	/**
	 * Index among the ListView's currently attached child views, not a data position. onScroll
	 * sets it together with firstVisibleIndex, and playVisibleItem reads both.
	 */
	private int visibleChildIndex = 0;

	@Override
	public void onResult(int what, int resultCode, Object obj, String msg) {
	}

	/**
	 * These listeners are created once per fragment and shared by every row. The clicked row is
	 * found through the position tags that tagViews sets.
	 */
	private VideoController.PrepareFilter holderCallback = new VideoSelectListener(this);

	private View.OnClickListener contentClickListener = new VideoTopicClickListener(this);

	private View.OnClickListener actionClickListener = new VideoItemClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// The screen height is cached here and used as the half-screen threshold in onScroll and
		// autoPlayIfVisible.
		screenHeight = ScreenUtils.getScreenHeight(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View inflate = inflater.inflate(
				R.layout.list_pull_and_down, container, false);
		return inflate;
	}
	/**
	 * Header-excluded data position of the row chosen to play next, clamped to at least 0.
	 */
	private int firstVisibleIndex;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

        listView = (ListView) super.listView;

		// The auto-play and mute settings are read each time the view is created, so a settings
		// change only takes effect when the view is rebuilt.
		autoPlay = SessionHelper.isWifiAutoPlay();
		muted = SessionHelper.getBooleanPref(getContext(), "setting", "mute");
		// Paired with deleteObserver in onDestroyView, so the notifier holds this fragment only
		// while its view exists.
		RelationNotifier.getInstance().addObserver(this);
	}

	@Override
	public void onDestroyView() {
		RelationNotifier.getInstance().deleteObserver(this);
		super.onDestroyView();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		super.onScrollStateChanged(view, state);
		switch (state) {
		// Playback starts only when scrolling settles to idle, so rows passing by during a fling
		// are not each started.
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			playVisibleItem();
			break;

		default:
			break;
		}
	}
	Rect visibleRect = new Rect();
    private int screenHeight;
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

		// The play target is recomputed only once loading is finished, the page is visible,
		// auto-play is on and the list has data. Otherwise the last target is kept.
		if(listView != null && getCount() > 0 && loadOver && isPageVisible() && autoPlay){
			int firstPosition = listView.getFirstVisiblePosition() - ((PullRefreshAndLoadMoreListView)listView).getHeaderViewsCount();
			firstVisibleIndex = firstPosition <= 0 ? 0 : firstPosition;

			// A negative firstPosition means a header is still on screen as child 0, so the first
			// data row is child 1.
			visibleChildIndex = firstPosition < 0 ? 1 : 0;
			View visibleChild = listView.getChildAt(visibleChildIndex);
			if(visibleChild != null){
				visibleChild.getGlobalVisibleRect(visibleRect);
				// If the chosen row has media but less than half the screen of it remains visible,
				// the next row is chosen instead. For example, with one header and first visible
				// position 4, firstPosition is 3 and child 0 is used. If that child's bottom edge
				// is at 500 on a 1920 screen, 500 is below 960, so the choice moves to child 1 and
				// index 4.
				if(visibleRect.bottom > 0 && visibleRect.bottom < screenHeight / 2 && visibleChild.findViewById(R.id.media_view) != null){
					visibleChildIndex = 1;
					firstVisibleIndex++;
				}
			}
		}

		// Without auto-play nothing new is started, but a row the user started is still stopped
		// once it scrolls far enough away.
		if(!autoPlay){
			autoPlayIfVisible(currentItem);
		}
	}

	@Override
	public void onPause() {
		Log.d("FragmentVideoList ",  "onPause");
		super.onPause();
		// The current video is stopped and marked as user-stopped before leaving, so it is not
		// left playing in the background.
		resetCurrentItem();
		stopCurrentVideo();
	}

	private void stopCurrentVideo(){
		if(currentItem != null && currentItem.mediaView != null){
			currentItem.mediaView.unmute();
		}
	}

	private int[] location = new int[2];
	/**
	 * Captured once at construction with the context-free screen-height call. This is separate
	 * from screenHeight, which is set in onCreate.
	 */
	private int viewportHeight = ScreenUtils.getScreenHeight();
	/**
	 * 视频滑出屏幕一半以上时停止播放
	 */
	private void autoPlayIfVisible(VideoItemHolder view){
		if(view != null && view.mediaView != null){
			view.mediaView.getLocationOnScreen(location);
			// location[1] is the media view's top edge on screen. A top edge below the middle of
			// the screen counts as scrolled out downward.
			if(location[1] > 0 ){
				if(location[1] > screenHeight / 2){
					if(view.mediaView.isPlaying() || view.mediaView.canResume()){
						// Clearing playingPosition lets playViewAt start this same row again when
						// it returns into view.
						playingPosition = -1;
						view.mediaView.stopPlayback();
						showStillCover(view);
					}
				}
			}else if(location[1] < 0){
				// A negative top edge means the view extends above the screen. Playback stops once
				// more than half a screen height of it is above the top edge.
				int abs = Math.abs(location[1]);
				if(abs > viewportHeight/2 && (view.mediaView.isPlaying() || view.mediaView.canResume())){
					playingPosition = -1;
					view.mediaView.stopPlayback();
					showStillCover(view);
				}
			}
		}
	}

	/**
	 * Stops the current row and restores its cover and manual-play button. setUserStop(true)
	 * records the stop as deliberate. currentItem still points at the holder afterwards.
	 */
	public void resetCurrentItem(){
		if (this.currentItem != null && this.currentItem.mediaView != null){
			this.currentItem.mediaView.stopPlayback();
			this.currentItem.videoBack.setVisibility(View.VISIBLE);
			this.currentItem.videoManual.setVisibility(View.VISIBLE);
			this.currentItem.onlineLoading.setVisibility(View.INVISIBLE);
			this.currentItem.mediaView.setUserStop(true);
		}
	}

	@Override
	public void loadMoreIfNeeded() {
		resetCurrentItem();
		// Set after the reset, so row 0 counts as the playing row: playViewAt then skips position
		// 0, and bindItem's last branch does not force a cover on it.
		playingPosition = 0;
		super.loadMoreIfNeeded();
	}

	@Override
	protected void onDataLoaded(List<T> resultList, String action){
		if (refreshing) {
			// Only a pull-to-refresh arms auto-play of row 0. Pages from load-more do not.
			pendingAutoPlay = true;
		}	
		super.onDataLoaded(resultList, action);
	}

	/**
	 * Loading look used while a video is expected to start: the cover and spinner show, and the
	 * play button, seek bar and retry button are hidden.
	 */
	private void showPlaceholder(VideoItemHolder holder){
		if(holder == null){
			return;
		}
		holder.videoManual.setVisibility(View.INVISIBLE);
		holder.videoBack.setVisibility(View.VISIBLE);
        holder.onlineLoading.setVisibility(View.VISIBLE);
        holder.videoSeekBarLayout.setVisibility(View.INVISIBLE);
        holder.videoRetry.setVisibility(View.INVISIBLE);
	}

	/**
	 * 显示播放封面，正式播放开始 之前的那个位置 ，只显示当前帧图片静图
	 */
	private void showStillCover(VideoItemHolder holder){
		if(holder == null){
			return;
		}
		holder.videoManual.setVisibility(View.VISIBLE);
		holder.videoBack.setVisibility(View.VISIBLE);
		holder.onlineLoading.setVisibility(View.INVISIBLE);
        holder.videoSeekBarLayout.setVisibility(View.INVISIBLE);
        holder.videoRetry.setVisibility(View.INVISIBLE);
	}

	public void playVisibleItem() {
		if(listView == null){
			return;
		}
		// Uses the child index and data position computed in the last qualifying onScroll.
		View visibleChild = listView.getChildAt(visibleChildIndex);
		playViewAt(visibleChild, firstVisibleIndex);
	}

	@Override
	public void onStart() {
		super.onStart();
		// A new id is made on every start. Like events that carry this page's own id are then told
		// apart from those sent by other pages.
		pageId = UUID.randomUUID().toString();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	private String pageId;
	/**
	 * 其他页面点赞变化时，同步列表中对应视频的点赞状态
	 */
	@Subscribe(threadMode = ThreadMode.MAIN,sticky=true)
	public void onPraiseEvent(PraiseEvent event) {
		Logger.log("simon", "FragmentVideoList  onPraiseEvent>>>>>id:" + event.pageId + "|||||pageId>>>" + pageId);
		if(null != event){
			try {
				if(!StringUtils.isEmpty(event.itemId)) {
					PoChannel fs = findItemById(event.itemId);
					if (fs != null && StringUtils.isNotEmpty(fs.channelId)) {
						if (getActivity() != null && isAdded()) {
							// Events with an empty pageId, or with this page's own id, are
							// ignored. Only changes made elsewhere are copied in.
							if (StringUtils.isNotEmpty(event.pageId)
									&& !event.pageId.equals(pageId)) {
								// The adapter is refreshed only when the state or count actually
								// differs, which avoids needless redraws.
								if (fs.selfMark != event.praiseState || fs.mainCount != event.praiseCount) {
									fs.selfMark = event.praiseState;
									fs.mainCount = event.praiseCount;
									notifyDataSetChanged();
								}
							}
						}
					}
				}
			} catch (Exception e){
				Logger.error(""+e.getMessage());
			}
		}
	}

	/**
	 * Linear scan returning the first item whose channelId matches. Every element is cast to
	 * PoChannel, so subclasses are expected to hold PoChannel data.
	 */
	private PoChannel findItemById(String id){
		if(dataList == null || StringUtils.isEmpty(id)){
			return null;
		}

		for(T element : dataList){
			PoChannel item = (PoChannel) element;
			if(id.equals(item.channelId)){
				return item;
			}
		}

		return null;
	}

	/**
	 * Acts only on rows tagged with a VideoController, and only when the position differs from the
	 * one already playing. Re-selecting the same row therefore never restarts it.
	 */
	private void playViewAt(View view, int realPos){
		if(view == null || view.getTag() == null){
			return;
		}
		Object tag = view.getTag();
		boolean samePosition = realPos == playingPosition;
		if(tag instanceof VideoController && !samePosition){
			Log.d("FragmentVideoList ", "position=" + realPos);
			playingPosition = realPos;
			// The previous holder is stopped before currentItem is replaced. Otherwise two rows
			// could play at once.
			resetCurrentItem();
			currentItem = ((VideoController) tag).getViews();
			PoChannel item = (PoChannel) getItem(realPos);
			// Items with mediaType 1 are not played. They get the still cover only.
			if(item != null && item.mediaType != 1){
				((VideoController) tag).playVideo(item);
			}
			else{
				showStillCover(currentItem);
			}
		}
	}

	/**
	 * Passed to every VideoController that getView creates. Subclasses can override it to report a
	 * different list type and code.
	 */
	public String getListType() {
		return "list";
	}
	public int getListCode() {
		return 10003;
	}
	@Override
	 public View getView(final int position, View convertView, ViewGroup parent) {
	  // The item is read from dataList by the raw position passed in.
	  int itemViewType = getItemViewType(position);
	  final PoChannel item = (PoChannel) this.dataList.get(position);
	  VideoBottomHolder currentBottom;
	  VideoController selectableList;
	  // A new row builds its holders and attaches the shared listeners once. The controller is
	  // stored as the view's plain tag, which playViewAt reads, and the bottom holder is stored
	  // under the video_bottom_layout key.
	  if (convertView == null) {
		convertView = View.inflate(getActivity(), R.layout.video_item_play, null);
        currentBottom = new VideoBottomHolder(convertView);

		selectableList = new VideoController(getActivity(), convertView, getListType(), getListCode());
		selectableList.sourceTag = pageId;
        selectableList.bindListeners(position, item, currentBottom);
		selectableList.setPreparedFilter(holderCallback);
		bindClickListeners(selectableList.getViews(),currentBottom,item,position);

		convertView.setTag(selectableList);
		convertView.setTag(R.id.video_bottom_layout, currentBottom);
	  } else {
		selectableList = (VideoController) convertView.getTag();
        currentBottom = (VideoBottomHolder) convertView.getTag(R.id.video_bottom_layout);
        // A recycled row keeps its controller but is re-bound to the new position and item.
        selectableList.restoreListeners(selectableList.getViews(), position, item, currentBottom);
	   }

	  if (item.mediaType == 1){
		  showStillCover(selectableList.getViews());
	  }else{
		  // Row 0 may start playing here when a refresh has armed pendingAutoPlay.
		  autoPlayFirst(position,selectableList,item);
	  }

	  this.bindItem(itemViewType, selectableList.getViews(),currentBottom, item, position);
	  return convertView;
	 }
	private void autoPlayFirst(int position, VideoController selectableList, PoChannel item){
		// Acts only for row 0, only after a refresh, and only while the page is visible.
		if(position != 0 || !pendingAutoPlay || !isPageVisible()){
			return;
		}

		if(autoPlay){
			currentItem = selectableList.getViews();
			// The flag is cleared only when playback actually starts. With auto-play off it stays
			// armed, and row 0 keeps getting the cover.
			pendingAutoPlay = false;
			resetCurrentItem();
			playingPosition = position;
			selectableList.playVideo(item);
		}else {
			showStillCover(selectableList.getViews());
		}
	}
	 	
	  private void tagViews(VideoItemHolder holder, VideoBottomHolder bottomHolder,int position){
		  // Every clickable view carries its row position as its tag, so the shared click
		  // listeners can find the item.
		  holder.content.setTag(position);
		  holder.videoBack.setTag(position);
		  holder.mediaHelper.topLayout.setTag(position);
		  holder.mediaHelper.iconImage.setTag(position);
		  holder.mediaHelper.nicknameText.setTag(position);
		  holder.videoDes.setTag(position);
		  bottomHolder.moreText.setTag(position);
		  bottomHolder.moreLayout.setTag(position);
		  bottomHolder.bottomLayout.setTag(position);
		  bottomHolder.commentLayout.setTag(position);
		  bottomHolder.goodCountIcon.setTag(position);

		  if (holder.overlayHelper != null){
			  holder.overlayHelper.forwardText.setTag(position);
			  holder.overlayHelper.beForwardIcon.setTag(position);
			  holder.overlayHelper.beForwardLayout.setTag(position);
			  holder.overlayHelper.beForwardNickname.setTag(position);
			  holder.overlayHelper.forwardIcon.setTag(position);
			  holder.overlayHelper.forwardNickname.setTag(position);
		  }
	  }
	  
	 /**
	  * The row is reset to the still cover first, so a recycled view never keeps the previous
	  * row's loading or playing look. The branches below then refine it. An autoplay-eligible row
	  * 0 on a connected network shows the loading placeholder, because autoPlayFirst may be
	  * starting it.
	  */
	 public void bindItem(int viewType, VideoItemHolder viewHolder,VideoBottomHolder bottomHolder,PoChannel item, int position) {
		 if(viewHolder == null || bottomHolder == null){
			 return;
		 }

		 tagViews(viewHolder, bottomHolder, position);

		 viewHolder.rootView.setVisibility(View.VISIBLE);

		 if ((viewHolder == null) || (item == null)) {
			 return;
		 }

      	viewHolder.topLine.setVisibility(View.GONE);


		 bindVideoContent(viewHolder, item, position);
		 AvatarLoader.bindVideoInfo(getActivity(), viewHolder, item);
		 AvatarLoader.bindMentions(getActivity(), viewHolder.content, position, viewHolder.mediaHelper.topLayout);
		 AvatarLoader.bindCommentCount(getActivity(),bottomHolder.commentCount,item.commentCount);
		 AvatarLoader.bindLikeState(getActivity(),bottomHolder.goodCount,bottomHolder.goodCountIcon,item);
		 AvatarLoader.bindLiveTag(getActivity(), viewHolder.liveState, viewHolder.videoLength, item.mediaType, item.liveStatus, false);


		 bottomHolder.commentCount.setVisibility(View.VISIBLE);

		 showStillCover(viewHolder);
		 if (item.mediaType == 1){
			 showStillCover(viewHolder);
		 }else if (position == 0 && autoPlay && NetworkUtils.isAnyNetworkConnected(getActivity())){
			 showPlaceholder(viewHolder);
		 }else if (playingPosition != position){
			 showStillCover(viewHolder);
		 }
	}

	public void bindVideoContent(VideoItemHolder holder, PoChannel item, int position){
		// A "forward" item shows the forwarded-post panel in place of the author header. Any other
		// type shows the author card.
		if (item.type.equals("forward")) {
			holder.overlayHelper.forwardParentView.setVisibility(View.VISIBLE);
			holder.mediaHelper.topLayout.setVisibility(View.GONE);
			AvatarLoader.bindForwardInfo(getActivity(), holder, item, position);
		}else {
			holder.overlayHelper.forwardParentView.setVisibility(View.GONE);
			holder.mediaHelper.topLayout.setVisibility(View.VISIBLE);
			AvatarLoader.bindUserCard(getActivity(), holder.mediaHelper, item, true);
		}
	}

	/**
	 * Only the shared actionClickListener is used, with rows told apart by their view tags. The
	 * forward panel listeners are attached only when that panel exists.
	 */
	private void bindClickListeners(VideoItemHolder holder, VideoBottomHolder bottom, PoChannel item, final int position){
		holder.mediaHelper.topLayout.setOnClickListener(actionClickListener);
		holder.mediaHelper.iconImage.setOnClickListener(actionClickListener);
		holder.mediaHelper.nicknameText.setOnClickListener(actionClickListener);
		holder.content.setOnClickListener(actionClickListener);
		bottom.goodCountIcon.setOnClickListener(actionClickListener);
		bottom.commentLayout.setOnClickListener(actionClickListener);
		bottom.bottomLayout.setOnClickListener(actionClickListener);
		bottom.moreText.setOnClickListener(actionClickListener);
		bottom.moreLayout.setOnClickListener(actionClickListener);
		if (holder.overlayHelper != null){
			holder.overlayHelper.forwardText.setOnClickListener(actionClickListener);
			holder.overlayHelper.beForwardIcon.setOnClickListener(actionClickListener);
			holder.overlayHelper.beForwardLayout.setOnClickListener(actionClickListener);
			holder.overlayHelper.beForwardNickname.setOnClickListener(actionClickListener);
			holder.overlayHelper.forwardNickname.setOnClickListener(actionClickListener);
		}
	}
	
	private void openVideoEditor(){
        // If the package has a launch intent, it is opened. Otherwise the download page is shown.
        Intent launchIntentForPackage = null;
        if (hostActivity != null){
        	PackageManager packageManager = hostActivity.getPackageManager();
        	if (packageManager != null) {
        		launchIntentForPackage = packageManager.getLaunchIntentForPackage("com.yixia.videoeditor");
        	}
        	if (launchIntentForPackage != null) {
        		startActivity(launchIntentForPackage);
        	}else {
        		openDownloadPage();
        	}
        }
        // Sent whether or not hostActivity exists. On the fallback path, two events are recorded:
        // "download" from openDownloadPage first, then "LIVE".
        AdverStatsHelper.sendEventWithParam(hostActivity,"CaptureEntrance", "clickType","LIVE");
	}
	 
	private void openDownloadPage(){
		try {
			// A launch failure is only printed, and the stats event below is still sent.
			DownloadLauncher.launch(getActivity());
		} catch (Exception e) {
			 e.printStackTrace();
		}
		AdverStatsHelper.sendEventWithParam(hostActivity,"CaptureEntrance", "clickType", "download");
	}

	/**
	 * Static entry point that lets other classes trigger the private editor launch for a given
	 * fragment.
	 */
	public static void launchEditor(final FragmentVideoList<?> fragment) {
        fragment.openVideoEditor();
	}
}
