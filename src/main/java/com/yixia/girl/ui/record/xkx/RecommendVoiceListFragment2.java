/*
 * Shows voice items in a horizontal list and keeps one of them highlighted as the chosen voice. On
 * the first view creation, LoadVoicesTask gathers downloaded voices from the cache, sorts them and
 * appends presets, then binds the adapter. It then starts MergeRecentVoicesTask, which fetches
 * recommended voices over the network, drops those whose id is already listed, prepends the rest
 * and swaps the result into the shared list. Selection runs from selectOrAdd through a 200 ms
 * delayed runnable to the adapter's selectedId. The static recentVoice, topItemAdded and
 * topItemIndex are shared by every instance, and recentVoice is cleared on pause and on destroy.
 */
package com.yixia.girl.ui.record.xkx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.yixia.girl.VideoApplication;
import com.yixia.star.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import unnamed.CameraMusicApi;
import unnamed.AsyncTaskBase;
import unnamed.FragmentTouchListener;
import unnamed.ImageUrlUtils;
import unnamed.MusicItem;
import unnamed.NetworkUtils;
import unnamed.RecentFirstSortComparator;
import unnamed.StringUtils;
import unnamed.ThemeFiles;
import unnamed.TimeSortComparator;
import unnamed.VoiceItemClickListener;
import unnamed.VoiceItemRunnable;

@NBSInstrumented
public class RecommendVoiceListFragment2 extends Fragment implements TraceFieldInterface {
	private View rootView;
	private RelativeLayout progressLayout;
	public RecyclerView recyclerView;
	private RelativeLayout voiceLibLayout;

	/**
	 * Static, so these values outlive the instance and are seen by every instance;
	 * insertRecentVoice sets both of them.
	 */
	public static boolean topItemAdded = false;
	public static int topItemIndex;
	/**
	 * Reset to null in onPause and onDestroy, so a later instance does not reinsert a voice kept
	 * from an earlier one.
	 */
	public static MusicItem recentVoice = null;
	/**
	 * The recent voice this instance placed at the front itself; it is removed before the next
	 * insert so that repeated merges do not stack copies.
	 */
	private MusicItem insertedRecent = null;

	public MeasuringLayoutManager layoutManager;
	/**
	 * The adapter is built on this same list, so clearing and refilling it changes what the
	 * RecyclerView shows once the adapter is notified.
	 */
	public final List<MusicItem> voices = new ArrayList<MusicItem>();

	/**
	 * Maps a voice id to where it came from: 1 for downloaded voices and 0 for presets.
	 * MergeRecentVoicesTask checks the selectable voice's id against these keys.
	 */
	public HashMap<String, Integer> sourceByKey = new HashMap<String, Integer>();
	/**
	 * Each network voice that was not a duplicate is entered here as false.
	 */
	public HashMap<String, Boolean> checkedMap = new HashMap<String, Boolean>();

	/**
	 * Selected through selectOrAdd once a merge finishes, but only if the adapter already exists.
	 */
	public MusicItem pendingVoice = null;

