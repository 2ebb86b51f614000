/*
 * Shows one tab of theme music items as a paged list, fetching each page from CameraMusicApi by
 * theme name and grouping the items three per row. The base FragmentPagePull drives paging:
 * loadData builds the rows, onDataLoaded decides from the raw item count whether more pages exist,
 * and getView binds each row to a three-cell layout. Each cell shows a download state taken from
 * its MusicItem and from the host activity's downloadedMap. refreshDownloadState repaints a single
 * cell in place, using the position and column that getView stored on the item. Tab 0 loads on
 * resume, other tabs load through ensureLoaded, and tapping the empty view retries.
 */
package com.yixia.girl.ui.record.xkx;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.base.fragment.FragmentPagePull;
import com.yixia.girl.ui.view.CircularProgressBar;
import com.yixia.girl.ui.view.listview.LoadMoreListView;
import com.yixia.star.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.MusicPreviewPopup;
import unnamed.ThemeFadeHandler2;
import unnamed.ThemeItemClickListener;
import unnamed.ThemePreviewClickListener;
import unnamed.DensityUtils;
import unnamed.ScreenUtils;
import unnamed.ImageUrlUtils;
import unnamed.NetworkUtils;
import unnamed.ToastHelper;
import unnamed.CameraMusicApi;
import unnamed.MusicItem;

public class ThemeXKXFragment extends FragmentPagePull<ThemeXKXFragment.ItemRow> implements View.OnClickListener {

	/**
	 * Used both as the requested page size and as the fullness test: fewer than 16 items back
	 * means the list is marked as having no more data.
	 */
	private int pageSize = 16;

	/**
	 * Set only when the host is a ThemeXKXListActivity, otherwise stays null, which getView and
	 * setWindowAlpha check for.
	 */
	private ThemeXKXListActivity activity;

	/**
	 * Returns null until onViewCreated has run under a ThemeXKXListActivity host.
	 */
	public static ThemeXKXListActivity activityOf(ThemeXKXFragment themeXKXFragment){
		return themeXKXFragment.activity;
	}

	/**
	 * 点击 预览
	 */
	public MusicPreviewPopup dataManager;

	private int itemWidth;

	private File cacheDir;

	/**
	 * Guards ensureLoaded so its first load is triggered only once per fragment instance.
	 */
	boolean loaded = false;

	public Handler handler = new ThemeFadeHandler2(this);

	private int tabIndex;

	/**
	 * Raw items of the last fetched page, kept so onDataLoaded can count items rather than rows.
	 */
	private ArrayList<MusicItem> themeItems;
	private String themeName;

	public ThemeXKXFragment() {
	}

	/**
	 * Index and name also go into the arguments so a recreated fragment, built with the no-arg
	 * constructor, gets them back in onCreate.
	 */
	public ThemeXKXFragment(int index, String name) {
		this.tabIndex = index;
		this.themeName = name;
		Bundle args = new Bundle();
		args.putInt("index", index);
		args.putString("name", name);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments win over the fields; with no arguments the fields keep their defaults (0 and
		// null).
		if (getArguments() != null) {
			tabIndex = getArguments().getInt("index");
			themeName = getArguments().getString("name");
		}
	}
	
	@Override
	protected boolean isLoadMoreEnabled() { return true; }

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_video_preview_mv,
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if(getActivity() instanceof ThemeXKXListActivity) {
			activity = (ThemeXKXListActivity) getActivity();
		}
		cacheDir = VideoApplication.getThemeDir();
		// Three columns separated by four 5dp gaps, e.g. a 1080px screen at 3x density gives (1080
		// - 4*15) / 3 = 340px.
		itemWidth = (ScreenUtils.getScreenWidth((Context) getActivity()) - (DensityUtils.dipToPx(getActivity(), 5.0F) * 4)) / 3;
		emptyView.setOnClickListener(this);
	}

	public void ensureLoaded(){
		if(!loaded){
			loaded = true;
			loadDataOnce();
		}
	}

	@Override
	protected void onDataLoaded(List<ItemRow> result, String description) {
		super.onDataLoaded(result, description);
		// Compares items, not rows: 16 items make 6 rows, so a row count could never reach
		// pageSize. A null result, from no network or a failed request, also ends paging.
		if (result == null || themeItems.size() < pageSize) {
			LoadMoreListView listview = (LoadMoreListView) listView;
			listview.noMoreData();
		} else {
			noMoreData = false;
			((LoadMoreListView) listView).setLoadEnd(false);
		}
		// The offline message is shown only when nothing was loaded, no network is connected and
		// the fragment is resumed.
		if ((result == null || result.size() == 0) && !NetworkUtils.isAnyNetworkConnected(getActivity()) && isResumed()) {
			Toast.makeText(getActivity(), R.string.checknetwork, Toast.LENGTH_SHORT).show();
			emptyView.setText(R.string.checknetwork);
		}
	}

	@Override
	public void onDestroy() {
		if(getActivity() != null){
			super.onDestroy();
		}
	}

