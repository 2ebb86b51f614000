/*
 * Hosts the bottom editing panel of the video preview screen. It inflates five content panes
 * (filter, music, stick, theme and voice change) from layouts named in XML attributes, starts them
 * all hidden, and collapses by sliding the upper frame out with a hide animation. Sticker entries
 * come from merging mask filters cached in preferences, theme files on disk and a recommended
 * list. Each entry gets a box view whose download cover, tips icon and progress bar follow
 * download state held in maps keyed by item description or sort title. The static accessors let
 * the listener, animation and runnable helpers built with this layout read and change its private
 * state, such as animating, collapsed and the current theme.
 */
package com.yixia.girl.ui.record.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.girl.service.AssertService;
import com.yixia.girl.ui.record.VideoPreviewActivity2;
import com.yixia.girl.ui.view.CircularProgressBar;
import com.yixia.star.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.PrefsHelper;
import unnamed.ClickLockListener;
import unnamed.DensityUtils;
import unnamed.PasterSortInfo;
import unnamed.FileUtils;
import unnamed.ImageLoader;
import unnamed.MaskDownloadClickListener;
import unnamed.MediaObject;
import unnamed.PasterClickListener;
import unnamed.PasterInfo;
import unnamed.PreviewHideAnimationListener;
import unnamed.PreviewHideRunnable;
import unnamed.PreviewShowAnimationListener;
import unnamed.StickTypeClickListener;
import unnamed.ThemeFiles;

@SuppressLint("NewApi")
public class PreviewEditViewLayout extends RelativeLayout {

    /**
     * Panel state codes compared against currentState. They are public static but not final, so
     * any code can reassign them.
     */
    public static int STATE_UNSET = -1;
    public static int STATE_FILTER = 0;
    public static int STATE_STICK = 1;
    public static int STATE_MUSIC = 2;
    public static int STATE_THEME = 3;

    /**
     * Starts at STATE_UNSET (-1). The only access in this class is the static getCurrentState.
     */
    private int currentState = STATE_UNSET;
    private Context context;

    private EditCallback callback;
    /**
     * Animation length in milliseconds, read from attribute index 5 with a default of 300.
     * collapse also uses it as the delay before PreviewHideRunnable runs. It stays null in edit
     * mode and with the one-argument constructor.
     */
    private Integer duration;

    private Animation showAnimation;
    private Animation hideAnimation;

    private RelativeLayout aboveFrame;
    private RelativeLayout collapseView;
    private HorizontalScrollView stickScroll;

    private FrameLayout filterContainer;
    private FrameLayout stickContainer;
    private FrameLayout musicContainer;
    private FrameLayout themeContainer;
    private FrameLayout voiceContainer;
    public LinearLayout imgFilter;
    public LinearLayout imgStick;
    public LinearLayout imgMusic;
    public RelativeLayout imgChangeVoice;
    private ImageView voiceStarView;
    public LinearLayout textViewTheme;

    /**
     * Guards collapse against starting a second hide animation. collapse sets it to true, and
     * setAnimating can set it back.
     */
    private Boolean animating = false;
    private Boolean collapsed = false;
    public ThemeGroupLayout filters;
    public ThemeGroupLayout changeVoice;
    public LinearLayout sticks;
    public LinearLayout stickItemNameLayout;
    private ListView musicList;
    private RelativeLayout loadingLayout;
    private File themeDir;

    public RelativeLayout meihuaContainer;
    public int position;
    public CircularProgressBar progressBar;
    public DownloadProgressView downloadProgress;

    public ImageView topIcon;

    public ImageView bottomIcon;
    public ImageView coverView;
    public ImageView tipsView;
    public int selectedSortId;

    /**
     * selectableItems and textViews are only reset here, never filled. stickLayouts gains one
     * entry per createStickView call and is never trimmed in this class.
     */
    private ArrayList<RelativeLayout> selectableItems = new ArrayList<RelativeLayout>();
    private ArrayList<TextView> textViews = new ArrayList<TextView>();
    private ArrayList<FrameLayout> stickLayouts = new ArrayList<FrameLayout>();