	public RelativeLayout itemImageLayout;
	ArrayList<MusicItem> scannedVoices;
	ArrayList<MusicItem> downloadedVoices;
	List<MusicItem> presetVoices;
	private VoiceSelectable selectable;
	public VoiceAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
				  Bundle savedInstanceState) {
		// The layout is inflated and looked up only once; later calls reuse the same view tree and
		// its scroll state.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_template2, null);
			recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
			layoutManager = new MeasuringLayoutManager(getActivity());
			layoutManager.setOrientation(RecyclerView.HORIZONTAL);
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.setOnTouchListener(new FragmentTouchListener(this));
			voiceLibLayout = (RelativeLayout) rootView.findViewById(R.id.voice_lib_lay);
			progressLayout = (RelativeLayout) rootView.findViewById(R.id.recommend_list_pd_lay);
			itemImageLayout = (RelativeLayout) rootView.findViewById(R.id.recommend_item_img_lay);
		}
		// A view can have only one parent, so the cached root is detached from its old container
		// before it is returned for re-attachment.
		ViewGroup parent = (ViewGroup) rootView.getParent();

		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// A non-null adapter means an earlier view of this instance already loaded the list, so no
		// reload is started.
		if (adapter == null)
			new LoadVoicesTask().execute();

	}

	/**
	 * An index of -1 means the position is unknown, so the list is searched by id; the last match
	 * wins because the loop does not stop early. A voice that is not found is appended. For ids
	 * [a, b, c] and a voice with id b, index becomes 1, and the listed instance at 1 is
	 * highlighted rather than the argument.
	 */
	public void selectOrAdd(MusicItem voice, int index) {
		if (index == -1) {
			for (int i = 0; i < voices.size(); i++) {
				if (voice.id.equals(voices.get(i).id)) {
					index = i;
				}
			}
		}

		if (index == -1) {
			voices.add(voice);
			index = voices.size() - 1;
		} else {
			voice = voices.get(index);
		}

		// 选中该声音
		scrollToItem(voice, index);
	}

	/**
	 * 延迟200毫秒后高亮该声音
	 */
	private void scrollToItem(final MusicItem voice, final int position) {

		// The Handler binds to the calling thread's looper, so this must run on a thread that has
		// one, such as the main thread. The runnable runs about 200 ms later.
		new Handler().postDelayed(new VoiceItemRunnable(this, voice, position), 200);
	}

	/** 静态入口，转调highlightVoice */
	public static void callHighlightVoice(RecommendVoiceListFragment2 fragment, MusicItem voice, int position) {
		fragment.highlightVoice(voice, position);
	}

	/**
	 * 高亮声音并滚到对应位置
	 */
	private void highlightVoice(final MusicItem voice, final int position) {
		VideoRecorderActivityX recorderActivityX = (VideoRecorderActivityX) getActivity();
		// selectedId is set before notifyDataSetChanged so that every visible row rebinds and the
		// check icon and yellow text move to this voice. Offset 0 puts the item at the start edge
		// of the strip.
		adapter.selectedId = voice.id;
		layoutManager.scrollToPositionWithOffset(position, 0);
		adapter.notifyDataSetChanged();
	}

	/**
	 * If the recent voice is already in the list (by equals), only its index is recorded in
	 * topItemIndex; otherwise it is put at index 0 and remembered. With [a, b] and recent c the
	 * list becomes [c, a, b]; with recent b, topItemIndex becomes 1 and nothing moves. Nothing
	 * happens when recentVoice is null.
	 */
	private void insertRecentVoice() {

		if (recentVoice != null) {
			if (insertedRecent != null)
				voices.remove(insertedRecent);
			insertedRecent = null;
			if (voices.contains(recentVoice)) {
				topItemIndex = voices.indexOf(recentVoice);
			} else {
				voices.add(0, recentVoice);
				insertedRecent = recentVoice;
			}
			topItemAdded = true;
		}
	}

	// 网络声音加载并拼接到本地声音集合中
	public class MergeRecentVoicesTask extends AsyncTaskBase<Void, Void, Void> {

		/**
		 * A copy of voices taken when the task is constructed on the calling thread. The
		 * background work edits only this copy, and onPostExecute copies it back.
		 */
		private final List<MusicItem> merged;

		protected MergeRecentVoicesTask() {
			merged = new ArrayList<MusicItem>(voices);
		}

		@Override
		public Void doInBackground(Void... params) {
			// Without a connection, scannedVoices keeps whatever the field held before, possibly
			// null, and the merge below is skipped when it is null or empty.
			if (NetworkUtils.isAnyNetworkConnected(RecommendVoiceListFragment2.this.getActivity())) {
				scannedVoices = CameraMusicApi.getRecommendMusic(RecommendVoiceListFragment2.this.getActivity(), VideoApplication.getToken());
			}
			if (scannedVoices != null && scannedVoices.size() > 0) {
				// Walking from the end lets remove(i) drop a duplicate without shifting the
				// entries still to be visited. A fetched voice counts as a duplicate when its id
				// equals that of any voice in merged.
				boolean rescanRequired = false;
				// 从尾部开始找
				for (int i = scannedVoices.size() - 1; i >= 0; --i) {
					boolean found = false;
					for (int j = 0; j < merged.size(); ++j) {
						// duplicate
						if (scannedVoices.get(i).id.equals(merged.get(j).id)) {
							found = true;
							break;
						}
					}

					if (found) {
						scannedVoices.remove(i);
						rescanRequired = true;
					} else {
						checkedMap.put(scannedVoices.get(i).id, false);
					}
				}
				// merged is re-sorted with TimeSortComparator only when at least one duplicate was
				// dropped.
				if (rescanRequired) {
					Collections.sort(merged, new TimeSortComparator(this));
				}
				if (scannedVoices.size() > 0) {
					// Adding at index 0 while walking backwards keeps the fetched order: for
					// fetched [x, y] and merged [a], y goes in first, then x, giving [x, y, a].
					for (int i = scannedVoices.size() - 1; i >= 0; --i) {
						merged.add(0, scannedVoices.get(i));
					}

				}
			}
			// When a selectable is set, it is marked selected only if its voice's id came from the
			// local load. Otherwise that voice is flagged unavailable, which makes the adapter
			// show its used icon.
			boolean usedIn = false;
			boolean hasSelectable = selectable != null;
			if (voices != null && hasSelectable) {
				if (sourceByKey.containsKey(selectable.getVoice().id)) {
					usedIn = true;
				} else {
					selectable.getVoice().available = false;
				}
			}
			if (hasSelectable)
				selectable.setSelected(usedIn);
			return null;
		}

		@Override
		public synchronized void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (voices == null) {
				progressLayout.setVisibility(View.VISIBLE);

			} else {
				progressLayout.setVisibility(View.GONE);
				// The adapter shares this list, so replacing its contents and then notifying
				// redraws the strip in the merged order.
				voices.clear();
				voices.addAll(merged);
				// Runs after the refill so the recent voice lands on top of the merged list, not
				// the old one.
				insertRecentVoice();
				if (adapter != null) {
					adapter.notifyDataSetChanged();

					// 如果有待处理的片段声音
					if (pendingVoice != null) {
						// Passing -1 makes selectOrAdd look the voice up by id and append it if it
						// is absent.
						selectOrAdd(pendingVoice, -1);
					}
				}

			}

		}
	}

	public class LoadVoicesTask extends AsyncTaskBase<Void, Void, Void> {

		protected LoadVoicesTask() {
		}

		@Override
		public Void doInBackground(Void... params) {
			File cachePath = VideoApplication.getCacheDirectory();

			try {
				// Downloaded voices are read only when theme asset preparation returns non-null.
				// Any exception is printed and swallowed, leaving downloadedVoices unchanged.
				if (ThemeFiles.prepareThemeAssets(RecommendVoiceListFragment2.this.getActivity(), VideoApplication.getCacheDirectory()) != null) {
					downloadedVoices = ThemeFiles.loadThemeListByType(RecommendVoiceListFragment2.this.getActivity(), new File(cachePath,
							"Downloads"), "MusicVoiceDownloads", -1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (downloadedVoices != null && downloadedVoices.size() > 0) {
				for (MusicItem voice : downloadedVoices) {
					voices.add(voice);
					sourceByKey.put(voice.id, 1);
				}
			}
			// Only the voices gathered so far are sorted; presets are appended afterwards, so they
			// keep their own order at the end.
			Collections.sort(voices, new RecentFirstSortComparator(this));

			if (presetVoices != null && presetVoices.size() > 0) {
				for (MusicItem voice : presetVoices) {
					voices.add(voice);
					sourceByKey.put(voice.id, 0);
				}
			}
			return null;
		}

		@Override
		public synchronized void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (voices == null) {
				progressLayout.setVisibility(View.VISIBLE);

			} else {
				progressLayout.setVisibility(View.GONE);
				// The adapter wraps the fragment's own list, not a copy of it.
				adapter = new VoiceAdapter(voices);

				recyclerView.setAdapter(adapter);

				// Chained here so the network merge starts only after the local list is on screen.
				new MergeRecentVoicesTask().execute();
			}
		}
	}

	/**
	 * Measures every item to size the RecyclerView itself. In horizontal mode the widths are
	 * summed and the first item's height is used; in vertical mode the heights are summed and the
	 * first item's width is used.
	 */
	class MeasuringLayoutManager extends LinearLayoutManager {

		/**
		 * Reused buffer that holds the last measured child's width and height, each including
		 * margins.
		 */
		private int[] m_sizeOfChild;

		public MeasuringLayoutManager(Context context) {
			super(context);
			m_sizeOfChild = new int[2];
		}

		@Override
		public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state,
					  int widthSpec, int heightSpec) {
			int widthMode = View.MeasureSpec.getMode(widthSpec);
			int heightMode = View.MeasureSpec.getMode(heightSpec);
			int widthSize = View.MeasureSpec.getSize(widthSpec);
			int heightSize = View.MeasureSpec.getSize(heightSpec);

			int width = 0;
			int height = 0;

			// Every item is fetched from the recycler, measured and handed back, not only the
			// visible ones.
			for (int i = 0; i < getItemCount(); i++) {

				try {
					measureChild(recycler, i, widthSpec, View.MeasureSpec
							.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
							m_sizeOfChild);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}

				if (getOrientation() == VERTICAL) {
					height += m_sizeOfChild[1];
					if (i == 0)
						width = m_sizeOfChild[0];
				} else {
					width += m_sizeOfChild[0];
					if (i == 0)
						height = m_sizeOfChild[1];
				}
			}

			// Only an EXACTLY height spec replaces the computed height; AT_MOST and UNSPECIFIED
			// keep it. For example, three horizontal items of 100 by 80 give a width of 300 and a
			// height of 80, and an exact spec of 120 makes the height 120.
			switch (heightMode) {
				case View.MeasureSpec.EXACTLY:
					height = heightSize;
				case View.MeasureSpec.AT_MOST:
				case View.MeasureSpec.UNSPECIFIED:
			}

			setMeasuredDimension(widthSpec, height);
		}

		private void measureChild(RecyclerView.Recycler recycler,
								  int position, int widthSpec, int heightSpec, int[] measuredDimension) {

			View view = recycler.getViewForPosition(position);

			if (view != null) {
				RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view
						.getLayoutParams();

				// The child's height spec is derived from the given spec, this layout manager's
				// vertical padding and the child's own layout height.
				int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
						getPaddingTop() + getPaddingBottom(), p.height);

				view.measure(widthSpec, childHeightSpec);

				measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin
						+ p.rightMargin;
				measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin
						+ p.topMargin;

				// The view is returned to the recycler so it can be reused for the real layout.
				recycler.recycleView(view);
			}
		}

		@Override
		public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
			super.onLayoutChildren(recycler, state);
		}
	}


	/**
	 * Adapter over a list it does not copy. selectedId holds the id of the highlighted voice and
	 * is compared on each bind.
	 */
	public class VoiceAdapter extends RecyclerView.Adapter<VoiceAdapter.VoiceViewHolder> {
		private List<MusicItem> voices;
		public String selectedId;
		public final RecommendVoiceListFragment2 fragment = RecommendVoiceListFragment2.this;

		public VoiceAdapter(List<MusicItem> list) {
			voices = list;
		}

		@Override
		public VoiceViewHolder onCreateViewHolder(ViewGroup parent,
								 int viewType) {
			View view = View.inflate(parent.getContext(),
					R.layout.fragment_template_item, null);
			return new VoiceViewHolder(view);
		}

		@Override
		public void onBindViewHolder(VoiceViewHolder holder,
							  final int position) {

			holder.nameText.setVisibility(View.VISIBLE);
			holder.thumbnail.setTag(position);
			String name = "";
			if (!voices.get(position).name.equals(""))
				name = voices.get(position).name;
			else
				name = voices.get(position).name;

			// Names longer than six characters show their first five plus an ellipsis, so
			// "abcdefg" becomes "abcde…", while a six-character name is shown whole.
			if (name.length() > 6) {
				StringBuffer stringBuffer = new StringBuffer();
				String s = name.substring(0, 5);
				stringBuffer.append(s).append("…");
				holder.nameText.setText(stringBuffer.toString());
			} else {
				holder.nameText.setText(name);
			}
			final MusicItem recommendItem1 = voices.get(position);
			// The bound position is written back into the item, so the item records where it last
			// appeared.
			recommendItem1.position = position;

			// A voice flagged unavailable shows the used icon.
			if(!recommendItem1.available)
				holder.usedIcon.setVisibility(View.VISIBLE);
			else
				holder.usedIcon.setVisibility(View.GONE);
			if (null != recommendItem1.imagePath) {
				if (recommendItem1.imagePath.startsWith("http://")
						|| recommendItem1.imagePath.startsWith("https://"))
					holder.thumbnail.setImageURI(ImageUrlUtils.fromUrl(recommendItem1.imagePath));
				else
					holder.thumbnail.setImageURI(ImageUrlUtils.fromFile(recommendItem1.imagePath));
			} else
				holder.thumbnail.setImageResource(R.drawable.theme_image_cycle);

			// The first matching state wins. A download in progress shows the progress container
			// with the current progress, a finished one hides it, and one still needed shows the
			// download icon instead of the bar.
			if (recommendItem1.isDownloading()) {
				holder.progressContainer.setVisibility(View.VISIBLE);
				holder.downloadIcon.setVisibility(View.GONE);
				holder.progressBar.setProgress(recommendItem1.progress);
			} else if (recommendItem1.isDownloaded()) {
				holder.progressContainer.setVisibility(View.GONE);
			} else if (recommendItem1.needsDownload()) {
				holder.progressContainer.setVisibility(View.VISIBLE);
				holder.downloadIcon.setVisibility(View.VISIBLE);
				holder.progressBar.setVisibility(View.GONE);
			} else {
				holder.progressContainer.setVisibility(View.GONE);
			}

			// Only the item whose id equals selectedId gets the check icon and yellow name; all
			// others are reset, which matters because holders are reused.
			if (StringUtils.isNotEmpty(selectedId)
					&& selectedId.equals(recommendItem1.id)) {
				holder.checkedIcon.setVisibility(View.VISIBLE);
				holder.nameText.setTextColor(RecommendVoiceListFragment2.this.getResources().getColor(R.color.yellow));
			} else {
				holder.checkedIcon.setVisibility(View.GONE);
				holder.nameText.setTextColor(RecommendVoiceListFragment2.this.getResources()
						.getColor(R.color.second_text_color));
			}

			// A click handler is attached only while a VoiceSelectListener is set.
			if (getListener(RecommendVoiceListFragment2.this) != null) {
				holder.imageLayout
						.setOnClickListener(new VoiceItemClickListener(this, recommendItem1, holder, position));
			}
		}

		@Override
		public int getItemCount() {
			return voices.size();
		}

		public class VoiceViewHolder extends RecyclerView.ViewHolder {

			RelativeLayout imageLayout;
			SimpleDraweeView thumbnail;
			TextView nameText;
			ImageView checkedIcon;
			public RelativeLayout progressContainer;
			public ProgressBar progressBar;
			public ImageView downloadIcon;
			ImageView usedIcon;
			public VoiceViewHolder(View view) {
				super(view);
				imageLayout = (RelativeLayout) view
						.findViewById(R.id.recommend_item_img_lay);
				thumbnail = (SimpleDraweeView) view
						.findViewById(R.id.img_template);
				nameText = (TextView) view
						.findViewById(R.id.template_name_txt);
				checkedIcon = (ImageView) view
						.findViewById(R.id.img_emplate_checked);
				progressContainer = (RelativeLayout) view
						.findViewById(R.id.progress_layout);
				progressBar = (ProgressBar) view
						.findViewById(android.R.id.progress);
				downloadIcon = (ImageView) view
						.findViewById(R.id.icon_need_download);
				usedIcon = (ImageView) view.findViewById(R.id.used);
			}
		}
	};

	public interface VoiceSelectListener {
		void onVoiceSelected(MusicItem voice, int position);
	}

	private VoiceSelectListener listener;

	/**
	 * Static accessor the adapter uses to read the private listener.
	 */
	public static VoiceSelectListener getListener(RecommendVoiceListFragment2 _this) {
		return _this.listener;
	}

	/**
	 * Supplies the voice that MergeRecentVoicesTask checks, and receives whether that voice came
	 * from the local load.
	 */
	public interface VoiceSelectable {
		void setSelected(boolean value);

		MusicItem getVoice();
	}

	private boolean selected;

	public boolean isSelected() {
		return this.selected;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		recentVoice = null;
	}

	@Override
	public void onActivityCreated(Bundle outState) {
		super.onActivityCreated(outState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		recentVoice = null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1000 with RESULT_OK and an "xkx" extra carries a voice id. Each listed voice
		// with that id is highlighted and scrolled to at once, and a VoiceItemRunnable is posted
		// to run one second later; this happens only when the host activity is a
		// VideoRecorderActivityX.
		if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
			if (data != null && data.getStringExtra("xkx") != null) {
				String choiceXkx = data.getStringExtra("xkx");
				if(voices!= null){
					for (int i = 0; i < voices.size(); i++) {
						if (choiceXkx.equals(voices.get(i).id)) {
							if (getActivity() instanceof VideoRecorderActivityX) {
								VideoRecorderActivityX videoRecorderActivityX = (VideoRecorderActivityX) getActivity();
								MusicItem voice = voices.get(i);
								recyclerView.postDelayed(new VoiceItemRunnable(this, voice, i), 1000L);
								adapter.selectedId = voices.get(i).id;
								adapter.notifyDataSetChanged();
								layoutManager.scrollToPositionWithOffset(i, 0);

							}
						}
					}
				}
			} else {
				// Any other OK result for request 1000 just redraws the list, if it exists.
				if (adapter != null)
					adapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	public void onStart() {
		super.onStart();
		// Reports the start and stop of this screen to the monitoring agent under the class's
		// simple name.
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getSimpleName());
	}

	@Override
	public void onStop() {
		super.onStop();
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getSimpleName());
	}

}
