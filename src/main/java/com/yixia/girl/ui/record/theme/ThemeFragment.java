/*
 * Shows themes as a list whose rows each hold up to three cells with cover, title and download
 * state, filled by a base pull-to-refresh and load-more page. On first attach it shows cached
 * themes from the local database (LocalLoadTask), then a network fetch (RemoteLoadTask, or
 * loadData for paging) replaces the rows and moves paging forward. Every load path groups themes
 * into ThemeRow objects three at a time. The field themes holds the last fetched page and decides
 * when load-more stops. getView draws each cell from its MediaObject, and updateItemState later
 * redraws one cell in place as a download advances.
 */
package com.yixia.girl.ui.record.theme;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.base.fragment.FragmentPagePull;
import com.yixia.girl.ui.view.CircularProgressBar;
import com.yixia.girl.ui.view.listview.PullRefreshAndLoadMoreListView;
import com.yixia.star.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ThemeDownloader;
import unnamed.ThemeFiles;
import unnamed.ThemeClickListener;
import unnamed.ThemePopupClickListener;
import unnamed.ThemeFadeHandler;
import unnamed.PreviewPopupWindow;
import unnamed.DensityUtils;
import unnamed.ToastHelper;
import unnamed.ScreenUtils;
import unnamed.ImageLoader;
import unnamed.NetworkUtils;
import unnamed.ThemeApi;
import unnamed.OrmDao;
import unnamed.BaseAsyncTask;
import unnamed.MediaObject;
import unnamed.VideoCacheRecord;

public class ThemeFragment extends FragmentPagePull<ThemeFragment.ThemeRow> implements View.OnClickListener {
	/**
	 * Last page fetched by loadData or RemoteLoadTask, not the whole list; its size is compared
	 * with pageSize to detect the final page.
	 */
	private ArrayList<MediaObject> themes;
	private PullRefreshAndLoadMoreListView listView;
	private int itemWidth;
	private File cacheDir;
	/**
	 * Keyed by themeKey; syncDownloadState copies saved download status only into entries already
	 * in this map.
	 */
	private HashMap<String, MediaObject> downloadedThemes = new HashMap<String, MediaObject>();
	public PreviewPopupWindow dataHelper;
	/**
	 * Default list type, replaced in onCreate by the host intent's "type" extra (default also 15).
	 */
	private int listType = 15;
	private String themeId = "28";
	/**
	 * Guard flags, set at the start of each task's background work so each task loads at most once
	 * per fragment instance.
	 */
	boolean localLoaded = false;
	boolean remoteLoaded = false;
	public Handler handler = new ThemeFadeHandler(this);
	private int tabIndex;
	private ThemeListActivity2 themeActivity;
	String errorMessage;
	boolean showNoDataView = true;

	public static ThemeListActivity2 getThemeActivity(ThemeFragment inst) {
		return inst.themeActivity;
	}

	public ThemeFragment() {

	}

