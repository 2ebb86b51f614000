/*
 * Fetches reward videos page by page from RewardApi for one tab and shows either the list, a
 * loading view or a no-data/no-network message. It also passes scroll positions to an outside
 * listener, tagged with this fragment's own tab index. The first load only starts when
 * pauseCurrentVideo is called. Later reloads come from tapping the empty view, or from sticky
 * praise events received on the main thread between onStart and onStop.
 */
package com.yixia.girl.ui.reward.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.home.FragmentRewardVideoMineBase;
import com.yixia.girl.ui.reward.RewardDetailAvtivity;
import com.yixia.girl.ui.view.listview.PullRefreshAndLoadMoreListView;
import com.yixia.star.R;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AvatarLoader;
import unnamed.DraftRow;
import unnamed.DraftSource;
import org.greenrobot.eventbus.EventBus;
import unnamed.Logger;
import unnamed.NetworkUtils;
import org.greenrobot.eventbus.Subscribe;
import unnamed.OnScrollChangedListener;
import unnamed.PraiseEvent;
import unnamed.ParsedItem;
import unnamed.ParsedList;
import unnamed.RewardApi;
import unnamed.StringUtils;
import unnamed.ToastHelper;
import unnamed.PoChannel;

public class FragementRewardVideoMine extends FragmentRewardVideoMineBase<ParsedItem> implements
		View.OnClickListener, OnScrollChangedListener {
	PullRefreshAndLoadMoreListView listView2;
	TextView emptyView;
	protected OnScrollChangedListener scrollListener;
	private RewardDetailAvtivity rewardActivity;
	private LinearLayout progressLayout;
	private DraftRow rewardQuery;

	// True if the list has been requested
	boolean loaded = false;//列表是否已经加载

	private int tabIndex;// tab的index
	private String queryName;
	private String queryId;
	/**
	 * Applied to the list header, the progress layout and the empty view, so all three start at
	 * the same vertical offset.
	 */
	private int paddingTop;

	public FragementRewardVideoMine() {

	}

	/**
	 * Values are kept only in fields; the no-arg constructor leaves tabIndex at 0 and the query
	 * strings null.
	 */
	public FragementRewardVideoMine(int index, String queryName, String queryId, int paddingTop) {
		this.tabIndex = index;
		this.queryName = queryName;
		this.queryId = queryId;
		this.paddingTop = paddingTop;
	}

	/**
	 * A null source leaves the previous rewardQuery in place (null by default), and that value is
	 * passed to RewardApi as is.
	 */
	public void setRewardInfo(DraftSource db) {
		if (db != null) {
			this.rewardQuery = new DraftRow(db);
		}
	}

	public void setScrollListener(OnScrollChangedListener listener) {
		this.scrollListener = listener;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView2 = (PullRefreshAndLoadMoreListView) view.findViewById(android.R.id.list);
		listView2.setOverScrollMode(View.OVER_SCROLL_NEVER);
		progressLayout = (LinearLayout) view.findViewById(R.id.progressBar_layout);
		emptyView = (TextView) view.findViewById(R.id.nodata);
		emptyView.setOnClickListener(this);
		// Inflated against listView2 without attaching, so the header gets list layout params; its
		// top padding pushes the first real row down by paddingTop.
		View headKong = LayoutInflater.from(getHostActivity()).inflate(R.layout.rewarddetail_head_kong,
				listView2, false);
		headKong.setPadding(0, paddingTop, 0, 0);
		listView2.addHeaderView(headKong);
		progressLayout.setPadding(0, paddingTop, 0, 0);
		emptyView.setPadding(0, paddingTop, 0, 0);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof RewardDetailAvtivity) {
			rewardActivity = (RewardDetailAvtivity) activity;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Set here rather than in onViewCreated; scroll callbacks then reach both the base class
		// and scrollListener.
		listView2.setOnScrollListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only tab 0 resets the activity's task count tip, and it does so on every resume.
		if (tabIndex == 0) {
			rewardActivity.fillTaskCountTip(0);
		}

	}

	/**
	 * 仅在第一次调用时加载列表
	 */
	public void pauseCurrentVideo() {
		// The flag is set after refresh, so only the first call starts a load and later calls do
		// nothing.
		if (!loaded) {
			refresh();
			loaded = true;
		}
	}

	@Override
	protected List<ParsedItem> loadData(int currentPage, int pageSize) throws Exception {
		List<ParsedItem> items = null;
		if (!NetworkUtils.isAnyNetworkConnected(getHostActivity())) {
			emptyView.setText(R.string.checknetwork);
		} else {
			if (NetworkUtils.isAnyNetworkConnected(getHostActivity()) && isFragmentReady()) {
				ParsedList pl = RewardApi.getRewardVideosWithListener(getHostActivity(), VideoApplication.getToken(), queryId, queryName,
						this.currentPage, this.pageSize, rewardQuery);
				if (pl != null && pl.items != null) {
					items = pl.items;
				}
			}
		}
		return items;
	}

	@Override
	public void onDataLoaded(List<ParsedItem> items, String dataId) {
		// Skips all view updates once the activity is gone or finishing.
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		// Reports a zero position before new content is shown, so the listener sees a reset for
		// this tab.
		onScrollChanged(null, 0, 0, 0, 0);
		super.onDataLoaded(items, dataId);

		// A non-empty page shows the list and re-enables load-more. A null or empty result shows
		// emptyView, whose text may be the network message set in loadData.
		if (items != null && items.size() > 0) {
			listView2.setVisibility(View.VISIBLE);
			listView2.setLoadMoreEnabled(true);
			listView2.stopRefresh();
			emptyShown = false;
			loadingView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
		} else {
			loadingView.setVisibility(View.GONE);
			listView2.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		// Retry only runs when connected: it swaps to the loading view before refreshing;
		// otherwise a toast is shown.
		case R.id.nodata: {
			if (NetworkUtils.isAnyNetworkConnected(getHostActivity())) {
				loadingView.setVisibility(View.VISIBLE);
				listView2.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
				refresh();
			} else {
				ToastHelper.showNetworkError();
			}
		}
			break;
		}
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		super.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
		// firstVisibleItem, an item index rather than pixels, is forwarded as scrollY.
		onScrollChanged(absListView, firstVisibleItem, visibleItemCount, totalItemCount, tabIndex);
	}

	@Override
	public void onScrollChanged(View view, int scrollY, int visibleItemCount, int totalItemCount,
			int tabIndex) {

		// always forwards this fragment's own tab index
		if (scrollListener != null) {
			scrollListener.onScrollChanged(view, scrollY, visibleItemCount, totalItemCount, this.tabIndex);
		}
	}

	@Override
	public void resetCurrentHolder() {
		super.resetCurrentHolder();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registration is paired with unregistering in onStop; because the subscriber is sticky,
		// the last posted PraiseEvent is delivered on each registration.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onPraiseEvent(PraiseEvent event) {
		try {
			if (event == null || StringUtils.isEmpty(event.channelId)) {
				return;
			}
			// The cast in findItemById assumes the matching item is a PoChannel.
			PoChannel item = findItemById(event.channelId);
			if (item != null && StringUtils.isNotEmpty(item.channelId) && getHostActivity() != null
					&& isFragmentReady()) {
				AvatarLoader.clearFeedEvent();
				// Reloads only on a change: for example, event mainCount 5 against item 4 updates
				// the item and refreshes, while equal values skip the refresh. clearFeedEvent
				// still runs for any found item.
				if (item.selfMark != event.selfMark || item.mainCount != event.mainCount) {
					item.selfMark = event.selfMark;
					item.mainCount = event.mainCount;
					refresh();
				}
			}
		} catch (Exception e) {
			// Any failure is logged with its message only and the event is dropped.
			Logger.error("" + e.getMessage());
		}
	}

	private PoChannel findItemById(String channelId) {
		// Null entries are skipped, and with duplicate ids the first match wins.
		if (dataList == null || StringUtils.isEmpty(channelId)) {
			return null;
		}
		for (ParsedItem parsedItem : dataList) {
			if (parsedItem != null && channelId.equals(parsedItem.channelId)) {
				return (PoChannel) parsedItem;
			}
		}
		return null;
	}
}
