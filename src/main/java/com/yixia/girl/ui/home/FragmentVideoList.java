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

import unnamed.SelectableList;
import unnamed.ViewHolder;
import unnamed.VideoBottomHolder;
import unnamed.PoChannel;
import unnamed.VideoItemClickListener;
import unnamed.VideoSelectListener;
import unnamed.VideoTopicClickListener;
import unnamed.AdverStatsHelper;
import unnamed.AvatarLoader;
import unnamed.DownloadLauncher;
import org.greenrobot.eventbus.EventBus;
import unnamed.FollowCache;
import unnamed.Logger;
import unnamed.NetworkUtils;
import unnamed.PraiseEvent;
import unnamed.PrefUtils;
import unnamed.RelationListener;
import unnamed.ScreenUtil;
import unnamed.StringUtils;
import org.greenrobot.eventbus.Subscribe;

public abstract class FragmentVideoList<T> extends FragmentPagePull<T>
implements RelationListener {
	protected boolean muted;
	public boolean autoPlay;

	public volatile int playingPosition = -1;
	public volatile ViewHolder currentItem;

    protected ListView listView;

    public List<MediaView> mediaViews = new ArrayList<MediaView>();

	@Override
	protected void onItemClicked(final AdapterView<?> parent, View view,
								 final int position, long id) {
	}
	/**
	 * 标示是否需要自动播放,当再次进入此页面的时候需要自动播放一次
	 */
	private boolean pendingAutoPlay = false;

	private int visibleChildIndex = 0;

	@Override
	public void onResult(int what, int resultCode, Object obj, String msg) {
	}

	private SelectableList.OnItemSelectListener holderCallback = new VideoSelectListener(this);

	private View.OnClickListener contentClickListener = new VideoTopicClickListener(this);

	private View.OnClickListener actionClickListener = new VideoItemClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
		screenHeight = ScreenUtil.getScreenHeight(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View inflate = inflater.inflate(
				R.layout.list_pull_and_down, container, false);
		return inflate;
	}
	private int firstVisibleIndex;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

        listView = (ListView) refresh;

		autoPlay = PrefUtils.isWifiAutoPlay();
		muted = PrefUtils.getBooleanPref(getContext(), "setting", "mute");
		FollowCache.getInstance().addObserver(this);
	}

	@Override
	public void onDestroyView() {
		FollowCache.getInstance().deleteObserver(this);
		super.onDestroyView();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		super.onScrollStateChanged(view, state);
		switch (state) {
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

		if(refresh != null && getCount() > 0 && loadOver && isPageVisible() && autoPlay){
			int firstPosition = refresh.getFirstVisiblePosition() - ((PullRefreshAndLoadMoreListView)refresh).getHeaderViewsCount();
			firstVisibleIndex = firstPosition <= 0 ? 0 : firstPosition;

			visibleChildIndex = firstPosition < 0 ? 1 : 0;
			View visibleChild = refresh.getChildAt(visibleChildIndex);
			if(visibleChild != null){
				visibleChild.getGlobalVisibleRect(visibleRect);
				if(visibleRect.bottom > 0 && visibleRect.bottom < screenHeight / 2 && visibleChild.findViewById(R.id.media_view) != null){
					visibleChildIndex = 1;
					firstVisibleIndex++;
				}
			}
		}

		if(!autoPlay){
			autoPlayIfVisible(currentItem);
		}
	}

	@Override
	public void onPause() {
		Log.d("FragmentVideoList ",  "onPause");
		super.onPause();
		resetCurrentItem();
		stopCurrentVideo();
	}

	private void stopCurrentVideo(){
		if(currentItem != null && currentItem.mediaView != null){
			currentItem.mediaView.unmute();
		}
	}

	private int[] location = new int[2];
	private int viewportHeight = ScreenUtil.getScreenHeight(getActivity());
	/**
	 * 视频滑出屏幕一半以上时停止播放
	 */
	private void autoPlayIfVisible(ViewHolder view){
		if(view != null && view.mediaView != null){
			view.mediaView.getLocationOnScreen(location);
			if(location[1] > 0 ){
				if(location[1] > screenHeight / 2){
					if(view.mediaView.isPlaying() || view.mediaView.canResume()){
						playingPosition = -1;
						view.mediaView.stopPlayback();
						showStillCover(view);
					}
				}
			}else if(location[1] < 0){
				int abs = Math.abs(location[1]);
				if(abs > viewportHeight/2 && (view.mediaView.isPlaying() || view.mediaView.canResume())){
					playingPosition = -1;
					view.mediaView.stopPlayback();
					showStillCover(view);
				}
			}
		}
	}

	public void resetCurrentItem(){
		if (this.currentItem != null && this.currentItem.mediaView != null){
			this.currentItem.mediaView.stopPlayback();
			this.currentItem.coverView.setVisibility(View.VISIBLE);
			this.currentItem.playButton.setVisibility(View.VISIBLE);
			this.currentItem.loadingView.setVisibility(View.INVISIBLE);
			this.currentItem.mediaView.setUserStop(true);
		}
	}

	@Override
	public void loadMoreIfNeeded() {
		resetCurrentItem();
		playingPosition = 0;
		super.loadMoreIfNeeded();
	}

	@Override
	public void handleResult(List<T> resultList, String action){
		if (refreshing) {
			pendingAutoPlay = true;
		}	
		super.handleResult(resultList, action);
	}

	private void showPlaceholder(ViewHolder holder){
		if(holder == null){
			return;
		}
		holder.playButton.setVisibility(View.INVISIBLE);
		holder.coverView.setVisibility(View.VISIBLE);
        holder.loadingView.setVisibility(View.VISIBLE);
        holder.bottomPlayLayout.setVisibility(View.INVISIBLE);
        holder.centerPlayLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * 显示播放封面，正式播放开始 之前的那个位置 ，只显示当前帧图片静图
	 */
	private void showStillCover(ViewHolder holder){
		if(holder == null){
			return;
		}
		holder.playButton.setVisibility(View.VISIBLE);
		holder.coverView.setVisibility(View.VISIBLE);
		holder.loadingView.setVisibility(View.INVISIBLE);
        holder.bottomPlayLayout.setVisibility(View.INVISIBLE);
        holder.centerPlayLayout.setVisibility(View.INVISIBLE);
	}

	public void playVisibleItem() {
		if(refresh == null){
			return;
		}
		View visibleChild = refresh.getChildAt(visibleChildIndex);
		playViewAt(visibleChild, firstVisibleIndex);
	}

	@Override
	public void onStart() {
		super.onStart();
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
					if (fs != null && StringUtils.isNotEmpty(fs.id)) {
						if (getActivity() != null && isAdded()) {
							if (StringUtils.isNotEmpty(event.pageId)
									&& !event.pageId.equals(pageId)) {
								if (fs.selfMark != event.praiseState || fs.mainCount != event.praiseCount) {
									fs.selfMark = event.praiseState;
									fs.mainCount = event.praiseCount;
									notifyItemsChanged();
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

	private PoChannel findItemById(String id){
		if(items == null || StringUtils.isEmpty(id)){
			return null;
		}

		for(T element : items){
			PoChannel item = (PoChannel) element;
			if(id.equals(item.id)){
				return item;
			}
		}

		return null;
	}

	private void playViewAt(View view, int realPos){
		if(view == null || view.getTag() == null){
			return;
		}
		Object tag = view.getTag();
		boolean samePosition = realPos == playingPosition;
		if(tag instanceof SelectableList && !samePosition){
			Log.d("FragmentVideoList ", "position=" + realPos);
			playingPosition = realPos;
			resetCurrentItem();
			currentItem = ((SelectableList) tag).getViews();
			PoChannel item = (PoChannel) getItem(realPos);
			if(item != null && item.mediaType != 1){
				((SelectableList) tag).playVideo(item);
			}
			else{
				showStillCover(currentItem);
			}
		}
	}

	public String getListType() {
		return "list";
	}
	public int getListCode() {
		return 10003;
	}
	@Override
	 public View getView(final int position, View convertView, ViewGroup parent) {
	  int itemViewType = getItemViewType(position);
	  final PoChannel item = (PoChannel) this.items.get(position);
	  VideoBottomHolder currentBottom;
	  SelectableList selectableList;
	  if (convertView == null) {
		convertView = View.inflate(getActivity(), R.layout.video_item_play, null);
        currentBottom = new VideoBottomHolder(convertView);

		selectableList = new SelectableList(getActivity(), convertView, getListType(), getListCode());
		selectableList.pageId = pageId;
        selectableList.bindListeners(position, item, currentBottom);
		selectableList.setPreparedFilter(holderCallback);
		bindClickListeners(selectableList.getViews(),currentBottom,item,position);

		convertView.setTag(selectableList);
		convertView.setTag(R.id.video_bottom_layout, currentBottom);
	  } else {
		selectableList = (SelectableList) convertView.getTag();
        currentBottom = (VideoBottomHolder) convertView.getTag(R.id.video_bottom_layout);
        selectableList.restoreListeners(selectableList.getViews(), position, item, currentBottom);
	   }

	  if (item.mediaType == 1){
		  showStillCover(selectableList.getViews());
	  }else{
		  autoPlayFirst(position,selectableList,item);
	  }

	  this.bindItem(itemViewType, selectableList.getViews(),currentBottom, item, position);
	  return convertView;
	 }
	private void autoPlayFirst(int position, SelectableList selectableList, PoChannel item){
		if(position != 0 || !pendingAutoPlay || !isPageVisible()){
			return;
		}

		if(autoPlay){
			currentItem = selectableList.getViews();
			pendingAutoPlay = false;
			resetCurrentItem();
			selectableList.playVideo((PoChannel) getItem(playingPosition));
		}else {
			showStillCover(selectableList.getViews());
		}
	}
	 	
	  private void tagViews(ViewHolder holder, VideoBottomHolder bottomHolder,int position){
		  holder.itemLayout.setTag(position);
		  holder.descriptionView.setTag(position);
		  holder.coverView.setTag(position);
		  holder.userHolder.layout.setTag(position);
		  holder.userHolder.avatar.setTag(position);
		  holder.userHolder.nickname.setTag(position);
		  holder.extraView.setTag(position);
		  holder.shareButton.setTag(position);
		  holder.menuButton.setTag(position);
		  bottomHolder.forwardButton.setTag(position);
		  bottomHolder.commentButton.setTag(position);
		  bottomHolder.likeButton.setTag(position);

		  if (holder.forwardHolder != null){
			  holder.forwardHolder.content.setTag(position);
			  holder.forwardHolder.cover.setTag(position);
			  holder.forwardHolder.origin.setTag(position);
			  holder.forwardHolder.originAuthor.setTag(position);
			  holder.forwardHolder.avatar.setTag(position);
			  holder.forwardHolder.nickname.setTag(position);
		  }
	  }
	  
	 public void bindItem(int viewType, ViewHolder viewHolder,VideoBottomHolder bottomHolder,PoChannel item, int position) {
		 if(viewHolder == null || bottomHolder == null){
			 return;
		 }

		 tagViews(viewHolder, bottomHolder, position);

		 viewHolder.itemLayout.setVisibility(View.VISIBLE);

		 if ((viewHolder == null) || (item == null)) {
			 return;
		 }

      	viewHolder.hintView.setVisibility(View.GONE);


		 bindVideoContent(viewHolder, item, position);
		 AvatarLoader.bindVideoInfo(getActivity(), viewHolder, item);
		 AvatarLoader.bindMentions(getActivity(), viewHolder.descriptionView, position, viewHolder.userHolder.layout);
		 AvatarLoader.bindCommentCount(getActivity(),bottomHolder.commentCountView,item.commentCount);
		 AvatarLoader.bindLikeState(getActivity(),bottomHolder.likeIcon,bottomHolder.likeCountView,item);
		 AvatarLoader.bindLiveTag(getActivity(), viewHolder.tagIcon, viewHolder.tagText, item.mediaType, item.liveStatus, false);


		 bottomHolder.commentCountView.setVisibility(View.VISIBLE);

		 showStillCover(viewHolder);
		 if (item.mediaType == 1){
			 showStillCover(viewHolder);
		 }else if (position == 0 && autoPlay && NetworkUtils.isAnyNetworkConnected(getActivity())){
			 showPlaceholder(viewHolder);
		 }else if (playingPosition != position){
			 showStillCover(viewHolder);
		 }
	}

	public void bindVideoContent(ViewHolder holder, PoChannel item, int position){
		if (item.type.equals("forward")) {
			holder.forwardHolder.layout.setVisibility(View.VISIBLE);
			holder.userHolder.layout.setVisibility(View.GONE);
			AvatarLoader.bindForwardInfo(getActivity(), holder, item, position);
		}else {
			holder.forwardHolder.layout.setVisibility(View.GONE);
			holder.userHolder.layout.setVisibility(View.VISIBLE);
			AvatarLoader.bindUserCard(getActivity(), holder.userHolder, item, true);
		}
	}

	private void bindClickListeners(ViewHolder holder, VideoBottomHolder bottom, PoChannel item, final int position){
		holder.userHolder.layout.setOnClickListener(actionClickListener);
		holder.userHolder.avatar.setOnClickListener(actionClickListener);
		holder.userHolder.nickname.setOnClickListener(actionClickListener);
		holder.descriptionView.setOnClickListener(actionClickListener);
		bottom.likeButton.setOnClickListener(actionClickListener);
		bottom.commentButton.setOnClickListener(actionClickListener);
		bottom.forwardButton.setOnClickListener(actionClickListener);
		holder.shareButton.setOnClickListener(actionClickListener);
		holder.menuButton.setOnClickListener(actionClickListener);
		if (holder.forwardHolder != null){
			holder.forwardHolder.content.setOnClickListener(actionClickListener);
			holder.forwardHolder.cover.setOnClickListener(actionClickListener);
			holder.forwardHolder.origin.setOnClickListener(actionClickListener);
			holder.forwardHolder.originAuthor.setOnClickListener(actionClickListener);
			holder.forwardHolder.nickname.setOnClickListener(actionClickListener);
		}
	}
	
	private void openVideoEditor(){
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
        AdverStatsHelper.sendEventWithParam(hostActivity,"CaptureEntrance", "clickType","LIVE");
	}
	 
	private void openDownloadPage(){
		try {
			DownloadLauncher.launch(getActivity());
		} catch (Exception e) {
			 e.printStackTrace();
		}
		AdverStatsHelper.sendEventWithParam(hostActivity,"CaptureEntrance", "clickType", "download");
	}

	public static void launchEditor(final FragmentVideoList<?> fragment) {
        fragment.openVideoEditor();
	}
}