	/**
	 * Values are also put in the arguments Bundle because Android recreates fragments with the
	 * no-arg constructor; onCreate reads them back so tabIndex and themeId survive recreation.
	 */
	public ThemeFragment(int index, String id) {
		this.tabIndex = index;
		this.themeId = id;
		Bundle args = new Bundle();
		args.putInt("index", index);
		args.putString("id", id);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			tabIndex = getArguments().getInt("index");
			themeId = getArguments().getString("id");
		}
		listType = getActivity().getIntent()
				.getIntExtra("type", 15);
	}

	@Override
	protected boolean isLoadMoreEnabled() {
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_video_preview_mvstore,
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// themeActivity stays null under any other host; getView and setWindowAlpha check for
		// that.
		if (getActivity() instanceof ThemeListActivity2) {
			themeActivity = (ThemeListActivity2) getActivity() ;
		}
		cacheDir = VideoApplication.getThemeDir();
		// Screen width minus four 5dp gaps, split three ways. Example: 1080px wide at density 3
		// gives 5dp = 15px, so (1080 - 60) / 3 = 340px per cell.
		itemWidth = (ScreenUtils.getScreenWidth((Context) getActivity()) - DensityUtils.dipToPx(
				getActivity(), 5.0F) * 4) / 3;
		emptyView.setOnClickListener(this);
		// The base class's list, cast so the pull-refresh and load-more methods can be called.
		listView = (PullRefreshAndLoadMoreListView) super.listView;
		listView.setHeaderDividersEnabled(true);
		listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
	}
	@Override
	protected void onDataLoaded(List<ThemeRow> t, String errorMsg) {
		super.onDataLoaded(t, errorMsg);
		if(getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		// A null result or a page shorter than pageSize marks the end. Example: with pageSize 20,
		// a page of 7 themes ends load-more; a full page of 20 re-enables it.
		if (t == null || themes.size() <pageSize) {
			listView.setLoadMoreFinished();
		} else {
			noMoreData = false;
			listView.setLoadEnd(false);
		}
		// An empty or failed load while offline shows a toast and changes the empty-view text, but
		// only while the fragment is resumed, so background tabs stay quiet.
		if ((t == null ||t.size() == 0) && !NetworkUtils.isAnyNetworkConnected(getActivity())
				&& this.isResumed()) {
			ToastHelper.showNetworkError();
			emptyView.setText(R.string.checknetwork);
		}
	}
	@Override
	public void onDestroy() {
		if(getActivity() == null ) {
			return;
		}
		super.onDestroy();
	}

	@Override
	protected List<ThemeRow> loadData(int p, int s) throws Exception {
		List<ThemeRow> groups = new ArrayList<ThemeRow>();
		if (!NetworkUtils.isAnyNetworkConnected(getActivity())) {
			emptyView.setText(R.string.checknetwork);
			return null;
		}
		themes = ThemeApi.getThemesByType(getActivity(), token, themeId, currentPage, pageSize,
				listType);
		if (themes != null) {
			syncDownloadState();
			ThemeRow adapter = null;
			// 每三个主题组成一行
			for (int i = 0; i < themes.size(); i++) {
				MediaObject t = themes.get(i);
				// Each index divisible by 3 opens a new row, so 7 themes become rows of 3, 3 and
				// 1.
				if (i % 3 == 0) {
					adapter = new ThemeRow();
					adapter.items = new ArrayList<MediaObject>();
					groups.add(adapter);
				}
				if (adapter != null && adapter.items != null) {
					adapter.items.add(t);
				}
			}
			return groups;
		}
		return null;
	}

	/**
	 * Loads the saved downloads for listType and, for each one marked downloaded whose file
	 * ThemeFiles can still find under the Downloads folder, copies its status, progress and local
	 * path onto the matching entry in downloadedThemes. Entries whose file is gone are skipped and
	 * keep their old state.
	 */
	private void syncDownloadState() {
		ArrayList<MediaObject> ranges = ThemeDownloader.loadDownloadedThemes(
				getActivity(), listType);
		final File downloadDir = new File(cacheDir, "Downloads");
		if (ranges != null && ranges.size() > 0) {
			for (MediaObject t : ranges) {
				if (downloadedThemes.containsKey(t.themeKey)
						&& t.isDownloaded()) {
					if(ThemeFiles.findThemeByName(
									getActivity(),
									downloadDir,
									t.themeName, listType) == null ) {
							continue;
					}
					MediaObject old = downloadedThemes.get(t.themeKey);
					old.downloadStatus = t.downloadStatus;
					old.downloadProgress = t.downloadProgress;
					old.localPath = t.localPath;
				}
			}
		}
	}

	@Override
	public void setUserVisibleHint(final boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Download state is re-read each time this tab becomes visible, since downloads may have
		// changed while another tab was shown.
		if (isVisibleToUser) {
			syncDownloadState();
			notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 加载本地下载处理
		loadLocalThemes();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first tab asks the host activity to select tab 0 on every resume.
		if(tabIndex==0) {
			themeActivity.selectTab(0);
		}
		syncDownloadState();
		notifyDataSetChanged();
	}

	/**
	 * Starts the cache load once; the flag is checked here and again in the task.
	 */
	private void loadLocalThemes() {
		if (!localLoaded) {
			new LocalLoadTask().execute(new Void[0]);
		}
	}

	/**
	 * Public entry for the network load; a second call after remoteLoaded is set has no effect.
	 */
	public void loadRemoteThemes() {
		if (!remoteLoaded) {
			new RemoteLoadTask().execute(new Void[0]);
		}
	}

	class LocalLoadTask extends
			BaseAsyncTask<Void, Void, List<ThemeRow>> {
		private LocalLoadTask() {
		}

		// 后台方法
		@Override
		protected List<ThemeRow> doInBackground(
				Void... params) {
			// Reads up to 100 cached VideoCacheRecord rows whose "type" equals themeId, ordered by
			// "_id". It turns each into a MediaObject, marked isCached, in rows of three. Returns
			// null when no rows match or an exception occurs; the message is kept in errorMessage.
			try {
				List<ThemeRow> groups = new ArrayList<ThemeRow>();
				if (!localLoaded) {
					// Set before the query so a failed or empty load still counts as done and is
					// not retried.
					localLoaded = true;
					ThemeRow adapter = null;
                     OrmDao store = new OrmDao<VideoCacheRecord>();
                     Map<String,String> attrs = new HashMap<String,String>();
                     attrs.put("type", themeId);
					List<VideoCacheRecord> records = (List<VideoCacheRecord>) store.queryByFieldOrdered(VideoCacheRecord.class,"type",themeId,"_id",true,100);
					if (records != null && records.size() != 0) {
						for (int i = 0; i < records.size(); i++) {
							if (i % 3 == 0) {
								adapter = new ThemeRow();
								adapter.items = new ArrayList<MediaObject>();
								groups.add(adapter);
							}
							if (adapter != null && adapter.items != null) {
								VideoCacheRecord record = records.get(i) ;
								MediaObject record2 = new MediaObject() ;
								record2.id = record.id;
								record2.name = record.name;
								record2.coverUrl = record.avatar;
								record2.content = record.content;
								record2.imageUrl = record.coverUrl;
								record2.videoUrl = record.videoUrl;
								record2.title = record.musicName;
								record2.themeName = record.location;
								record2.tags = record.tags;
								// The record's createdAt becomes themeKey, the key that
								// syncDownloadState matches on.
								record2.themeKey = record.createdAt;
								record2.duration = record.duration;
								// 修改下载地址
								String targetPath = ThemeFiles.resolveDownloadPath(
										ThemeFragment.getThemeActivity(ThemeFragment.this),
										VideoApplication.getThemeDir(),
										record2,
										themeId) ;
								// A non-empty resolved path means the theme file is on disk, so
								// status and both paths point at it; an empty path leaves the
								// object with no download state.
								if (!targetPath.equals("")) {
									record2.downloadStatus = 0;
									record2.savePath = targetPath;
									record2.localPath = targetPath;
								}
								record2.isCached = true;
								adapter.items
										.add(record2);
							}
						}
						return groups;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (e != null) {
					errorMessage = e.getMessage();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<ThemeRow> lst) {
			if(getActivity() == null || getActivity().isFinishing()) {
				return ;
			}
			// 更新UI
			if (lst == null || lst.size() == 0) {
				return;
			}
			if (dataList != null) {
				dataList.clear();
				dataList.addAll(lst);
			}
			if (loadingView != null) {
				listView.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
			}
			if (emptyView != null) {
				emptyView.setVisibility(View.GONE);
			}
			if (showNoDataView
					&& emptyView != null && dataList.size() == 0) {
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
			} else {
				// The adapter is attached only once; later loads change dataList, which the same
				// adapter reads.
				if (listView.getAdapter() == null) {
					listView
							.setAdapter(adapter);
				}
			}
		}
	}

	class RemoteLoadTask extends
			BaseAsyncTask<Void, Void, List<ThemeRow>> {
		private RemoteLoadTask() {
		}

		@Override
		protected void onPreExecute() {
			if (listView != null) {
				listView.startRefreshing();
			}
			if (dataList == null || dataList.size() == 0) {
				loadingView.setVisibility(View.VISIBLE);
				if (emptyView != null) {
					emptyView.setVisibility(View.GONE);
				}
			}
		}

		// 后台方法
		@Override
		protected List<ThemeRow> doInBackground(
				Void... params) {
			try {
				// Fetches the current page from the network only when connected and the fragment
				// is still added; otherwise it returns null and the cached rows stay.
				if (!remoteLoaded) {
					remoteLoaded = true;
					// 如果联网了
					if (NetworkUtils.isAnyNetworkConnected(getActivity())
							&& isAdded()) {
						List<ThemeRow> groups = new ArrayList<ThemeRow>();
						ThemeRow adapter = null;
						themes = ThemeApi
								.getThemesByType(getActivity(), token,
										themeId,
										currentPage, pageSize,
										listType);
						if (themes != null) {
							syncDownloadState();
							for (int i = 0; i < themes.size(); i++) {
								MediaObject t = themes.get(i);
								if (i % 3 == 0) {
									adapter = new ThemeRow();
									adapter.items = new ArrayList<MediaObject>();
									groups.add(adapter);
								}
								if (adapter != null && adapter.items != null) {
									adapter.items.add(t);
								}
							}
							return groups;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (e != null) {
					errorMessage = e.getMessage();
				}
				return null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<ThemeRow> lst) {
			if(getActivity() == null || getActivity().isFinishing()) {
				return ;
			}
			listView.onRefreshComplete();
			if (dataList != null && lst != null) {
				dataList.clear();
				currentPage = 2;
				dataList.addAll(lst);
			}

			// 如果返回结束了，那么直接显示
			if (lst == null || themes.size() < pageSize) {
				if (listView != null) {
					listView.setLoadMoreFinished();
				}
			}
			if (loadingView != null) {
				listView.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
			}
			if (emptyView != null) {
				emptyView.setVisibility(View.GONE);
			}

			if (showNoDataView
					&& emptyView != null && dataList.size() == 0) {
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
			} else {
				if (listView.getAdapter() == null) {
					listView
							.setAdapter(adapter);
				}
			}
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ThemeRow t = null;
		GridItemHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(getActivity()).inflate(
					R.layout.gridview_item_themeshop2, null);
			holder = new GridItemHolder(convertView);
			convertView.setTag(holder);
			t = getItem(position);
		} else {
			holder = (GridItemHolder) convertView.getTag();
			t = getItem(position);
		}
		List<MediaObject> list = t.items;
		int count = list.size();
		for (int i = 0; i < 3; i++) {
			RelativeLayout layouts = holder.layouts[i];
			SimpleDraweeView covers = holder.covers[i];
			ImageView playIcons = holder.playIcons[i];
			TextView titles = holder.titles[i];
			ImageView progressIcons = holder.progressIcons[i];
			CircularProgressBar progressBars = holder.progressBars[i];
			if (i < count) {
				layouts.setVisibility(View.VISIBLE);
				MediaObject object = list.get(i);
				// The row and column are stored on the object so updateItemState can later find
				// this cell by them.
				object.groupIndex = position;
				object.itemIndex = i;
				titles.setText(object.title);
				// 适配显示
				covers
						.setAspectRatio(2.726F);
				covers.setImageURI(ImageLoader.toUri(object.coverUrl));

				layouts.setClickable(true);
				// Each branch sets clickability, icon and progress bar again because recycled
				// views keep what the last row set. Downloading shows the progress bar; downloaded
				// shows a fixed icon; otherwise the download button is enabled.
				if (object.isDownloading()) {
					layouts.setClickable(false);
					layouts.setEnabled(false);
					progressIcons
							.setVisibility(View.GONE);
					progressIcons.setEnabled(false);

					progressBars.setVisibility(View.VISIBLE);
					progressBars.setProgress(object.downloadProgress);
				} else if (object.isDownloaded()) {
					layouts.setClickable(false);
					layouts.setEnabled(false);
					progressIcons
							.setVisibility(View.VISIBLE);
					progressIcons.setBackgroundResource(R.drawable.downloaded_music);
					progressIcons.setEnabled(false);

					progressBars.setVisibility(View.GONE);
					progressBars.setProgress(0);
				} else {
					layouts.setClickable(true);
					layouts.setEnabled(true);

					progressIcons
							.setVisibility(View.VISIBLE);
					progressIcons
							.setBackgroundResource(R.drawable.download_music_selector);
					progressIcons.setEnabled(true);

					progressBars.setVisibility(View.GONE);
					progressBars.setProgress(100);
				}

				/**
				 * 判断是否下载了
				 * */
				if (themeActivity != null
						&& themeActivity.downloadedMap != null
						&& themeActivity.downloadedMap.containsKey(object.themeName)) {
					object.localPath = themeActivity.downloadedMap.get(object.themeName).localPath;
					layouts.setClickable(false);
					layouts.setEnabled(false);

					progressIcons.setVisibility(View.VISIBLE);
					progressIcons
							.setBackgroundResource(R.drawable.downloaded_music);
					progressIcons.setEnabled(false);

					progressBars.setVisibility(View.GONE);
					progressBars.setProgress(0);
				}

				// New listeners are made on every bind so each one holds the object now shown in
				// that cell.
				progressIcons.setOnClickListener(new ThemeClickListener(
						ThemeFragment.this, object));
				covers.setOnClickListener(new ThemePopupClickListener(
						ThemeFragment.this, object));
			}else {
				layouts.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

	/**
	 * Holds the views of the three cells in one row; index 0..2 matches the layout ids ending in
	 * 1..3 and the column of the theme in ThemeRow.items.
	 */
	public static class GridItemHolder {
		public RelativeLayout[] layouts = new RelativeLayout[3];
		public SimpleDraweeView[] covers = new SimpleDraweeView[3];
		public ImageView[] playIcons = new ImageView[3];
		public TextView[] titles = new TextView[3];
		public ImageView[] progressIcons = new ImageView[3];
		public CircularProgressBar[] progressBars = new CircularProgressBar[3];

		public GridItemHolder(View convertView) {
			/**
			 * 布局一开始
			 * */
			covers[0] = (SimpleDraweeView) convertView.findViewById(R.id.cover1);
			playIcons[0] = (ImageView) convertView.findViewById(R.id.play1);
			layouts[0] = (RelativeLayout) convertView.findViewById(R.id.layout1);
			titles[0] = (TextView) convertView.findViewById(R.id.name1);
			progressIcons[0] = (ImageView) convertView
					.findViewById(R.id.imgProgress1);
			progressBars[0] = (CircularProgressBar) convertView
					.findViewById(R.id.progressBar1);
			/**
			 * 布局二开始
			 * */
			covers[1] = (SimpleDraweeView) convertView.findViewById(R.id.cover2);
			playIcons[1] = (ImageView) convertView.findViewById(R.id.play2);
			layouts[1] = (RelativeLayout) convertView.findViewById(R.id.layout2);
			titles[1] = (TextView) convertView.findViewById(R.id.name2);
			progressIcons[1] = (ImageView) convertView
					.findViewById(R.id.imgProgress2);
			progressBars[1] = (CircularProgressBar) convertView
					.findViewById(R.id.progressBar2);
			/**
			 * 布局三开始
			 * */
			covers[2] = (SimpleDraweeView) convertView.findViewById(R.id.cover3);
			playIcons[2] = (ImageView) convertView.findViewById(R.id.play3);
			layouts[2] = (RelativeLayout) convertView.findViewById(R.id.layout3);
			titles[2] = (TextView) convertView.findViewById(R.id.name3);
			progressIcons[2] = (ImageView) convertView
					.findViewById(R.id.imgProgress3);
			progressBars[2] = (CircularProgressBar) convertView
					.findViewById(R.id.progressBar3);
		}
	}

	/**
	 * 背景色变化
	 * */
	public void setWindowAlpha(float from) {
		// Used to dim or restore the host window, with alpha in 0..1; does nothing when the host
		// is missing or finishing.
		if(themeActivity == null || themeActivity.isFinishing()) {
			return ;
		}
		WindowManager.LayoutParams lp = themeActivity.getWindow()
				.getAttributes();
		lp.alpha = from;
		themeActivity.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		themeActivity.getWindow().setAttributes(lp);
	}

	/**
	 * 查找主题所在的行和列
	 * */
	private ItemPosition findPosition(String name) {
		// Linear scan of all rows; returns the row and column of the first theme whose themeName
		// equals name, or null when none matches. name must be non-null.
		if (dataList != null && dataList.size() > 0) {
			for (int i = 0; i < dataList.size(); i++) {
				ThemeRow row = dataList.get(i);
				if (row != null && row.items != null && row.items.size() > 0) {
					for (int j = 0; j < row.items.size(); j++) {
						if (name.equals(row.items.get(j).themeName)) {
							return new ItemPosition(i, j);
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Redraws one cell's download visuals without rebuilding the list. It runs only while resumed,
	 * and only when scrolling is idle or the theme has just finished downloading. The cell is
	 * drawn from the row's own MediaObject at object.groupIndex and itemIndex, using the three
	 * states that getView uses but without its downloadedMap check.
	 */
	public void updateItemState(MediaObject object) {
		if (isResumed()
				&& listView != null
				&& (listView.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || object
						.isDownloaded())) {
			ItemPosition position = findPosition(object.themeName);
			if (position != null) {
				int pos = position.row;
				int posIndex = position.column;
				// 当前
				int firstPosition = listView.getFirstVisiblePosition();
				int lastPosition = listView.getLastVisiblePosition();
				if ((pos >= firstPosition && pos <= lastPosition)
						|| object.isDownloaded()) {
					// List positions count header views, so the child index is row + headers -
					// first visible. Example: row 5 with 1 header and first visible position 3
					// gives child 3.
					int indexPosition = pos + listView.getHeaderViewsCount()
							- firstPosition;
					View current = listView.getChildAt(indexPosition);
					if (current != null) {
						ThemeRow t = getItem(object.groupIndex);
						if (t != null) {
							List<MediaObject> list = t.items;
							if (list.size() > posIndex) {
								MediaObject state = list.get(object.itemIndex);
								// A fresh holder is built from the child view with findViewById
								// instead of reading its tag; both point at the same cell views.
								GridItemHolder holder = new GridItemHolder(
										current);
								if (holder != null) {
									RelativeLayout layouts = holder.layouts[object.itemIndex];
									ImageView progressIcons = holder.progressIcons[object.itemIndex];
									CircularProgressBar progressBars = holder.progressBars[object.itemIndex];
									if (state
											.isDownloading()) {
										layouts.setClickable(false);
										layouts.setEnabled(false);
										progressIcons
												.setVisibility(View.GONE);
										progressIcons.setEnabled(false);

										progressBars
												.setVisibility(View.VISIBLE);
										progressBars
												.setProgress(state.downloadProgress);
									} else if (state
											.isDownloaded()) {
										layouts.setClickable(false);
										layouts.setEnabled(false);
										progressIcons
												.setVisibility(View.VISIBLE);
										progressIcons
												.setBackgroundResource(R.drawable.downloaded_music);
										progressIcons.setEnabled(false);

										progressBars
												.setVisibility(View.GONE);
										progressBars.setProgress(0);
									} else {
										layouts.setClickable(true);
										layouts.setEnabled(true);
										progressIcons
												.setVisibility(View.VISIBLE);
										progressIcons
												.setBackgroundResource(R.drawable.download_music_selector);
										progressIcons.setEnabled(true);

										progressBars
												.setVisibility(View.GONE);
										progressBars.setProgress(100);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * One list row: up to three themes in display order.
	 */
	final class ThemeRow {
		public List<MediaObject> items;
	}

	/**
	 * Location of a theme in dataList: row index, then column 0..2 within the row.
	 */
	class ItemPosition {
		public int row;
		public int column;

		public ItemPosition(int p, int r) {
			row = p;
			column = r;
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		// A tap on the empty view retries. Offline it only shows a network message; online it
		// shows the loading view and calls the base refresh.
		case R.id.nodata: {
			if (!NetworkUtils.isAnyNetworkConnected(getActivity())) {
				if (isResumed()) {
					ToastHelper.showShortToastInContext(
							getActivity(),
							R.string.checknetwork);
					emptyView.setText(R.string.checknetwork);
				}
				break;
			}
			listView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			if (emptyView != null) {
				emptyView.setVisibility(View.GONE);
			}
			refresh();
			break;
		}
		}
	}

	@Override
	protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		
	}

}