    /**
     * Maps each sort title to its MediaObject entries. createDownloadView treats the size of the
     * inner map as the number of clips still pending.
     */
    private HashMap<String, HashMap<String, MediaObject>> themeDownloadMap = new HashMap<String, HashMap<String, MediaObject>>();
    private HashMap<String, MediaObject> stickMap = new HashMap<String, MediaObject>();
    private PasterSortInfo currentTheme;
    private HashMap<String, PasterSortInfo> themeMap = new HashMap<String, PasterSortInfo>();
    private ArrayList<MediaObject> stickList = new ArrayList<MediaObject>();
    /**
     * downloadProgressMap, downloadTipsMap and coverMap are keyed by item description.
     * createStickView rebinds their values to the views it builds, so a rebuilt row keeps showing
     * its download.
     */
    private HashMap<String, DownloadProgressView> downloadProgressMap = new HashMap<String, DownloadProgressView>();
    private HashMap<String, ImageView> downloadTipsMap = new HashMap<String, ImageView>();
    private HashMap<String, ImageView> coverMap = new HashMap<String, ImageView>();
    private HashMap<String, CircularProgressBar> circleProgressMap = new HashMap<String, CircularProgressBar>();
    private HashMap<String, Button> primaryButtons = new HashMap<String, Button>();
    private HashMap<String, Button> downloadButtons = new HashMap<String, Button>();
    /**
     * Last known progress, looked up by item description in createStickView and by sort title in
     * createDownloadView.
     */
    private HashMap<String, Integer> progressMap = new HashMap<String, Integer>();
    private ArrayList<ThemeView> themeViews = new ArrayList<ThemeView>();
    private ArrayList<MediaObject> recommendList = new ArrayList<MediaObject>();
    private int editIndex;

    /**
     * These listeners are built during field initialization, before the constructor body runs, and
     * each receives this layout.
     */
    View.OnClickListener maskClickListener = new StickTypeClickListener(this);

    View.OnClickListener downloadItemListener = new MaskDownloadClickListener(this);

    View.OnClickListener stickIconListener = new PasterClickListener(this);

    private View musicHeadView;

    private int margin;
    private TextView moreMusicSize;

    private HashMap<String, MediaObject> stickCache = new HashMap<String, MediaObject>();

    private VideoPreviewActivity2 activity;
    public int index = -1;
    boolean initialized = false;
    private boolean loaded = false;
    public HashMap<String, Boolean> downloadStates = new HashMap<String, Boolean>();
    private View.OnClickListener maskSelectedListener;
    private View.OnClickListener maskTypeListener;

    /**
     * The static methods that follow let the helper listener classes reach private fields and
     * methods. Each static setter returns the value it stored.
     */
    public static FrameLayout createStickViewFor(PreviewEditViewLayout layout, PasterInfo item) {
        return layout.createStickView(item);
    }

    public static RelativeLayout getAboveFrame(PreviewEditViewLayout layout) {
        return layout.aboveFrame;
    }

    public static Boolean setAnimating(PreviewEditViewLayout layout, Boolean animating) {
        layout.animating = animating;
        return animating;
    }

    public static PasterSortInfo setCurrentTheme(PreviewEditViewLayout layout, PasterSortInfo task) {
        layout.currentTheme = task;
        return task;
    }

    public static EditCallback getCallback(PreviewEditViewLayout layout) {
        return layout.callback;
    }

    public static Boolean setCollapsed(PreviewEditViewLayout layout, Boolean collapsed) {
        layout.collapsed = collapsed;
        return collapsed;
    }

    public static void updateThemeCacheFor(PreviewEditViewLayout layout, PasterSortInfo task) {
        layout.updateThemeCache(task);
    }

    public static int getCurrentState(PreviewEditViewLayout layout) {
        return layout.currentState;
    }

