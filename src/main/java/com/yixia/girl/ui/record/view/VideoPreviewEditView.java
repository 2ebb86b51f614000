/*
 * Inflates the video edit panel, sets up its four tab radio buttons, and builds sticker mask tiles
 * and one-key theme download rows whose look depends on shared download state. That state is kept
 * in maps keyed by mask sthId or theme title (pending items, progress views, tips, covers,
 * progress values), so a tile or row rebuilt mid-download shows the current progress. Click
 * handling goes to listener objects built with this, which reach private members through the
 * static accessors. Saved theme, stick and mask lists are read and written through PrefsHelper.
 */
package com.yixia.girl.ui.record.view;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.girl.service.AssertService;
import com.yixia.girl.ui.view.CircularProgressBar;
import com.yixia.star.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.PasterDownloadClickListener;
import unnamed.PasterHitClickListener;
import unnamed.PasterSortClickListener;
import unnamed.DensityUtils;
import unnamed.FileUtils;
import unnamed.ImageUrlUtils;
import unnamed.MediaObject;
import unnamed.PasterInfo;
import unnamed.PasterSortInfo;
import unnamed.PrefsHelper;
import unnamed.ThemeFiles;

/**
 * 视频预览编辑View
 * 
 */
public class VideoPreviewEditView extends LinearLayout {

	public ThemeGroupLayout filterGroupLayout;
	public View themeLayout;
	public View filterLayout;
	public View stickLayout;
	public LinearLayout captionLayout;
	public LinearLayout stickNameLayout;
	public LinearLayout sticksLayout;
	public RadioButton tabSpecially;
	public RadioButton tabFilter;
	public RadioButton tabCaption;
	public RadioButton tabStick;
	public int selectedPosition;
	/**
	 * Index of the checked tab in tabButtons order; within this class only setTabSelect writes it.
	 */
	public int tabSelected;
	public CircularProgressBar circleProgress;
	public DownloadProgressView downloadProgressView;
	public ImageView coverView;
	public ImageView tipsView;

	private Context context;
	private volatile boolean attached;
	private File maskFolder;

	/**
	 * Tab order used by setTabSelect: specially 0, filter 1, caption 2, stick 3.
	 */
	private ArrayList<RadioButton> tabButtons = new ArrayList<RadioButton>();
	private ArrayList<TextView> captionViews = new ArrayList<TextView>();

	/**
	 * Static bridges that let outside code, such as the listener classes created below, read or
	 * call private members of a given view.
	 */
	public static FrameLayout createMaskLayoutOf(VideoPreviewEditView view, PasterInfo mask) {
		return view.createMaskLayout(mask);
	}

	public static PasterSortInfo getCurrentTheme(VideoPreviewEditView view) {
		return view.currentTheme;
	}

	/**
	 * Returns the same task it stores so a caller can assign and use it in one expression.
	 */
	public static PasterSortInfo setCurrentTheme(VideoPreviewEditView view, PasterSortInfo task) {
		view.currentTheme = task;
		return task;
	}

	public static HashMap getOneKeyButtons(VideoPreviewEditView view) {
		return view.oneKeyButtons;
	}

	public static void updateThemeOf(VideoPreviewEditView view, PasterSortInfo task) {
		view.updateTheme(task);
	}

	public static ArrayList getAllMasksOf(VideoPreviewEditView view) {
		return view.getAllMasks();
	}

	public static void addThemeDownloadLayout(VideoPreviewEditView view, PasterSortInfo task) {
		view.createThemeDownloadLayout(task);
	}

	public static Context getViewContext(VideoPreviewEditView view) {
		return view.context;
	}

	public static View.OnClickListener getMaskTypeListener(VideoPreviewEditView view) {
		return view.maskTypeListener;
	}

	public static View.OnClickListener getMaskSelectedListener(VideoPreviewEditView view) {
		return view.maskSelectedListener;
	}
	
	public VideoPreviewEditView(Context context) {
		super(context);
		initViews(context);
	}

	public VideoPreviewEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private int cornerSize;