	@Override
	protected List<ItemRow> loadData(int offset, int howSize) throws Exception {
		if (!NetworkUtils.isAnyNetworkConnected(getActivity())) {
			emptyView.setText(R.string.checknetwork);
			return null;
		}

		// token and currentPage come from the base class; pageSize is passed twice as the API
		// takes both values.
		themeItems = CameraMusicApi.getThemeListByTypeId(getActivity(), token,
				themeName, currentPage, pageSize, pageSize);

		// A failed fetch returns null, which onDataLoaded treats as the end of data.
		if (themeItems == null) {
			return null;
		}

		List<ItemRow> items = new ArrayList<ItemRow>();

		ItemRow itemRow = null;

		// 每三个条目组成一行
		for (int i = 0; i < themeItems.size(); i++) {

			// Starts a new row at indices 0, 3, 6...; e.g. 7 items give rows of 3, 3 and 1.
			if (i % 3 == 0) {
				itemRow = new ItemRow();
				itemRow.items = new ArrayList<MusicItem>();
				items.add(itemRow);
			}
			if (itemRow != null && itemRow.items != null)
				itemRow.items.add(themeItems.get(i));
		}

		return items;
	}

	@Override
	public void setUserVisibleHint(boolean booleen) {
		super.setUserVisibleHint(booleen);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only the first tab loads on resume; other tabs wait for ensureLoaded. The rebind lets
		// download state changed elsewhere show again.
		if(tabIndex == 0)
			loadDataOnce();
		notifyDataSetChanged();
	}
	
	@Override
	protected void onListItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {

	}

	/**
	 * Holds one to three items; getView reads its size to decide how many cells to show.
	 */
	final class ItemRow {
		public List<MusicItem> items;
	}

	/**
	 * 一行三个条目的控件
	 */
	public static class ViewHolder {
		/**
		 * Each array is indexed by column 0 to 2, matching the view ids ending in 1, 2 and 3.
		 */
		public RelativeLayout[] layouts = new RelativeLayout[3];
		public SimpleDraweeView[] covers = new SimpleDraweeView[3];
		public ImageView[] playIcons = new ImageView[3];
		public TextView[] names = new TextView[3];
		public ImageView[] downloadIcons = new ImageView[3];
		public CircularProgressBar[] progressBars = new CircularProgressBar[3];

		public ViewHolder(View view) {
			covers[0] = (SimpleDraweeView) view.findViewById(R.id.cover1);
			playIcons[0] = (ImageView) view.findViewById(R.id.play1);
			layouts[0] = (RelativeLayout) view.findViewById(R.id.layout1);
			names[0] = (TextView) view.findViewById(R.id.name1);
			downloadIcons[0] = (ImageView) view.findViewById(R.id.imgProgress1);
			progressBars[0] = (CircularProgressBar)view.findViewById(R.id.progressBar1);

			covers[1] = (SimpleDraweeView) view.findViewById(R.id.cover2);
			playIcons[1] = (ImageView) view.findViewById(R.id.play2);
			layouts[1] = (RelativeLayout) view.findViewById(R.id.layout2);
			names[1] = (TextView) view.findViewById(R.id.name2);
			downloadIcons[1] = (ImageView) view.findViewById(R.id.imgProgress2);
			progressBars[1] = (CircularProgressBar)view.findViewById(R.id.progressBar2);

			covers[2] = (SimpleDraweeView) view.findViewById(R.id.cover3);
			playIcons[2] = (ImageView) view.findViewById(R.id.play3);
			layouts[2] = (RelativeLayout) view.findViewById(R.id.layout3);
			names[2] = (TextView) view.findViewById(R.id.name3);
			downloadIcons[2] = (ImageView) view.findViewById(R.id.imgProgress3);
			progressBars[2] = (CircularProgressBar)view.findViewById(R.id.progressBar3);
		}
	}