    public static void createDownloadViewFor(PreviewEditViewLayout layout, PasterSortInfo task) {
        layout.createDownloadView(task);
    }

    public static Boolean isAnimating(PreviewEditViewLayout layout) {
        return layout.animating;
    }

    public static Integer getDuration(PreviewEditViewLayout layout) {
        return layout.duration;
    }

    public static VideoPreviewActivity2 getActivity(PreviewEditViewLayout layout) {
        return layout.activity;
    }

    public static Context getLayoutContext(PreviewEditViewLayout layout) {
        return layout.context;
    }

    public static PasterSortInfo getCurrentTheme(PreviewEditViewLayout layout) {
        return layout.currentTheme;
    }

    public static HashMap<String, Button> getDownloadButtons(PreviewEditViewLayout layout) {
        return layout.downloadButtons;
    }

    public static ArrayList<PasterInfo> mergeStickListsOf(PreviewEditViewLayout layout) {
        return layout.mergeStickLists();
    }

    public static HorizontalScrollView getStickScroll(PreviewEditViewLayout layout) {
        return layout.stickScroll;
    }

    public static View.OnClickListener getMaskTypeListener(PreviewEditViewLayout layout) {
        return layout.maskTypeListener;
    }

    public static View.OnClickListener getMaskSelectedListener(PreviewEditViewLayout layout) {
        return layout.maskSelectedListener;
    }

    /**
     * Returns the primaryButtons map.
     */
    public static HashMap<String, Button> newMarksOf(PreviewEditViewLayout layout) {
        return layout.primaryButtons;
    }

    /**
     * Copies readState and newCount onto every cached sort whose non-null title equals sort.title,
     * then writes the whole list back. It does nothing when no list is cached.
     */
    public static void saveSortState(PreviewEditViewLayout layout, PasterSortInfo sort) {
        ArrayList<PasterSortInfo> cacheList = PrefsHelper.getPostickList();
        if (cacheList != null) {
            for (PasterSortInfo cacheSort : cacheList) {
                if (cacheSort.title != null && cacheSort.title.equals(sort.title)) {
                    cacheSort.readState = sort.readState;
                    cacheSort.newCount = sort.newCount;
                }
            }
            PrefsHelper.savePostickList(cacheList);
        }
    }

    /**
     * Clears the new-item count before persisting. For example, a sort with newCount 5 is stored
     * with 0 and its current readState.
     */
    public static void markSortViewed(PreviewEditViewLayout layout, PasterSortInfo sort) {
        sort.newCount = 0;
        saveSortState(layout, sort);
    }

    /**
     * Skips initView, so no panes, animations or attributes are set up. Fields such as
     * filterContainer, context and duration stay null.
     */
    public PreviewEditViewLayout(Context context) {
        super(context);
    }