	private void initViews(Context context) {
		this.context = context;
		// 8 dp converted to pixels for the device density.
		cornerSize = DensityUtils.dipToPx(getContext(), 8.0F);
		// Inflating into this attaches the layout's children to this view, which is why the
		// findViewById calls below can find them.
		LayoutInflater.from(getContext()).inflate(R.layout.view_video_edit, this);
		themeLayout = findViewById(R.id.theme_layout);
		captionLayout = (LinearLayout) findViewById(R.id.caption_layout);
		filterGroupLayout = (ThemeGroupLayout) findViewById(R.id.filters);
		filterLayout = findViewById(R.id.filter_layout);
		sticksLayout = (LinearLayout) findViewById(R.id.sticks);
		stickNameLayout = (LinearLayout) findViewById(R.id.stickitem_namelayout);
		stickLayout = findViewById(R.id.stick_layout);

		tabSpecially = (RadioButton) findViewById(R.id.tab_specially);
		tabFilter = (RadioButton) findViewById(R.id.tab_filter);
		tabCaption = (RadioButton) findViewById(R.id.tab_caption);
		tabStick = (RadioButton) findViewById(R.id.tab_stick);
		tabButtons.add(tabSpecially);
		tabButtons.add(tabFilter);
		tabButtons.add(tabCaption);
		tabButtons.add(tabStick);

	}
	public void setHideTabFilterViewAndCaptionView() {
		//隐藏滤镜、字幕和贴纸标签，但保留占位
		tabFilter.setVisibility(View.INVISIBLE);
		tabCaption.setVisibility(View.INVISIBLE);
		tabStick.setVisibility(View.INVISIBLE);
	}

    private ArrayList<PasterSortInfo> getStickListFromCache() {
        return PrefsHelper.getPostickList();
    }

	@Override
	protected void onAttachedToWindow() {
        // Volatile so a write here is seen by reads on any other thread.
        attached = true;
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
        attached = false;
		super.onDetachedFromWindow();
	}

	public int getTabSelectedIndex() {
		return tabSelected;
	}


	private View.OnClickListener captionClickListener;

	public void setCaptionOnClickListener(View.OnClickListener l) {
		captionClickListener = l;
	}

	public void setTabSelect(int m) {
		// An m outside 0..3 unchecks every tab and leaves tabSelected unchanged.
		for (int i = 0; i < tabButtons.size(); i++) {
			if (i == m) {
				tabSelected = m;
				tabButtons.get(i).setChecked(true);
			} else {
				tabButtons.get(i).setChecked(false);
			}
		}
	}

	public void clearCaptionSelection() {
		for (int i = 0; i < captionViews.size(); i++) {
			captionViews.get(i).setSelected(false);
		}
	}

	private ArrayList<PasterInfo> loadMasks() {
        ArrayList<PasterInfo> items = new ArrayList<PasterInfo>();
        // A missing folder gives an empty list without waiting.
        if (FileUtils.exists(maskFolder)) {
            // Blocks the calling thread, polling every 500 ms, until AssertService reports it is
            // not running, so listing starts only after that service finishes.
            while (AssertService.isRunning()) {
                SystemClock.sleep(500);
            }
            // Lists themes of type MaskFilter under the folder, ordered by the theme_stick_order
            // array resource.
            items = ThemeFiles.listCommonThemes(getContext(), maskFolder, "MaskFilter", R.array.theme_stick_order);
        }
		return items;
	}

	private ArrayList<PasterInfo> getAllMasks() {
		ArrayList<PasterInfo> cacheMasks = PrefsHelper.getMaskFilters();
		ArrayList<PasterInfo> defaultMasks = loadMasks();
		// Cached masks come first and loaded defaults are appended after them; 2 cached and 3
		// defaults give 5 entries. A null cache starts from an empty list.
		ArrayList<PasterInfo> all = cacheMasks == null ? new ArrayList<PasterInfo>() : cacheMasks;
		for (PasterInfo paster : defaultMasks) {
			all.add(paster);
		}
		return all;
	}

	private PasterSortInfo currentTheme;
	private HashMap<String, MediaObject> themeMap = new HashMap<String, MediaObject>();
	private ArrayList<ThemeView> themeViews = new ArrayList<ThemeView>();

