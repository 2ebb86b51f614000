/*
 * Drives playback and interaction for one video row: it wraps the row's view in a VideoItemHolder,
 * builds one set of player, tap, seek and feed-bar listeners, and stores them as view tags so a
 * recycled row is rebound through restoreListeners without allocating new ones. The listeners
 * share controller state: seeking and paused gate progress drawing and auto-hide, hideHandler
 * hides the seek bar 3 s after the last interaction, and positionHandler clears the loading
 * overlay once playback advances. A tap toggles play or pause after a 250 ms wait, and a quicker
 * second tap likes the item instead.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.SeekBar;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.view.MediaView;
import com.yixia.star.R;

import java.util.HashMap;
import java.util.List;

public class VideoController {
    /**
     * Optional veto consulted in onPrepared; while it is null every prepared video is set up and
     * started.
     */
    private PrepareFilter preparedFilter;
    Context context;
    /**
     * Holder for the root view given to the constructor; most methods below dereference it without
     * a null check.
     */
    VideoItemHolder views;
    /**
     * Passed along with the item to the feed event and to PraiseTask when a logged-in user taps
     * like.
     */
    public String sourceTag;
    /**
     * Created lazily on the first guest like or unlike; it holds the channel ids a guest has liked
     * and enforces the guest like limit.
     */
    private LikeRecordManager likeStore;
    private boolean guestDisabled;
    /**
     * Records one exposure for pageIndex, once playback passes 3000 ms (see ProgressListener).
     */
    private StatCollector playTracker;
    private VideoCallback callback;
    /**
     * True while the user drags the seek bar; AutoHideHandler and ProgressListener both skip their
     * work while it is set.
     */
    boolean seeking = false;
    /**
     * Related items per channel id. It starts null, and while it is null completion always loops
     * the video and onPrepared starts no related load.
     */
    private HashMap<String, List<PoChannel>> relatedCache = null;
    private int[] screenLocation = new int[2];
    private int pageIndex = 0;
    /**
     * Started from onPrepared; re-posts itself every 200 ms until playback passes 200 ms, then
     * hides the controls.
     */
    private Handler positionHandler = new PositionCheckHandler(this);
    /**
     * Every auto-hide request uses message what 0, so removeMessages(0) cancels a pending hide
     * before a fresh 3 s one is posted.
     */
    private Handler hideHandler = new AutoHideHandler(this);
    /**
     * Set by a pause tap and cleared on resume or playVideo; it blocks auto-hide and stops
     * ProgressListener from drawing the thin bar.
     */
    boolean paused = false;
    private String videoId;

    /**
     * Builds the holder from the given view and a StatCollector; no listener is attached until
     * bindListeners is called.
     */
    public VideoController(Context context, View view, String videoId, int pageIndex) {
        super();
        this.pageIndex = pageIndex;
        this.videoId = videoId;
        this.context = context;
        views = new VideoItemHolder(view);
        playTracker = new StatCollector(true);
    }

    public VideoItemHolder getViews() {
        return views;
    }

    /**
     * First-time setup for a row: it creates one instance of each listener, loads it with this
     * position and item, registers it on the MediaView and controls, and stores it as a tag so
     * restoreListeners can find the same objects later. One ClickListener serves the video
     * surface, the start button, the layout and the back button, so all four share one double-tap
     * timer.
     */
    public void bindListeners(int position, final PoChannel item, final VideoBottomHolder holder) {
        PreparedListener prepared = new PreparedListener();
        ErrorListener error = new ErrorListener();
        CompletionListener complete = new CompletionListener();
        ProgressListener progress = new ProgressListener();
        ClickListener click = new ClickListener();
        BufferingListener buffering = new BufferingListener();
        InfoListener info = new InfoListener();
        SeekBarListener seekbar = new SeekBarListener();
        FullScreenClickListener fullScreen = new FullScreenClickListener();

        prepared.setData(views, position, item);
        error.setData(views, position);
        complete.setData(views, position, item);
        info.setHolder(views);
        progress.setData(views, item);
        click.setData(views, holder, item, position);
        buffering.setHolder(views);
        seekbar.setHolder(views);
        fullScreen.setData(views, item, position);

        // Without a holder or MediaView nothing is registered or tagged, and the listeners built
        // above are simply dropped.
        if (views != null && views.mediaView != null) {
            views.mediaView.setOnPreparedListener(prepared);
            views.mediaView.setOnCompletionListener(complete);
            views.mediaView.setOnErrorListener(error);
            views.mediaView.setOnClickListener(click);
            views.mediaView.setBufferUpdateListener(buffering);
            views.mediaView.setOnDurationListener(progress);
            views.mediaView.setOnInfoListener(info);
            views.videoSeekBar.setOnSeekBarChangeListener(seekbar);
            views.videoManual.setOnClickListener(click);
            views.videoLayout.setOnClickListener(click);
            views.videoBack.setOnClickListener(click);
            views.fullScreen.setOnClickListener(fullScreen);
            // The tag ids here are the keys restoreListeners reads back; they must stay in step
            // with that method.
            views.mediaView.setTag(R.id.video_onprepare_listener, prepared);
            views.mediaView.setTag(R.id.video_oncomplete_listener, complete);
            views.mediaView.setTag(R.id.video_onretryonclick_listener, error);
            views.mediaView.setTag(R.id.video_onduration_listener, progress);
            views.mediaView.setTag(R.id.video_onclick_listener, click);
            views.videoBack.setTag(R.id.video_back, click);
            views.mediaView.setTag(R.id.video_onbufferingupdate_listener, buffering);
            views.mediaView.setTag(R.id.video_oninfo_listener, info);
            views.videoSeekBar.setTag(R.id.video_onseekbar_listener, seekbar);
            views.fullScreen.setTag(R.id.full_screen, fullScreen);
        }

        // Like, more and retry listeners are wired only when the row has a bottom feed bar.
        if (holder != null) {
            bindFeedListeners(holder, item, views, position);
        }
    }

    /**
     * Rebinding path for a recycled row: it fetches the listener objects bindListeners tagged and
     * points them at the new holder, position and item. Each tag must already be set, since the
     * results are cast and called without null checks.
     */
    public void restoreListeners(VideoItemHolder views, int position, PoChannel item,
                                 VideoBottomHolder holder) {
        if (views != null && views.mediaView != null) {
            ((PreparedListener) views.mediaView.getTag(R.id.video_onprepare_listener)).setData(views,
                    position, item);
            ((ErrorListener) views.mediaView.getTag(R.id.video_onretryonclick_listener)).setData(
                    views,
                    position);
            ((CompletionListener) views.mediaView.getTag(R.id.video_oncomplete_listener))
                    .setData(views, position, item);
            ((InfoListener) views.mediaView.getTag(R.id.video_oninfo_listener)).setHolder(views);
            ((ProgressListener) views.mediaView.getTag(R.id.video_onduration_listener))
                    .setData(views, item);
            ((ClickListener) views.mediaView.getTag(R.id.video_onclick_listener)).setData(views,
                    holder, item,
                    position);
            ((BufferingListener) views.mediaView.getTag(R.id.video_onbufferingupdate_listener))
                    .setHolder(views);
            ((SeekBarListener) views.videoSeekBar.getTag(R.id.video_onseekbar_listener))
                    .setHolder(views);
            ((ClickListener) views.videoBack.getTag(R.id.video_back)).setData(views, holder, item,
                    position);
            ((FullScreenClickListener) views.fullScreen.getTag(R.id.full_screen)).setData(views,
                    item,
                    position);
        }
        // Feed-bar listeners are rebound the same way, only when a bottom holder is given.
        if (holder != null) {
            restoreFeedListeners(views, holder, item, position);
        }
    }

    public void setPreparedFilter(PrepareFilter preparedFilter) {
        this.preparedFilter = preparedFilter;
    }

    /**
     * Reached from the delayed single-tap message. Items with liveStatus 1 ignore taps; otherwise
     * the MediaView's user-stop flag is cleared before the play/pause toggle runs.
     */
    private void onSingleClick(VideoItemHolder views, int position, PoChannel item, View view) {
        Logger.log("VideoContrl singleOnClick");
        if (views == null || item == null || item.liveStatus == 1) {
            return;
        }
        views.mediaView.setUserStop(false);
        onPlayPauseClick(views, position, item, view);
    }

    /**
     * Tap handling chosen by player state. A resumable player restarts, hides the start button and
     * schedules the seek bar to hide in 3 s. A playing player first shows the seek bar on one tap;
     * a later tap while the bar is still visible pauses. Any other state loads the item from the
     * start through playVideo. Example: playing with the bar hidden, tap once and the bar appears;
     * tap again within 3 s and playback pauses with the start button shown.
     */
    private void onPlayPauseClick(final VideoItemHolder views, int position, PoChannel item, View view) {
        if (views != null && item != null) {
            if (views.mediaView.canResume()) {
                Logger.log("VideoContrl start");
                paused = false;
                hideBar();
                hideHandler.sendEmptyMessageDelayed(0, 3000);
                views.mediaView.start();
                views.onlineLoading.setVisibility(View.GONE);
                views.videoBack.setVisibility(View.GONE);
                views.videoLength.setVisibility(View.GONE);

            } else if (views.mediaView.isPlaying()) {
                Logger.log("VideoContrl pause");
                if (views.videoSeekBarLayout.getVisibility() == View.VISIBLE) {
                    // Cancelling the pending hide keeps the seek bar up while paused; the paused
                    // flag also stops AutoHideHandler if a message was already queued.
                    hideHandler.removeMessages(0);
                    showBar();
                    paused = true;
                    views.mediaView.pause();
                    views.onlineLoading.setVisibility(View.GONE);
                    views.videoLength.setVisibility(View.GONE);
                } else {
                    // The first tap while playing only reveals the bar at the current position and
                    // arms the 3 s auto-hide.
                    showSeekBar(views.mediaView.getCurrentPosition(), item);
                    hideHandler.sendEmptyMessageDelayed(0, 3000);
                }

            } else {
                playVideo(item);
            }
        }

    }

    /**
     * Double-tap like. Guests toggle a local record: an item with selfMark 0 is liked if the
     * record is below its limit, otherwise a dialog offers login; an item with any other mark is
     * unliked. For a logged-in user, when requireLoginDefault returns true, an unliked item is
     * liked by performing the feed like button's click, and the big heart animation plays whether
     * or not the item was already liked.
     */
    private void onLikeDoubleClick(final VideoItemHolder views, VideoBottomHolder holder,
                                   final PoChannel item) {
        Logger.logWithTag("XY", "doubleClick");
        if (!VideoApplication.isLoggedIn()) {
            if (item != null) {

                if (likeStore == null) {
                    likeStore = new LikeRecordManager();
                }
                // selfMark 6 is the liked state set below and 0 is unliked; any non-zero mark
                // takes the unlike branch.
                if (item.selfMark == 0) {
                    Logger.logWithTag("XY", "else isGuestLike");
                    if (likeStore.isBelowLimit("")) {
                        // A channel already in the record is not liked again, so the count cannot
                        // be raised twice.
                        if (!likeStore.hasLike("", item.channelId)) {
                            likeStore.addLike("", item.channelId);
                            views.goodAnimation.setImageResource(R.drawable.like_big);
                            LikeAnimationListener listener = new LikeAnimationListener();
                            listener.setHolder(views);
                            AnimHelper.zoomIn(context,
                                    views.goodAnimation, listener);
                            views.goodAnimation.setVisibility(View.VISIBLE);
                            // Marking the item liked sends the next double tap into the unlike
                            // branch.
                            item.selfMark = 6;
                            if (holder != null) {
                                holder.goodCountIcon.setImageResource(R.drawable.feed_like_checked);
                                Animation animation = AnimationUtils.loadAnimation(context,
                                        R.anim.like_in);
                                holder.goodCountIcon.setAnimation(animation);
                                holder.goodCount.setVisibility(View.VISIBLE);
                                item.mainCount++;
                                AvatarLoader.bindLikeState(context, holder.goodCount,
                                        holder.goodCountIcon, item);
                            }
                        }
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(context.getString(R.string.hint))
                                .setMessage(context.getString(R.string.like_more_20))
                                .setNegativeButton(context.getString(R.string.dialog_cancel),
                                        new DismissDialogListener(this))
                                .setPositiveButton(context.getString(R.string.login),
                                        new LoginDialogListener(this))
                                .create()
                                .show();
                    }
                } else {
                    // Unlike: the record entry is removed and the mark reset; with a bottom holder
                    // the icon reverts and mainCount drops by one, e.g. 11 to 10, before the count
                    // view is rebound.
                    likeStore.removeLike("", item.channelId);
                    item.selfMark = 0;
                    if (holder != null) {
                        holder.goodCountIcon.setImageResource(R.drawable.feed_like_default);
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.like_in);
                        holder.goodCountIcon.setAnimation(animation);
                        holder.goodCount.setVisibility(View.VISIBLE);
                        item.mainCount--;
                        AvatarLoader.bindLikeState(context, holder.goodCount,
                                holder.goodCountIcon, item);
                    }
                }

            }
        } else if (context != null && SessionHelper.requireLoginDefault(context)) {
            if (item != null && !guestDisabled) {
                SessionHelper.showVideoPraiseTipOnce(context);
                // Only an unliked item triggers the feed button and callback; a repeat double tap
                // on a liked item just replays the heart and never removes the like.
                if (item.selfMark != 6) {
                    AdverStatsHelper.sendDoubleClickGood(context);
                    if (holder != null) {
                        // performClick runs FeedLikeClickListener.onClick, which for a logged-in
                        // user posts the feed event and starts a PraiseTask.
                        holder.goodCountLayout.performClick();
                    }
                    if (callback != null) {
                        callback.onAction();
                    }
                }
                views.goodAnimation.setImageResource(R.drawable.like_big);
                LikeAnimationListener listener = new LikeAnimationListener();
                listener.setHolder(views);
                AnimHelper.zoomIn(context,
                        views.goodAnimation, listener);
                views.goodAnimation.setVisibility(View.VISIBLE);
                new ContextHolder(context);
            }
        }
    }

    /**
     * Creates the like, more and retry listeners, registers them and tags them under the ids
     * restoreFeedListeners reads back.
     */
    public void bindFeedListeners(VideoBottomHolder holder, PoChannel item, VideoItemHolder views,
                                  int position) {
        FeedLikeClickListener feedItem = new FeedLikeClickListener();
        MoreClickListener more = new MoreClickListener();
        RetryClickListener retry = new RetryClickListener();

        feedItem.setData(holder, item, views);
        retry.setData(item);
        more.setData(item, position);

        views.videoRetry.setTag(R.id.video_retry, retry);
        holder.moreLayout.setTag(R.id.more, more);
        holder.goodCountLayout.setTag(R.id.video_good_count_layout, feedItem);
        holder.moreLayout.setOnClickListener(more);
        views.videoRetry.setOnClickListener(retry);
        holder.goodCountLayout.setOnClickListener(feedItem);
    }

    /**
     * Reuses the tagged feed-bar listeners for a recycled row; when views, holder or item is null
     * the listeners keep their previous data.
     */
    public void restoreFeedListeners(VideoItemHolder views, VideoBottomHolder holder, PoChannel item,
                                     int position) {
        FeedLikeClickListener feedItem = (FeedLikeClickListener) holder.goodCountLayout
                .getTag(R.id.video_good_count_layout);
        MoreClickListener more = (MoreClickListener) holder.moreLayout.getTag(R.id.more);
        RetryClickListener retry = (RetryClickListener) views.videoRetry
                .getTag(R.id.video_retry);
        if (views != null && holder != null && item != null) {
            more.setData(item, position);
            retry.setData(item);
            feedItem.setData(holder, item, views);
        }
    }

    /**
     * Loading state shown while playback is requested: spinner and back overlay visible; start
     * button, retry and thin progress bar hidden.
     */
    public void showPlayingControls() {

        if (views != null) {
            views.videoManual.setVisibility(View.INVISIBLE);
            views.videoBack.setVisibility(View.VISIBLE);
            views.onlineLoading.setVisibility(View.VISIBLE);
            views.videoRetry.setVisibility(View.INVISIBLE);
            views.videoProgress.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Idle state after playback stops: start button and back overlay visible; spinner, retry and
     * seek bar layout hidden. Unlike showPlayingControls it does not check views for null.
     */
    public void showPausedControls() {

        views.videoManual.setVisibility(View.VISIBLE);
        views.videoBack.setVisibility(View.VISIBLE);
        views.onlineLoading.setVisibility(View.INVISIBLE);
        views.videoRetry.setVisibility(View.INVISIBLE);
        views.videoSeekBarLayout.setVisibility(View.INVISIBLE);

    }

    /**
     * Clears the overlay once the video is really playing. The videoBack check makes a second call
     * a no-op; callers are PositionCheckHandler and a looping completion.
     */
    public void hideControls() {

        if (views != null && views.videoBack.getVisibility() != View.INVISIBLE) {
            views.videoManual.setVisibility(View.INVISIBLE);
            views.videoBack.setVisibility(View.INVISIBLE);
            views.onlineLoading.setVisibility(View.INVISIBLE);
            views.videoRetry.setVisibility(View.INVISIBLE);
            views.videoLength.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Pushes a playback position in ms to whichever bar is showing. The thin bar is updated only
     * when microBar is true and the seek bar layout is not visible; the seek bar and its time
     * label update whenever the seek bar view itself is visible.
     */
    public void updateProgress(boolean microBar, int currentPosition) {

        if (microBar && views.videoSeekBarLayout.getVisibility() != View.VISIBLE) {
            views.videoProgress.setProgress(currentPosition);
            views.videoProgress.setVisibility(View.VISIBLE);
        }

        if (views.videoSeekBar.getVisibility() == View.VISIBLE) {
            views.videoSeekBar.setProgress(currentPosition);
            views.seekbarPresentTime.setText(SessionHelper.formatDuration(currentPosition,
                    views.mediaView.isLongVideo()));
        }

    }

    /**
     * Slides in the seek bar layout at the given position and hides the thin bar; nothing happens
     * if the layout is already visible. The full-screen button is shown only when the item's
     * liveStatus is 2 and removed otherwise.
     */
    public void showSeekBar(int currentPosition, PoChannel item) {
        if (views.videoSeekBarLayout.getVisibility() != View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.seekbar_in);
            views.videoSeekBarLayout.setAnimation(animation);
            views.videoSeekBarLayout.setVisibility(View.VISIBLE);
            views.videoSeekBar.setVisibility(View.VISIBLE);
            views.videoSeekBar.setProgress(currentPosition);
            views.videoProgress.setVisibility(View.INVISIBLE);
            views.seekbarPresentTime.setText(SessionHelper.formatDuration(currentPosition,
                    views.mediaView.isLongVideo()));
            views.fullScreen.setVisibility(item.liveStatus == 2 ? View.VISIBLE : View.GONE);
        }
    }

    private void showBar() {
        if (views.videoManual.getVisibility() != View.VISIBLE) {
            views.videoManual.setVisibility(View.VISIBLE);
        }
    }

    private void hideBar() {
        views.videoManual.setVisibility(View.INVISIBLE);
    }

    public void hideSeekBar() {
        Logger.log("VideoContrl hide seekbar");
        views.videoSeekBarLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Starts loading an item. sendHardwareAccelerated is called first on every call; then, only
     * with a non-null item and a network connection, paused and the user-stop flag are cleared,
     * the loading state is shown and the MediaView receives the share URL, channel id, video id
     * and stream sign. Setup continues in PreparedListener once the player is ready.
     */
    public void playVideo(final PoChannel item) {
        AdverStatsHelper.sendHardwareAccelerated(context, videoId, VideoApplication.getChannel(),
                false);
        // With a null item or no connection nothing changes on screen and no load starts.
        if (item != null && NetworkUtils.isAnyNetworkConnected(context)) {
            Logger.log("VideoContrl playVideo");
            paused = false;
            views.mediaView.setUserStop(false);
            showPlayingControls();
            views.mediaView.setVideoPath(item.buildShareUrl(), item.channelId, videoId,
                    item.streamSign);

        }

    }

    /**
     * Stops the MediaView and switches to the idle controls; MoreClickListener calls it on each
     * tap.
     */
    public void resumePlayback() {
        if (views != null && views.mediaView != null) {
            showPausedControls();
            views.mediaView.stopPlayback();
        }

    }

    /**
     * Lets the owner decide per holder and position whether a prepared video may start; returning
     * false skips all of onPrepared.
     */
    public interface PrepareFilter {

        boolean acceptPrepare(VideoItemHolder views, int position);
    }

    public interface VideoCallback {
        void onAction();
    }

    /**
     * Mirrors the player's buffer level onto the seek bar's secondary progress.
     */
    class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {

        private VideoItemHolder views;

        public void setHolder(VideoItemHolder views) {

            this.views = views;

        }

        @Override
        public void onBufferingUpdate(MediaPlayer media, int buffer) {
            if (views != null && views.videoSeekBar != null) {
                double temp = 0.01;
                temp = buffer * temp;
                double bu = views.mediaView.getDuration() * temp;
                views.videoSeekBar.setSecondaryProgress((int) bu);
            }
        }
    }

    /**
     * Loops the video at its end unless related items are available.
     */
    class CompletionListener implements MediaPlayer.OnCompletionListener {

        private VideoItemHolder views;
        private int position;
        private PoChannel item;

        private void setData(VideoItemHolder views, int position, PoChannel item) {

            this.item = item;
            this.views = views;
            this.position = position;

        }

        @Override
        public void onCompletion(MediaPlayer media) {

            boolean showRelated = relatedCache != null && relatedCache.size() > 0;
            showRelated = showRelated && item.length > 15;
            if (!showRelated) {
                hideControls();
                views.mediaView.start();
            }
        }
    }

    /**
     * Switches the row to its retry state when playback fails.
     */
    class ErrorListener implements MediaPlayer.OnErrorListener {

        private VideoItemHolder views;
        private int position;

        private void setData(VideoItemHolder views, int position) {

            this.views = views;
            this.position = position;

        }

        /**
         * Stops the player, shows retry and the back overlay, hides the start button and spinner,
         * and returns false, reporting the error as not handled.
         */
        @Override
        public boolean onError(MediaPlayer media, int arg1, int arg2) {
            views.mediaView.stopPlayback();
            views.videoManual.setVisibility(View.GONE);
            views.videoRetry.setVisibility(View.VISIBLE);
            views.videoBack.setVisibility(View.VISIBLE);
            views.onlineLoading.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * Like button in the feed bar. A guest tap runs the same local like/unlike toggle as the
     * double tap, with the like-limit dialog using the feed dialog listeners; a logged-in tap
     * posts the feed event and starts a PraiseTask for the item.
     */
    class FeedLikeClickListener implements View.OnClickListener {

        private VideoBottomHolder holder;
        private PoChannel item;
        private VideoItemHolder views;

        public void setData(VideoBottomHolder holder, PoChannel item, VideoItemHolder views) {
            this.holder = holder;
            this.item = item;
            this.views = views;
        }

        /**
         * Exposes the outer controller so the feed dialog listeners can reach its context.
         */
        VideoController getController() {
            return VideoController.this;
        }

        @Override
        public void onClick(View view) {
            NBSEventTrace.onClickEvent(view);
            if (!VideoApplication.isLoggedIn()) {
                if (item != null) {

                    if (likeStore == null) {
                        likeStore = new LikeRecordManager();
                    }
                    // selfMark 0 likes, within the guest limit; any other mark unlikes and lowers
                    // mainCount by one when a bottom holder exists.
                    if (item.selfMark == 0) {
                        Logger.logWithTag("XY", "else isGuestLike");
                        if (likeStore.isBelowLimit("")) {
                            if (!likeStore.hasLike("", item.channelId)) {
                                likeStore.addLike("", item.channelId);
                                views.goodAnimation.setImageResource(R.drawable.like_big);
                                LikeAnimationListener likeAnim = new LikeAnimationListener();
                                likeAnim.setHolder(views);
                                AnimHelper.zoomIn(context, views.goodAnimation,
                                        likeAnim);
                                views.goodAnimation.setVisibility(View.VISIBLE);
                                item.selfMark = 6;
                                if (holder != null) {
                                    holder.goodCountIcon
                                            .setImageResource(R.drawable.feed_like_checked);
                                    Animation animation = AnimationUtils.loadAnimation(context,
                                            R.anim.like_in);
                                    holder.goodCountIcon.setAnimation(animation);
                                    holder.goodCount.setVisibility(View.VISIBLE);
                                    item.mainCount++;
                                    AvatarLoader.bindLikeState(context, holder.goodCount,
                                            holder.goodCountIcon, item);
                                }
                            }
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle(context.getString(R.string.hint))
                                    .setMessage(context.getString(R.string.like_more_20))
                                    .setNegativeButton(context.getString(R.string.dialog_cancel),
                                            new FeedDismissDialogListener(this))
                                    .setPositiveButton(context.getString(R.string.login),
                                            new FeedLoginDialogListener(
                                                    this)).create()
                                    .show();
                        }
                    } else {
                        likeStore.removeLike("", item.channelId);
                        item.selfMark = 0;
                        if (holder != null) {
                            holder.goodCountIcon.setImageResource(R.drawable.feed_like_default);
                            Animation animation = AnimationUtils.loadAnimation(context,
                                    R.anim.like_in);
                            holder.goodCountIcon.setAnimation(animation);
                            holder.goodCount.setVisibility(View.VISIBLE);
                            item.mainCount--;
                            AvatarLoader.bindLikeState(context, holder.goodCount,
                                    holder.goodCountIcon, item);
                        }
                    }

                }
            } else {
                // The logged-in path changes no selfMark or count here; the holder, item and
                // source tag are handed to PraiseTask.
                new ContextHolder(context);
                AvatarLoader.postFeedEvent(sourceTag, item);
                new PraiseTask(context, holder, item, sourceTag).execute();
                SessionHelper.showVideoPraiseTipOnce(context);
            }
        }
    }

    /**
     * Follows buffering events from the player to show and hide the spinner.
     */
    class InfoListener implements MediaPlayer.OnInfoListener {

        private VideoItemHolder views;

        private void setHolder(VideoItemHolder views) {

            this.views = views;
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            Logger.log("VideoContrl info=" + what);
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    views.onlineLoading.setVisibility(View.VISIBLE);
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    views.onlineLoading.setVisibility(View.GONE);
                    if (views.videoSeekBarLayout.getVisibility() == View.VISIBLE) {
                        hideHandler.removeMessages(0);
                        hideHandler.sendEmptyMessageDelayed(0, 3000);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * Second stage of the heart animation shown on a like.
     */
    class LikeAnimationListener implements Animation.AnimationListener {

        VideoItemHolder views;

        public void setHolder(VideoItemHolder views) {

            this.views = views;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {

            final int distance = views.videoLayout.getMeasuredHeight() / 2;
            AnimHelper.fadeOutWithMove(context, views.goodAnimation, distance);
            views.goodAnimation.setVisibility(View.GONE);

        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * More button in the feed bar.
     */
    class MoreClickListener implements View.OnClickListener {

        private PoChannel item;
        private int position;

        public void setData(PoChannel item, int position) {

            this.item = item;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            NBSEventTrace.onClickEvent(view);
            new ContextHolder(context);
            resumePlayback();
            if (item.audio != null && item.audio.state == 0 || item.liveStatus <= 0) {
            }
        }
    }

    /**
     * Shared tap handler for the video surface, start button, layout and back button. It remembers
     * the last tap time to tell single from double taps; doubleClickPending is read by
     * DelayedClickHandler when the deferred single tap fires.
     */
    public class ClickListener implements View.OnClickListener {

        VideoItemHolder views;
        private VideoBottomHolder holder;
        PoChannel item;
        int position;

        boolean doubleClickPending = false;
        private long lastClickTime;

        public void setData(VideoItemHolder views, VideoBottomHolder holder, PoChannel item,
                            int position) {

            this.views = views;
            this.holder = holder;
            this.item = item;
            this.position = position;

        }

        public void onSingleClick(VideoItemHolder views, int position, PoChannel item, View view) {
            VideoController.this.onSingleClick(views, position, item, view);
        }

        public void onDoubleClick(VideoItemHolder views, PoChannel item) {
            VideoController.this.onLikeDoubleClick(views, holder, item);

        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            // a second click within 250 ms is a double click; otherwise the single click runs after the delay
            long clickTime = System.currentTimeMillis();
            // Example: taps at 1000 ms and 1180 ms. The first schedules a single tap for 1250; the
            // second is 180 ms later, sets doubleClickPending and likes at once, so the message at
            // 1250 is dropped.
            if ((clickTime - lastClickTime) <= 250) {
                doubleClickPending = true;
                onDoubleClick(views, item);
            } else {
                doubleClickPending = false;
                // A new handler per tap holds this listener and the tapped view; the pending flag
                // is read when the message arrives, not now.
                DelayedClickHandler handler = new DelayedClickHandler(this, v);
                Message message = new Message();
                handler.sendMessageDelayed(message, 250);
            }
            // Updated on every tap, so taps at 0, 200 and 400 ms give one scheduled single tap and
            // two double taps.
            lastClickTime = clickTime;
        }
    }

    /**
     * Full-screen button; a tap is only reported to the NBS event tracer.
     */
    public class FullScreenClickListener implements View.OnClickListener {

        private VideoItemHolder views;
        private PoChannel item;
        private int position;

        public void setData(VideoItemHolder views, PoChannel item, int position) {

            this.views = views;
            this.item = item;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
        }
    }

    /**
     * Fed playback positions by the MediaView; drives exposure statistics and progress drawing.
     */
    class ProgressListener implements MediaView.OnDurationListener {

        private VideoItemHolder views;
        private PoChannel item;
        private boolean reported = false;

        public void setData(VideoItemHolder views, PoChannel item) {

            this.views = views;
            this.item = item;
        }

        @Override
        public void onDurationChanged(int duration) {

            if (duration > 3000 && !reported) {
                reported = true;
                if (playTracker != null) {
                    playTracker.recordExposure(pageIndex);
                }
            }
            if (!seeking && views != null && views.videoBack.getVisibility() != View.VISIBLE
                    && item != null) {
                updateProgress(!paused, duration);
            }
        }
    }

    /**
     * Loads related items for the first argument's channel id in the background.
     */
    class RelatedLoadTask extends BaseAsyncTask<PoChannel, Void, Void> {

        @Override
        protected Void doInBackground(PoChannel... params) {
            if (params != null && params[0] != null) {

                List<PoChannel> items = TabsManager.logEvent(
                        params[0].channelId);
                if (items != null && items.size() > 0 && relatedCache != null) {
                    relatedCache.put(params[0].channelId, items);
                }

            }
            return null;
        }

    }

    /**
     * Retry button shown after a playback error.
     */
    class RetryClickListener implements View.OnClickListener {

        private PoChannel item;

        @Override
        public void onClick(View view) {
            NBSEventTrace.onClickEvent(view);

            showPlayingControls();
            playVideo(item);

        }

        public void setData(PoChannel item) {

            this.item = item;
        }
    }

    /**
     * Brackets a seek-bar drag with the shared seeking flag: set on touch start so progress
     * updates and auto-hide hold still, cleared on release.
     */
    class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

        private VideoItemHolder views;

        public void setHolder(VideoItemHolder views) {

            this.views = views;

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

            seeking = true;

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            if (views != null && views.mediaView != null) {
                // The 3 s auto-hide restarts from the moment of release.
                hideHandler.removeMessages(0);
                hideHandler.sendEmptyMessageDelayed(0, 3000);
                int progress = seekBar.getProgress();
                // Bar progress is a position in ms because onPrepared sets the max to the
                // duration, so it can go straight to seekTo.
                views.mediaView.seekTo(progress);
                // The label reads the player's position after the seek rather than the bar's
                // value.
                views.seekbarPresentTime.setText(SessionHelper.formatDuration(
                        views.mediaView.getCurrentPosition(),
                        views.mediaView.isLongVideo()));
                seeking = false;
            }

        }
    }

    /**
     * Sets up and starts a video once its player is ready.
     */
    class PreparedListener implements MediaPlayer.OnPreparedListener {

        private VideoItemHolder views;
        private int position;
        private PoChannel item;

        public void setData(VideoItemHolder views, int position, PoChannel item) {

            this.item = item;
            this.views = views;
            this.position = position;

        }

        @Override
        public void onPrepared(final MediaPlayer player) {

            boolean prepared = true;
            // A filter returning false skips everything below: the bars are not configured and the
            // video does not start.
            if (preparedFilter != null) {
                prepared = preparedFilter.acceptPrepare(views, position);
            }
            if (prepared) {

                final int duration = views.mediaView.getDuration();
                views.videoSeekBar.setMax(duration);
                boolean mute = SessionHelper.getBooleanPrefWithDefault(
                        context,
                        "setting", "mute", false);
                views.mediaView.setMute(mute);
                views.videoProgress.setMax(duration);
                boolean isLongVideo = views.mediaView.isLongVideo();
                views.seekbarPresentTime.setEms(isLongVideo ? 4 : 3);
                views.seekbarTotalTime.setEms(isLongVideo ? 4 : 3);
                views.seekbarPresentTime.setText(SessionHelper.formatDuration(0, isLongVideo));
                views.seekbarTotalTime.setText(SessionHelper.formatDuration(duration, isLongVideo));
                views.mediaView.requestFocus();
                // Alpha 0 makes the MediaView's background fully transparent.
                views.mediaView.setBackgroundColor(Color.argb(0, 255, 255, 255));
                views.mediaView.seekTo(0);
                views.mediaView.start();
                // The poll message carries the holder and position; PositionCheckHandler re-posts
                // it every 200 ms until playback passes 200 ms, then hides the overlay.
                Message message = new Message();
                message.obj = views;
                message.what = position;
                positionHandler.sendMessageDelayed(message, 200);
                // While relatedCache is null no related load starts, so completion keeps looping.
                if (relatedCache != null) {
                    RelatedLoadTask task = new RelatedLoadTask();
                    task.execute(item);
                }
            }
        }

    }

}
