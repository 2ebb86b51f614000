/*
 * Drives a pull-to-refresh list of video feed rows that plays the row nearest the top of the
 * screen. onScroll records which list child and data position count as visible, and when scrolling
 * goes idle playVisibleVideo hands that child's VideoController the item at that position, after
 * stopping the controls of the previous currentHolder. playingPosition, currentHolder and the
 * autoPlayPending flag set by a refresh are shared between the scroll callbacks and getView, which
 * binds each row and can start row 0 itself right after a refresh. Rows whose liveStatus is 1 are
 * never played and get the idle controls from hidePlayButton instead.
 */
package com.yixia.girl.ui.home;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.girl.ui.base.fragment.FragmentPagePull;
import com.yixia.girl.ui.my.MyPage;
import com.yixia.girl.ui.view.MediaView;
import com.yixia.girl.ui.view.listview.PullRefreshAndLoadMoreListView;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.FeedViewBinder;
import unnamed.NetworkUtils;
import unnamed.ParsedItem;
import unnamed.RelationNotifier;
import unnamed.ResultCallback;
import unnamed.RewardItemClickListener;
import unnamed.RewardSelectListener;
import unnamed.ScreenUtils;
import unnamed.SessionHelper;
import unnamed.ToastHelper;
import unnamed.TopicClickListener;
import unnamed.VideoBottomHolder;
import unnamed.VideoController;
import unnamed.PoChannel;
import unnamed.VideoItemHolder;