	private void updateTheme(PasterSortInfo task) {
		// The desc is stored under a key built from the title, so a title Cute gives the key
		// update_keyCute.
		PrefsHelper.setDefaultString("update_key" + task.title, task.desc);
		ArrayList<PasterSortInfo> more = PrefsHelper.getPostickList();
		ArrayList<PasterSortInfo> newTasks = new ArrayList<PasterSortInfo>();
		// Entries whose title matches get the new pageSize, every entry is kept in order, and the
		// list is saved back; when no list is cached nothing is saved here.
		if (more != null) {
			for (PasterSortInfo eachTask : more) {
				if (eachTask.title.equals(task.title))
					eachTask.pageSize = task.pageSize;
				newTasks.add(eachTask);
			}
			PrefsHelper.savePostickList(newTasks);
		}
		// Clips are saved under the title whether or not a sort list was cached.
		PrefsHelper.saveStickList(task.title, task.clips);
	}

	private ArrayList<FrameLayout> stickLayouts = new ArrayList<FrameLayout>();

	private FrameLayout createMaskLayout(PasterInfo mask) {
		// Inflated with no parent, so the caller must add the returned layout to a container.
		FrameLayout maskLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.mask_layout, null);
		// The mask is tagged on both the tile and its icon so click listeners can recover it.
		maskLayout.setTag(mask);
		SimpleDraweeView ivStick = (SimpleDraweeView) maskLayout.findViewById(R.id.stick_icon);
		FrameLayout fl = (FrameLayout) maskLayout.findViewById(R.id.stickLayout);
		// Each call appends the inner frame, so stickLayouts grows with every tile built.
		stickLayouts.add(fl);
		// 进度
		DownloadProgressView dpv = (DownloadProgressView) maskLayout.findViewById(android.R.id.progress);
		ImageView downloadCover = (ImageView) maskLayout.findViewById(R.id.stick_download_cover);
		ImageView tips = (ImageView) maskLayout.findViewById(R.id.download_tips);
		if (mask.ready) {
			dpv.setVisibility(View.GONE);
			downloadCover.setVisibility(View.GONE);
			tips.setVisibility(View.GONE);
		} else {
			downloadCover.setVisibility(View.VISIBLE);
			tips.setVisibility(View.VISIBLE);
		}

		// A key already in progressViews marks a download in progress: the entries are rebound to
		// this new tile's views so later progress updates reach the visible tile, and the last
		// stored progress is restored.
		if (progressViews.containsKey(mask.sthId)) {
			progressViews.put(mask.sthId, dpv);
			dpv.setVisibility(View.VISIBLE);
			
			tipViews.put(mask.sthId, tips);
			tips.setVisibility(View.GONE);
			
			coverViews.put(mask.sthId, downloadCover);
			downloadCover.setVisibility(View.VISIBLE);
			if (progressValues.containsKey(mask.sthId)) {
				dpv.setProgress(progressValues.get(mask.sthId));
			}
		}
		ivStick.setTag(mask);
		ivStick.setOnClickListener(stickClickListener);
		// Ready masks load from a local file URI, others parse imagePath directly as a URI; a null
		// path leaves the icon without an image.
		if (mask.imagePath != null) {
			if (mask.ready) {
				ivStick.setImageURI(ImageUrlUtils.toFileUri(mask.imagePath));
			} else {
				ivStick.setImageURI(Uri.parse(mask.imagePath));
			}
		}