    public PreviewEditViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public PreviewEditViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // activity stays null when the context is not a VideoPreviewActivity2.
        if (context instanceof VideoPreviewActivity2) {
            activity = (VideoPreviewActivity2) context;
        }
        // Inflating with this as the root attaches the panel layout directly to this view.
        View rootView = View.inflate(context, R.layout.preview_edit_view_layout, this);
        filterContainer = (FrameLayout) rootView.findViewById(R.id.filter);
        // The music head view is inflated detached, with no parent.
        musicHeadView = View.inflate(context, R.layout.music_headview, null);
        moreMusicSize = (TextView) musicHeadView.findViewById(R.id.more_music_size);
        meihuaContainer = (RelativeLayout) rootView.findViewById(R.id.meihua);
        musicContainer = (FrameLayout) rootView.findViewById(R.id.music);
        stickContainer = (FrameLayout) rootView.findViewById(R.id.stick);
        themeContainer = (FrameLayout) rootView.findViewById(R.id.theme);
        voiceContainer = (FrameLayout) rootView.findViewById(R.id.voice_change);
        aboveFrame = (RelativeLayout) rootView.findViewById(R.id.aboveFrame);
        collapseView = (RelativeLayout) rootView.findViewById(R.id.collapse);
        imgFilter = (LinearLayout) rootView.findViewById(R.id.img_filter);
        imgStick = (LinearLayout) rootView.findViewById(R.id.img_stick);
        imgMusic = (LinearLayout) rootView.findViewById(R.id.img_music);
        imgChangeVoice = (RelativeLayout) rootView.findViewById(R.id.img_changevoice);
        voiceStarView = (ImageView) rootView.findViewById(R.id.changevoice_bgstar);
        textViewTheme = (LinearLayout) rootView.findViewById(R.id.textview_theme);
        // The star is shown until setVoiceStarGone clears the first-click flag.
        if (PrefsHelper.getDefaultBoolean("isFirstClickVoice", true)) {
            voiceStarView.setVisibility(VISIBLE);
        }
        // Styleable indices 0 to 4 name the filter, music, stick, theme and voice-change layouts;
        // index 5 is the animation duration.
        TypedArray attributes = context.obtainStyledAttributes(attrs, com.yixia.videoeditor.R.styleable.PreviewEditViewLayout);
        int filterLayout = attributes.getResourceId(0, -1);
        int musicLayout = attributes.getResourceId(1, -1);
        int stickLayout = attributes.getResourceId(2, -1);
        int themeLayout = attributes.getResourceId(3, -1);
        int ChangeVoiceLayout = attributes.getResourceId(4, -1);
        // The filter, stick, music and voice-change layouts must be given; if any is missing, the
        // constructor throws.
        if (filterLayout == -1 || stickLayout == -1 || musicLayout == -1 || ChangeVoiceLayout == -1) {
            throw new IllegalArgumentException("给三个控件布局啊");
        }