public abstract class FragmentRewardVideoMineBase<T> extends
        FragmentPagePull<T> implements ResultCallback {

    /**
     * Holder of the row most recently handed a video; resetCurrentHolder and the pause path act on
     * it, and it is replaced whenever another row starts.
     */
    public volatile VideoItemHolder currentHolder;

    /**
     * Data position of the row being played, or -1 for none. playVideoAt ignores a request for
     * this same position, so setting -1 lets that row be started again, and onRefresh sets 0 so
     * autoPlayFirstItem plays item 0.
     */
    public volatile int playingPosition = -1;

    /**
     * Read from SessionHelper.isWifiAutoPlay in onViewCreated; it gates the visible-row tracking
     * in onScroll, the start in autoPlayFirstItem and the loading state for row 0 in
     * bindVideoItem.
     */
    public boolean autoPlayEnabled;

    protected boolean muted;

    protected ListView listView;

    public List<MediaView> mediaViews = new ArrayList<MediaView>();

    /**
     * Set only when data arrives from a refresh and cleared by autoPlayFirstItem, so appended
     * pages never restart playback.
     */
    private boolean autoPlayPending = false;

    /**
     * List child index and data position picked by onScroll and read by playVisibleVideo; they
     * keep their last values (initially 0 and 0) whenever onScroll skips its update.
     */
    private int childIndex = 0;

    private int visiblePosition;

    /**
     * Output buffers reused on every scroll callback.
     */
    Rect visibleRect = new Rect();

    private int[] location = new int[2];

    /**
     * Measured from the activity in onCreate; half of it is the threshold for switching to the
     * next row and for stopping a row that drifted below the middle.
     */
    private int windowHeight;

    private int displayHeight = ScreenUtils.getScreenHeight();

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        windowHeight = ScreenUtils.getScreenHeight(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list_pull_and_down, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Narrows the superclass list into this class's own listView field, which hides the
        // inherited one for the code below.
        listView = (ListView) super.listView;
        autoPlayEnabled = SessionHelper.isWifiAutoPlay();
        muted = SessionHelper.getBooleanPref(getContext(),
                "setting", "mute");
        // Must stay paired with the removal in onDestroy.
        RelationNotifier.getInstance().addObserver(this);
    }

    public void onDestroy() {
        RelationNotifier.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);

        switch (scrollState) {
            // Only the idle state starts playback, so a video is chosen once the list stops rather
            // than on every frame of a fling or drag.
            case OnScrollListener.SCROLL_STATE_IDLE:
                playVisibleVideo();
                break;

            case OnScrollListener.SCROLL_STATE_FLING:
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                break;
        }
    }

    // 获取当前显示的item的position
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // The visible-row tracking runs only when the list has rows, the page is active and shown
        // to the user, and auto-play is on.
        if (listView != null && getCount() > 0 && pageActive && getUserVisibleHint() && autoPlayEnabled) {
            // Subtracting the header count turns a list position into a data position. With one
            // header: list position 0 gives -1, so position 0 and child 1 (the header is child 0);
            // list position 5 gives position 4 and child 0.
            int firstPosition = listView.getFirstVisiblePosition()
                    - ((PullRefreshAndLoadMoreListView) listView)
                    .getHeaderViewsCount();
            visiblePosition = firstPosition <= 0 ? 0 : firstPosition;
            childIndex = firstPosition < 0 ? 1 : 0;
            View view1 = listView.getChildAt(childIndex);
            if (view1 != null) {
                view1.getGlobalVisibleRect(visibleRect);
                // A top child with a media view whose visible bottom lies in the upper half of the
                // window is mostly scrolled off, so the next child and position are used. With
                // windowHeight 1920, a bottom at 700 is below 960 and moves the choice down one
                // row.
                if (visibleRect.bottom > 0
                        && visibleRect.bottom < windowHeight / 2
                        && view1.findViewById(R.id.media_view) != null) {
                    childIndex = 1;
                    visiblePosition = visiblePosition + 1;
                }
            }
        }

        // With auto-play off nothing is started by scrolling, but a video the user started is
        // still stopped once it leaves the screen.
        if (!autoPlayEnabled) {
            stopIfOffscreen(currentHolder);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resetCurrentHolder();
        pauseCurrentVideo();
    }

    private void pauseCurrentVideo() {
        if (currentHolder != null && currentHolder.mediaView != null) {
            currentHolder.mediaView.unmute();
        }
    }

    /**
     * Stops a holder's video when its media view's top is below the middle of the window, or above
     * the screen top by more than half the display height. Only a video that is playing or can
     * resume is stopped, and playingPosition is cleared so the row can be started again.
     */
    private void stopIfOffscreen(VideoItemHolder holder) {
        if (holder != null && holder.mediaView != null) {
            holder.mediaView.getLocationOnScreen(location);
            if (location[1] > 0 && location[1] > windowHeight / 2) {
                if (holder.mediaView.isPlaying()
                        || holder.mediaView.canResume()) {
                    playingPosition = -1;
                    holder.mediaView.stopPlayback();
                    hidePlayButton(holder);
                }
            } else if (location[1] < 0
                    && Math.abs(location[1]) > displayHeight / 2) {
                if (holder.mediaView.isPlaying() || holder.mediaView.canResume()) {
                    playingPosition = -1;
                    holder.mediaView.stopPlayback();
                    hidePlayButton(holder);
                }
            }
        }
    }

    /**
     * Stops playback, brings back the cover and manual play views, hides the loading indicator and
     * marks the stop as user-made; currentHolder itself is kept.
     */
    public void resetCurrentHolder() {
        if (currentHolder != null && currentHolder.mediaView != null) {
            currentHolder.mediaView.stopPlayback();
            currentHolder.videoBack.setVisibility(View.VISIBLE);
            currentHolder.videoManual.setVisibility(View.VISIBLE);
            currentHolder.onlineLoading.setVisibility(View.INVISIBLE);
            currentHolder.mediaView.setUserStop(true);
        }
    }

    @Override
    public void onRefresh() {
        resetCurrentHolder();
        playingPosition = 0;
        super.onRefresh();
    }

    @Override
    public void onDataLoaded(List<T> data, String cursor) {
        // Only a refresh re-arms the row-0 start in getView, and the flag must be set before the
        // superclass delivers the rows.
        if (refreshing) {
            autoPlayPending = true;
        }
        super.onDataLoaded(data, cursor);
    }

    /**
     * Loading state: manual button hidden, cover and loading indicator shown, retry and seek bar
     * hidden.
     */
    private void showPlayButton(final VideoItemHolder holder) {
        if (holder != null) {
            holder.videoManual.setVisibility(View.INVISIBLE);
            holder.videoBack.setVisibility(View.VISIBLE);
            holder.onlineLoading.setVisibility(View.VISIBLE);
            holder.videoRetry.setVisibility(View.INVISIBLE);
            holder.videoSeekBarLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Idle state: manual button and cover shown, loading, retry and seek bar hidden.
     */
    private void hidePlayButton(final VideoItemHolder holder) {
        if (holder != null) {
            holder.videoManual.setVisibility(View.VISIBLE);
            holder.videoBack.setVisibility(View.VISIBLE);
            holder.onlineLoading.setVisibility(View.INVISIBLE);
            holder.videoRetry.setVisibility(View.INVISIBLE);
            holder.videoSeekBarLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void playVisibleVideo() {
        if (listView != null) {
            View view = listView.getChildAt(childIndex);
            playVideoAt(view, visiblePosition);
        }
    }

    /**
     * Acts only on rows tagged with a VideoController and only when position differs from
     * playingPosition. The item is cast to PoChannel, so the list data must hold PoChannel
     * objects; live items or a null item only get the idle controls.
     */
    private void playVideoAt(View view, final int position) {
        if (view != null && view.getTag() != null) {
            Object object = view.getTag();
            if (object instanceof VideoController) {
                if (position != playingPosition) {
                    playingPosition = position;
                    resetCurrentHolder();
                    currentHolder = ((VideoController) object)
                            .getViews();
                    T item = getItem(position);
                    if (item != null && ((PoChannel) item).liveStatus != 1) {
                        ((VideoController) object).playVideo((PoChannel) item);
                    } else {
                        hidePlayButton(currentHolder);
                    }
                }
            }
        }
    }

    /**
     * Shared by every row controller through setPreparedFilter in getView.
     */
    private VideoController.PrepareFilter itemActionListener = new RewardSelectListener(
            this);

    /**
     * Row holder adding rank and bonus text views, which getView always hides in this list.
     */
    class RewardRankHolder extends VideoController {

        TextView rankView;

        TextView bonusView;

        public RewardRankHolder(View view) {
            super(getActivity(), view, getListName(), getListTypeId());
            rankView = (TextView) view.findViewById(R.id.rank);
            bonusView = (TextView) view.findViewById(R.id.bonus);
        }
    }

    /**
     * Passed with getListTypeId to each row's VideoController constructor; subclasses override
     * both.
     */
    protected String getListName() {
        return "list";
    }

    protected int getListTypeId() {
        return 10003;
    }

    /**
     * A new row is inflated and both holders are stored as view tags; a recycled row takes them
     * back from its tags and rebinds listeners to the new position. Click listeners are attached
     * only on creation because they are shared and read the position from the tags that
     * setItemTags rewrites on every bind.
     */
    @SuppressWarnings("unchecked")
    public View getView(final int position, View convertView, ViewGroup parent) {
        RewardRankHolder holder;
        VideoBottomHolder bottomHolder = null;
        final int positionType = getItemViewType(position);
        ParsedItem item = (ParsedItem) dataList.get(position);

        if (convertView == null) {
            convertView = View.inflate(getActivity(), R.layout.fragment_reward_mine_video_item_play, null);
            bottomHolder = new VideoBottomHolder(convertView);
            holder = new RewardRankHolder(convertView);
            holder.bindListeners(position, item, bottomHolder);
            holder.setPreparedFilter(itemActionListener);
            setItemClickListeners(holder.getViews(), bottomHolder, (PoChannel) item, position);
            convertView.setTag(holder);
            convertView.setTag(R.id.video_bottom_layout, bottomHolder);
        } else {
            holder = (RewardRankHolder) convertView.getTag();
            bottomHolder = (VideoBottomHolder) convertView.getTag(R.id.video_bottom_layout);
            holder.restoreListeners(holder.getViews(), position, item, bottomHolder);
        }

        if (((PoChannel) item).liveStatus == 1) {
            hidePlayButton(holder.getViews());
        } else {
            autoPlayFirstItem(position, holder, (PoChannel) item);
        }

        bindVideoItem(positionType, holder.getViews(), bottomHolder, (PoChannel) item, position);

        holder.rankView.setVisibility(View.GONE);
        holder.bonusView.setVisibility(View.GONE);

        return convertView;
    }

    @SuppressWarnings("unchecked")
    private void autoPlayFirstItem(final int position, RewardRankHolder holder, PoChannel item) {
        // Runs only for row 0 after a refresh while the page is shown. With auto-play off the flag
        // stays set and only the idle controls are applied. currentHolder is replaced first, so
        // resetCurrentHolder clears this row's controls before it plays getItem(playingPosition),
        // which onRefresh set to 0.
        if (position == 0 && autoPlayPending && getUserVisibleHint()) {
            if (autoPlayEnabled) {
                currentHolder = holder
                        .getViews();
                autoPlayPending = false;
                resetCurrentHolder();
                holder.playVideo((PoChannel) getItem(playingPosition));
            } else {
                hidePlayButton(holder.getViews());
            }
        }
    }

    /**
     * Each clickable view carries the row's data position so the shared listeners can find the
     * item clicked.
     */
    private void setItemTags(VideoItemHolder holder, VideoBottomHolder bottomHolder, final int position) {
        holder.playItem.setTag(position);
        holder.content.setTag(position);
        holder.videoBack.setTag(position);
        bottomHolder.commentLayout.setTag(position);
        holder.mediaHelper.topLayout.setTag(position);
        holder.mediaHelper.iconImage.setTag(position);
        holder.mediaHelper.nicknameText.setTag(position);
        bottomHolder.bottomLayout.setTag(position);
        holder.videoDes.setTag(position);
        holder.topicLayout.setTag(position);
        holder.time.setTag(position);

        if (holder.overlayHelper != null) {
            holder.overlayHelper.forwardIcon.setTag(
                    position);
            holder.overlayHelper.forwardNickname.setTag(
                    position);
            holder.overlayHelper.beForwardIcon.setTag(position);
            holder.overlayHelper.beForwardNickname.setTag(position);
            holder.overlayHelper.forwardText.setTag(position);
            holder.overlayHelper.beForwardLayout.setTag(position);
        }
    }

    /**
     * hidePlayButton runs before the branches, so every row starts idle and only row 0, with
     * auto-play on and any network connected, is switched to the loading state; live rows stay
     * idle.
     */
    public void bindVideoItem(final int positionType, final VideoItemHolder holder,
                              VideoBottomHolder bottomHolder, final PoChannel item, final int position) {
        if (holder == null || bottomHolder == null) {
            return;
        }
        setItemTags(holder, bottomHolder, position);
        holder.playItem.setVisibility(View.VISIBLE);

        if (holder == null || item == null) {
            return;
        }

        holder.goodAnimation.setVisibility(View.GONE);

        bindMediaType(holder, item, position);

        holder.mediaHelper.relationText.setVisibility(View.GONE);

        FeedViewBinder.bindVideoInfo(getActivity(), holder, item);

        FeedViewBinder.bindMentions(getActivity(),
                holder.content, position, holder.mediaHelper.topLayout);

        FeedViewBinder.showTopics(getActivity(),
                item.topicInfo, holder.topicLayout, contentClickListener,
                holder.topicMoreShadow);

        FeedViewBinder.bindCommentCount(getActivity(),
                bottomHolder.commentCount, item.commentCount);

        FeedViewBinder.bindLikeState(getActivity(),
                bottomHolder.goodCount, bottomHolder.goodCountIcon, item);

        FeedViewBinder.bindLiveTag(getActivity(), holder.liveState, holder.liveTime,
                item.liveStatus, item.playLength, false);

        bottomHolder.commentCount.setVisibility(View.VISIBLE);
        hidePlayButton(holder);
        if (item.liveStatus == 1) {
            hidePlayButton(holder);
        } else if (position == 0 && autoPlayEnabled
                && NetworkUtils.isAnyNetworkConnected(getActivity())) {
            showPlayButton(holder);
        } else if (playingPosition != position) {
            hidePlayButton(holder);
        }

    }

    /**
     * A "forward" item shows the forward overlay and hides the user header; any other type shows
     * the user card. item.type must be non-null here.
     */
    protected void bindMediaType(final VideoItemHolder holder,
                                 final PoChannel item, final int position) {
        if (item.type.equals("forward")) {
            holder.overlayHelper.forwardLayout.setVisibility(View.VISIBLE);
            holder.mediaHelper.topLayout.setVisibility(View.GONE);
            FeedViewBinder.bindForwardInfo(getActivity(), holder,
                    item, position);
        } else {
            holder.overlayHelper.forwardLayout.setVisibility(View.GONE);
            holder.mediaHelper.topLayout.setVisibility(View.VISIBLE);
            FeedViewBinder.bindUserCard(getActivity(), holder.mediaHelper,
                    item, true);
        }
    }

    /**
     * Attached once per inflated row; every target view shares the same listener instance.
     */
    private void setItemClickListeners(final VideoItemHolder holder, VideoBottomHolder bottomHolder,
                                       PoChannel item, final int position) {
        holder.mediaHelper.topLayout.setOnClickListener(actionClickListener);
        holder.mediaHelper.iconImage
                .setOnClickListener(actionClickListener);
        holder.mediaHelper.nicknameText
                .setOnClickListener(actionClickListener);
        holder.content.setOnClickListener(actionClickListener);
        bottomHolder.commentLayout.setOnClickListener(actionClickListener);
        bottomHolder.bottomLayout.setOnClickListener(actionClickListener);
        holder.topicLayout.setOnClickListener(actionClickListener);
        holder.time.setOnClickListener(actionClickListener);
        if (holder.overlayHelper != null) {
            holder.overlayHelper.forwardIcon.setOnClickListener(actionClickListener);
            holder.overlayHelper.forwardNickname
                    .setOnClickListener(actionClickListener);
            holder.overlayHelper.beForwardIcon.setOnClickListener(actionClickListener);
            holder.overlayHelper.beForwardNickname.setOnClickListener(actionClickListener);
            holder.overlayHelper.beForwardLayout
                    .setOnClickListener(actionClickListener);
        }
    }

    /**
     * Single listener instances shared by all rows; they tell rows apart through the position
     * tags.
     */
    private View.OnClickListener contentClickListener = new TopicClickListener(this);

    private View.OnClickListener actionClickListener = new RewardItemClickListener(this);

    @Override
    public void onResult(int requestCode, int resultCode, Object obj,
                         String message) {

    }

    @Override
    protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Opens MyPage with the item owner's suid and nickname; with no connection or a null item it
     * shows the network error toast instead.
     */
    private void startUserPage(PoChannel item) {
        if (NetworkUtils.isAnyNetworkConnected(getActivity()) && item != null) {
            Intent intent = new Intent(getActivity(), MyPage.class);
            intent.putExtra("suid", item.userSuid);
            intent.putExtra("nick", item.ownerNick);
            intent.putExtra("isBack", true);
            startActivity(intent);
        } else {
            ToastHelper.showShortToastText(getString(R.string.networkerror));
        }
    }

    /**
     * Gives callers holding an instance access to the private startUserPage.
     */
    public static void openUserPage(FragmentRewardVideoMineBase base, PoChannel item) {
        base.startUserPage(item);
    }

    /**
     * Items that are not live, and a null video, open VideoDetailActivity1 with the channel and
     * the isShowInput flag.
     */
    public void openVideoDetail(PoChannel video, boolean isShowInput) {
        if (video != null && video.liveStatus == 1) {
            // live items only go through the login check
            if (SessionHelper.requireLoginDefault(getActivity())) {
            }
        } else {
            Intent intent = new Intent(getActivity(), VideoDetailActivity1.class);
            intent.putExtra("isShowInput", isShowInput);
            intent.putExtra("channel", video);
            startActivity(intent);
        }
    }
}