		return maskLayout;
	}

	/**
	 * Theme title mapped to the items still waiting to download for that theme; the inner map's
	 * size drives the row's progress.
	 */
	private HashMap<String, HashMap<String, MediaObject>> pendingDownloads = new HashMap<String, HashMap<String, MediaObject>>();
	private HashMap<String, MediaObject> downloadingItems = new HashMap<String, MediaObject>();
	private HashMap<String, PasterSortInfo> themeByKey = new HashMap<String, PasterSortInfo>();
	private ArrayList<MediaObject> downloadQueue = new ArrayList<MediaObject>();

	private HashMap<String, DownloadProgressView> progressViews = new HashMap<String, DownloadProgressView>();
	private HashMap<String, ImageView> tipViews = new HashMap<String, ImageView>();
	private HashMap<String, ImageView> coverViews = new HashMap<String, ImageView>();
	private HashMap<String, CircularProgressBar> circleBars = new HashMap<String, CircularProgressBar>();
	private HashMap<String, Button> downloadButtons = new HashMap<String, Button>();
	private HashMap<String, Button> oneKeyButtons = new HashMap<String, Button>();
	/**
	 * Last known progress, looked up by mask sthId in createMaskLayout and by theme title in
	 * createThemeDownloadLayout.
	 */
	private HashMap<String, Integer> progressValues = new HashMap<String, Integer>();

	private void createThemeDownloadLayout(final PasterSortInfo task) {
		RelativeLayout dv = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.mask_download_layout, null);
		RelativeLayout downloadItem = (RelativeLayout) dv.findViewById(R.id.download_item);
		// Tagged with the task so themeItemClickListener can tell which theme row was tapped.
		downloadItem.setTag(task);
		downloadItem.setOnClickListener(themeItemClickListener);
		ImageView downloadAll = (ImageView) dv.findViewById(R.id.download_allmask);
		CircularProgressBar cpb = (CircularProgressBar) dv.findViewById(R.id.circle_progress);
		cpb.setPrimaryColor(getResources().getColor(R.color.white));
		TextView downloadText = (TextView) dv.findViewById(R.id.download_text);
		// A title with a non-empty pending map shows the circular progress and downloading text; a
		// missing or empty map shows the one-key download button.
		if (pendingDownloads.containsKey(task.title)) {
			int pendingSize = pendingDownloads.get(task.title).size();
			if (pendingSize > 0) {
				downloadAll.setVisibility(View.GONE);
				cpb.setVisibility(View.VISIBLE);
				downloadText.setText(R.string.theme_status_downloading);
				if (progressValues.containsKey(task.title)) {
					int size = task.clips.size();
					// Percent of clips done: 10 clips with 4 pending gives (10 - 4) * 100 / 10 =
					// 60.
					cpb.setProgress((size - pendingSize) * 100 / size);
				}
			} else {
				downloadAll.setVisibility(View.VISIBLE);
				cpb.setVisibility(View.GONE);
				downloadText.setText(R.string.theme_onekey_download);
			}
		} else {
			downloadAll.setVisibility(View.VISIBLE);
			cpb.setVisibility(View.GONE);
			downloadText.setText(R.string.theme_onekey_download);
		}
		// Rows are appended to sticksLayout after its existing children.
		sticksLayout.addView(dv);
	}

	/**
	 * Field initializers run before the constructor body, so these listeners receive this before
	 * initViews has looked up any view.
	 */
	View.OnClickListener tabClickListener = new PasterSortClickListener(this);

	OnClickListener themeItemClickListener = new PasterDownloadClickListener(this);

	OnClickListener stickClickListener = new PasterHitClickListener(this);


	private View.OnClickListener maskSelectedListener;

	private View.OnClickListener maskTypeListener;

	public void setMaskSelectedListener(View.OnClickListener l) {
		maskSelectedListener = l;
	}

	public void setMaskTypeListener(View.OnClickListener l) {
		maskTypeListener = l;
	}

	public void resetState() {
		// Deselects every child of the stick name strip.
		for (int i = 0; i < stickNameLayout.getChildCount(); i++) {
			stickNameLayout.getChildAt(i).setSelected(false);
		}
	}

	public static HashMap<String, Button> getSortButtons(VideoPreviewEditView view) {
		return view.downloadButtons;
	}

	public static void markSortSelected(VideoPreviewEditView view, PasterSortInfo sort) {
		// The view argument is not used; the sort state is saved with a null first argument.
		PreviewEditViewLayout.saveSortState(null, sort);
	}

	public static void onSortHit(VideoPreviewEditView view, PasterSortInfo sort) {
		// Clears the sort's new-item count before saving it as selected.
		sort.newCount = 0;
		markSortSelected(view, sort);
	}
}