        // In the layout editor the panes, animations and context setup are all skipped.
        if (!isInEditMode()) {
            showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_push_up_in);
            showAnimation.setAnimationListener(new PreviewShowAnimationListener(this));
            hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_push_up_out);
            hideAnimation.setAnimationListener(new PreviewHideAnimationListener(this));
            duration = attributes.getInt(5, 300);

            // Each pane is inflated detached and given explicit layout params. The music pane
            // wraps its content, and the others fill their container.
            View filters = View.inflate(context, filterLayout, null);
            filters.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            View music = View.inflate(context, musicLayout, null);
            music.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            View stick = View.inflate(context, stickLayout, null);
            stick.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            View theme = View.inflate(context, themeLayout, null);
            theme.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            View changeVoice = View.inflate(context, ChangeVoiceLayout, null);
            changeVoice.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            filterContainer.addView(filters);
            musicContainer.addView(music);
            stickContainer.addView(stick);
            themeContainer.addView(theme);
            voiceContainer.addView(changeVoice);
            // These lookups search the containers, so they must run after the panes are added.
            this.filters = (ThemeGroupLayout) this.filterContainer.findViewById(R.id.filters);
            this.changeVoice = (ThemeGroupLayout) this.voiceContainer.findViewById(R.id.changevoice);
            loadingLayout = (RelativeLayout) this.musicContainer.findViewById(R.id.loading);
            musicList = (ListView) this.musicContainer.findViewById(android.R.id.list);
            sticks = (LinearLayout) this.stickContainer.findViewById(R.id.sticks);
            stickScroll = (HorizontalScrollView) this.stickContainer.findViewById(R.id.stick_scroll);
            stickItemNameLayout = (LinearLayout) this.stickContainer.findViewById(R.id.stickitem_namelayout);
            // All five panes start hidden; none is shown in this class.
            filterContainer.setVisibility(GONE);
            musicContainer.setVisibility(GONE);
            stickContainer.setVisibility(GONE);
            themeContainer.setVisibility(GONE);
            voiceContainer.setVisibility(GONE);
            collapseView.setOnClickListener(new ClickLockListener(this));
            attributes.recycle();
            // Sets the context that createStickView and createDownloadView inflate with, so those
            // methods need this branch to have run.
            initContext(context);
        }
    }

    private void startHideAnimation() {
        aboveFrame.startAnimation(hideAnimation);
    }

    /**
     * Ignored while an animation is running. Otherwise it starts the hide animation, marks
     * animating, and posts PreviewHideRunnable after duration milliseconds. new Handler() binds to
     * the calling thread's Looper, so the call must come from a Looper thread. duration is
     * unboxed, so initView must have set it.
     */
    public void collapse() {
        if (!animating) {
            startHideAnimation();
            animating = true;
            new Handler().postDelayed(new PreviewHideRunnable(this), duration);
        }
    }

    /**
     * Receives the pane index when the panel collapses or expands. Helpers read it through
     * getCallback.
     */
    public static interface EditCallback {
        public void onCollapsed(int index);

        public void onExpanded(int index);
    }


    public void setOnCallBackListener(EditCallback callback) {
        this.callback = callback;
    }
    /**
     * Acts only on the first call: it hides the star and persists the flag as false. Later calls
     * do nothing.
     */
    public void setVoiceStarGone(){
        if (PrefsHelper.getDefaultBoolean("isFirstClickVoice", true)) {
            voiceStarView.setVisibility(GONE);
            PrefsHelper.setDefaultBoolean("isFirstClickVoice", false);
        }
    }

    public void setVoiceChangeClickListener() {
    }

    private void initContext(Context context) {
        this.context = context;
        // Eight dp in pixels; for example, 16 px at density 2.0.
        margin = DensityUtils.dipToPx(getContext(), 8.0F);
    }

    public void setEditIndex(int index) {
        editIndex = index;
    }

    public int getEditIndex() {
        return editIndex;
    }

    /**
     * Null or empty input leaves the stored list unchanged. Otherwise each incoming item is
     * replaced by the first cached item with an equal description and fileSize, which keeps the
     * cached object's fields. For example, input [A, B] with a cache holding A' that matches A
     * saves [A', B]. The saved list follows the input's order and length, and cached items absent
     * from the input are dropped. Incoming descriptions must be non-null, because equals is called
     * on them.
     */
    public void setRecommendStickList(ArrayList<PasterInfo> list) {
        if (list == null || list.size() <= 0) {
            return;
        } else {
            ArrayList<PasterInfo> recommendCacheList = PrefsHelper.getRecommendStickList();
            if (recommendCacheList != null && recommendCacheList.size() > 0) {
                ArrayList<PasterInfo> saveList = new ArrayList<PasterInfo>();
                for (PasterInfo zipMaterial : list) {
                    PasterInfo currentPasterItem = zipMaterial;
                    tag_a:
                    {
                        for (PasterInfo cachePasterItem : recommendCacheList) {
                            if (currentPasterItem.description.equals(cachePasterItem.description) && currentPasterItem.fileSize == cachePasterItem.fileSize) {
                                currentPasterItem = cachePasterItem;
                                break tag_a;
                            }
                        }
                    }
                    saveList.add(currentPasterItem);
                }
                PrefsHelper.saveRecommendStickList(saveList);
            } else {
                // With no cache, the input list is stored as it is.
                PrefsHelper.saveRecommendStickList(list);
            }
        }
    }

    private ArrayList<PasterSortInfo> getStickListFromCache() {

        return PrefsHelper.getPostickList();
    }


    /**
     * Deselects every tracked item and sets every tracked label back to the secondary text colour.
     */
    public void resetSelection() {
        for (int i = 0; i < selectableItems.size(); i++) {
            selectableItems.get(i).setSelected(false);
        }
        for (int i = 0; i < textViews.size(); i++) {
            textViews.get(i).setTextColor(getResources().getColor(R.color.second_text_color));
        }
    }


    /**
     * Blocks the calling thread, polling every 500 ms while AssertService is running, so it should
     * not run on the UI thread. It returns an empty list when themeDir does not exist.
     */
    private ArrayList<PasterInfo> loadThemeStickList() {
        ArrayList<PasterInfo> postickListFromThemes = new ArrayList<PasterInfo>();
        if (FileUtils.exists(themeDir)) {
            // wait while AssertService is still running
            while (AssertService.isRunning()) {
                SystemClock.sleep(500);
            }
            postickListFromThemes = ThemeFiles.listCommonThemes(getContext(), themeDir, "MaskFilter", R.array.theme_stick_order);
        }
        return postickListFromThemes;
    }

    /**
     * The result order is: recommended items reversed, then cached mask filters, then theme
     * stickers. The reversal happens because each recommended item is inserted at index 0. For
     * example, recommend [R1, R2], cache [C1] and theme [T1] give [R2, R1, C1, T1]. Because of
     * loadThemeStickList, it can block the calling thread.
     */
    private ArrayList<PasterInfo> mergeStickLists() {
        ArrayList<PasterInfo> finalList = new ArrayList<PasterInfo>();
        ArrayList<PasterInfo> cacheList = PrefsHelper.getMaskFilters();
        ArrayList<PasterInfo> themeStickList = loadThemeStickList();
        ArrayList<PasterInfo> recommendList = PrefsHelper.getRecommendStickList();
        if (cacheList == null)
            cacheList = new ArrayList<PasterInfo>();
        for (PasterInfo zipMaterial : themeStickList) {
            cacheList.add(zipMaterial);
        }
        if (recommendList != null) {
            for (PasterInfo zipMaterial : recommendList) {
                cacheList.add(0, zipMaterial);
            }
        }

        return cacheList;
    }


    /**
     * Stores desc under "update_key" plus the title. It copies pageSize onto each cached sort with
     * the same title and rewrites the list. Cached titles must be non-null, because equals is
     * called on them. The clips are saved under the title even when no sort list is cached.
     */
    private void updateThemeCache(PasterSortInfo downloadTask) {
        PrefsHelper.setDefaultString("update_key" + downloadTask.title, downloadTask.desc);
        ArrayList<PasterSortInfo> cacheList = PrefsHelper.getPostickList();
        ArrayList<PasterSortInfo> saveList = new ArrayList<PasterSortInfo>();
        if (cacheList != null) {
            for (PasterSortInfo cacheTask : cacheList) {
                if (cacheTask.title.equals(downloadTask.title))
                    cacheTask.pageSize = downloadTask.pageSize;
                saveList.add(cacheTask);
            }
            PrefsHelper.savePostickList(saveList);
        }
        PrefsHelper.saveStickList(downloadTask.title, downloadTask.clips);

    }

    /**
     * Builds one sticker box. Both the box and its icon carry the item as their tag, so click
     * handlers can recover it.
     */
    private FrameLayout createStickView(final PasterInfo pasterItem) {
        FrameLayout boxView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.mask_layout, null);
        boxView.setTag(pasterItem);
        SimpleDraweeView imgIcon = (SimpleDraweeView) boxView.findViewById(R.id.stick_icon);
        FrameLayout stickLayout = (FrameLayout) boxView.findViewById(R.id.stickLayout);
        stickLayouts.add(stickLayout);
        DownloadProgressView progressView = (DownloadProgressView) boxView.findViewById(android.R.id.progress);
        ImageView iconCoverDownloadView = (ImageView) boxView.findViewById(R.id.stick_download_cover);
        ImageView downloadTipsView = (ImageView) boxView.findViewById(R.id.download_tips);
        // Ready items hide all download overlays. Items not ready show the cover and tips icon;
        // the progress view keeps its inflated visibility.
        if (pasterItem.ready) {
            progressView.setVisibility(GONE);
            iconCoverDownloadView.setVisibility(GONE);
            downloadTipsView.setVisibility(GONE);
        } else {
            iconCoverDownloadView.setVisibility(VISIBLE);
            downloadTipsView.setVisibility(VISIBLE);
        }
        // A tracked download points the maps at the new views, shows progress and cover, hides the
        // tips icon and restores the last stored progress.
        if (downloadProgressMap.containsKey(pasterItem.description)) {
            downloadProgressMap.put(pasterItem.description, progressView);
            progressView.setVisibility(VISIBLE);

            downloadTipsMap.put(pasterItem.description, downloadTipsView);
            downloadTipsView.setVisibility(GONE);


            coverMap.put(pasterItem.description, iconCoverDownloadView);
            iconCoverDownloadView.setVisibility(VISIBLE);

            if (progressMap.containsKey(pasterItem.description)) {
                progressView.setProgress(progressMap.get(pasterItem.description));
            }
        }
        imgIcon.setTag(pasterItem);
        imgIcon.setOnClickListener(stickIconListener);
        // Ready items load through ImageLoader.toFileUri, others through toUri. An item with no
        // name leaves the icon unset.
        if (pasterItem.name != null) {
            if (pasterItem.ready)
                imgIcon.setImageURI(ImageLoader.toFileUri(pasterItem.name));
            else
                imgIcon.setImageURI(ImageLoader.toUri(pasterItem.name));
        }
        return boxView;
    }

    /**
     * Appends a download-all row for a sort to sticks. The row carries the task as its tag for
     * downloadItemListener.
     */
    private void createDownloadView(PasterSortInfo downloadTask) {
        RelativeLayout downloadLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.mask_download_layout, null);
        final RelativeLayout downloadItem = (RelativeLayout) downloadLayout.findViewById(R.id.download_item);
        downloadItem.setTag(downloadTask);
        downloadItem.setOnClickListener(downloadItemListener);
        ImageView downloadAllMask = (ImageView) downloadLayout.findViewById(R.id.download_allmask);
        CircularProgressBar circleProgress = (CircularProgressBar) downloadLayout.findViewById(R.id.circle_progress);
        circleProgress.setPrimaryColor(getResources().getColor(R.color.white));
        TextView downloadText = (TextView) downloadLayout.findViewById(R.id.download_text);

        // The row shows the download-all icon when the title is untracked or has no pending
        // entries. It shows the circular progress when entries are pending.
        if (themeDownloadMap.containsKey(downloadTask.title)) {
            int downloadValue = themeDownloadMap.get(downloadTask.title).size();
            if (downloadValue > 0) {
                downloadAllMask.setVisibility(GONE);
                circleProgress.setVisibility(VISIBLE);
                downloadText.setText(R.string.theme_status_downloading);
                if (progressMap.containsKey(downloadTask.title)) {
                    int maxValue = downloadTask.clips.size();

                    // Integer percentage of finished clips. For example, 10 clips with 4 pending
                    // give (10-4)*100/10 = 60, and 3 clips with 2 pending give 33 after
                    // truncation.
                    int progressValue = (maxValue - downloadValue) * 100 / maxValue;
                    circleProgress.setProgress(progressValue);
                }
            } else {
                downloadAllMask.setVisibility(VISIBLE);
                circleProgress.setVisibility(GONE);
                downloadText.setText(R.string.theme_onekey_download);
            }
        } else {
            downloadAllMask.setVisibility(VISIBLE);
            circleProgress.setVisibility(GONE);
            downloadText.setText(R.string.theme_onekey_download);
        }
        sticks.addView(downloadLayout);
    }

    public void setMaskSelectedListener(View.OnClickListener listener) {
        this.maskSelectedListener = listener;
    }

    public void setMaskTypeListener(View.OnClickListener listener) {
        this.maskTypeListener = listener;
    }

    /**
     * An index of -1 or a missing music list is ignored, and any exception from setSelection is
     * swallowed.
     */
    public void setIndex(int currentIndex) {
        if (currentIndex != -1 && musicList != null) {
            try {
                musicList.setSelection(currentIndex);
            } catch (Exception e) {

            }
        }
    }

}