	/**
	 * 设置窗口透明度
	 */
	public void setWindowAlpha(float alpha) {
		// Does nothing when the host is missing or finishing; otherwise dims everything behind the
		// window to the given alpha.
		if(activity != null && !activity.isFinishing()){
			WindowManager.LayoutParams wl = activity.getWindow().getAttributes();
			wl.alpha = alpha;
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);// 背景变暗
			activity.getWindow().setAttributes(wl);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getActivity()).inflate(
					R.layout.gridview_item_themeshop2, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ItemRow rowItems = (ItemRow) this.getItem(position);
		/**
		 * 每行显示的数量
		 */
		int showItemCount = rowItems.items.size();
		for (int i = 0; i < 3; i++) {

			RelativeLayout layout = viewHolder.layouts[i];

			SimpleDraweeView cover = viewHolder.covers[i];
			ImageView play = viewHolder.playIcons[i];
			TextView name = viewHolder.names[i];
			ImageView download = viewHolder.downloadIcons[i];
			CircularProgressBar progressBar = viewHolder.progressBars[i];

			if (i < showItemCount) {
				layout.setVisibility(View.VISIBLE);

				final MusicItem info = rowItems.items.get(i);
				
				// Recorded on the item so refreshDownloadState can later find this exact row and
				// cell.
				info.position = position;
				info.column = i;

				name.setText(info.name);

				cover.setAspectRatio(2.726F);
				cover.setImageURI(ImageUrlUtils.toUri(info.coverUrl));
				layout.setClickable(true);

				// Three states: downloading shows the progress ring and locks the cell, downloaded
				// shows the done icon and locks it, otherwise the download button is active.
				if (info.isDownloading()) { // 下载中
					layout.setClickable(false);
					layout.setEnabled(false);
					download.setVisibility(View.GONE);
					download.setEnabled(false);
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(info.progress);
				} else if (info.isDownloaded()) { // 已经下载
					layout.setClickable(false);
					layout.setEnabled(false);
					download.setVisibility(View.VISIBLE);
					download.setBackgroundResource(R.drawable.downloaded_music);
					download.setEnabled(false);
					progressBar.setVisibility(View.GONE);
					progressBar.setProgress(0);
				} else { // 无
					layout.setClickable(true);
					layout.setEnabled(true);
					download.setVisibility(View.VISIBLE);
					download.setBackgroundResource(R.drawable.download_music_selector);
					download.setEnabled(true);
					progressBar.setVisibility(View.GONE);
					progressBar.setProgress(100);
				}

				// Runs after the state branch so that any id present in the activity's
				// downloadedMap is shown as downloaded whatever the item's own flags say.
				if (activity != null && activity.downloadedMap != null && activity.downloadedMap.containsKey(info.id)) {
					layout.setClickable(false);
					layout.setEnabled(false);
					download.setVisibility(View.VISIBLE);
					download.setBackgroundResource(R.drawable.downloaded_music);
					download.setEnabled(false);
					progressBar.setVisibility(View.GONE);
					progressBar.setProgress(0);
				}
				// Listeners are set on every bind because recycled views would otherwise keep the
				// previous item's listener.
				download.setOnClickListener(new ThemeItemClickListener(this, info));

				// The play button appears only when a non-empty preview URL exists.
				if (info.previewUrl != null && !info.previewUrl.equals("")) {
					play.setVisibility(View.VISIBLE);
					play.setOnClickListener(new ThemePreviewClickListener(this, info));
				} else {
					play.setVisibility(View.GONE);
				}
			} else {
				// INVISIBLE rather than GONE keeps the remaining cells at their column widths.
				layout.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

	/**
	 * 更新下载状态
	 */
	public void refreshDownloadState(MusicItem info) {
		// Skipped when the fragment is not resumed or the list is not built, since there are no
		// views to repaint.
		if(!isResumed() || listView == null) return;
		int position = info.position;

		int start = listView.getFirstVisiblePosition();

		// Visible children are indexed from the first visible position, e.g. row 10 with row 7
		// first on screen is child 3.
		View view = listView.getChildAt(position - start);

		ItemRow rowItems = (ItemRow) this.getItem(position);
		if(rowItems == null) return;
		List<MusicItem> tempItems = rowItems.items;
		// Guards against a stale column when the row now holds fewer items.
		if(tempItems.size() <= info.column) return;

		MusicItem current = tempItems.get(info.column);
		if (view == null) return; // 该行不在屏幕上
		// Built fresh from the row view by id lookup rather than read from its tag.
		ViewHolder viewHolder = new ViewHolder(view);

		RelativeLayout layout = viewHolder.layouts[info.column];
		ImageView download = viewHolder.downloadIcons[info.column];
		CircularProgressBar progressBar = viewHolder.progressBars[info.column];

		// Same three-state painting as getView, but without the downloadedMap override.
		if (current.isDownloading()) { // 下载中
			layout.setClickable(false); // 该item不能被点击
			layout.setEnabled(false); // 该item不能被点击
			download.setVisibility(View.GONE);
			download.setEnabled(false);
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(current.progress);
		} else if (current.isDownloaded()) { // 已经下载
			layout.setClickable(false); // 该item不能被点击
			layout.setEnabled(false); // 该item不能被点击
			download.setVisibility(View.VISIBLE);
			download.setBackgroundResource(R.drawable.downloaded_music);
			download.setEnabled(false);
			progressBar.setVisibility(View.GONE);
			progressBar.setProgress(0);
		} else { // 无
			layout.setClickable(true);
			layout.setEnabled(true);
			download.setVisibility(View.VISIBLE);
			download.setBackgroundResource(R.drawable.download_music_selector);
			download.setEnabled(true);
			progressBar.setVisibility(View.GONE);
			progressBar.setProgress(100);
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
			// Empty view tap: when offline it only shows the message (if resumed) and does not
			// reload.
			case R.id.nodata:
				if (!NetworkUtils.isAnyNetworkConnected(getActivity())) {
					if(isResumed()) {
						ToastHelper.showShortToastInContext(getActivity(), R.string.checknetwork);
						emptyView.setText(R.string.checknetwork);
					}
					break;
				}
				// Hides the list and shows the loading view before refresh reloads the data.
				listView.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				if (emptyView != null)
					emptyView.setVisibility(View.GONE);
				
				refresh(); // 重新刷新
				break;
		}
	}
}
