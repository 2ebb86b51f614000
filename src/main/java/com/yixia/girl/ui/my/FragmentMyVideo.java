/*
 * Lists the logged-in user's own shot videos in a waterfall list, with a MyPageHeader adapter that
 * draws a profile header and tab selector above them. Each load fetches a page through
 * UserRelationApi and, when the parent is FragmentMyPageTab, hands the returned profile to the
 * parent's applyUserInfo. handleResult and setUserVisibleHint then bind the parent's getUserInfo
 * result into the header. Deletion and set-top broadcasts, and update events, either drop one item
 * or reset and reload the list. Scrolling lets the header restyle the parent's title bar.
 */
package com.yixia.girl.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.home.FragmentVideoSmallBase;
import com.yixia.girl.ui.home.VideoDetailActivity1;
import com.yixia.girl.ui.view.waterfall.WaterFallListView;
import com.yixia.star.R;

import java.util.List;
import java.util.Observable;

import unnamed.DensityUtils;
import unnamed.FeedViewBinder;
import unnamed.FragmentMyVideoTabClickListener;
import unnamed.Logger;
import unnamed.MyPageHeader;
import unnamed.NetworkUtils;
import unnamed.PoChannel;
import unnamed.RelationGroup;
import unnamed.ScreenUtils;
import unnamed.StringUtils;
import unnamed.UserRelationApi;
import unnamed.VideoItemViewHolder;

public class FragmentMyVideo extends FragmentVideoSmallBase implements
		View.OnClickListener, PLA_AbsListView.OnScrollListener {
	private LinearLayout noVideoLayout;
	private View noVideoView;

	private int position = 0;
	private MyPageHeader adapter;

	/**
	 * Static access to an instance's header adapter, which is null until onViewCreated creates it.
	 */
	public static MyPageHeader getAdapter(FragmentMyVideo video) {
		return video.adapter;
	}

	private View.OnClickListener itemClickListener2 = new FragmentMyVideoTabClickListener(
			this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView.setOnScrollListener(this);

		if (getArguments() != null) {
			position = getArguments().getInt("position");
		}
		// The header needs the list view, so it is created after super.onViewCreated has set up
		// listView.
		adapter = new MyPageHeader(getActivity(), listView, itemClickListener2);

		listView.setBackgroundColor(getResources().getColor(R.color.title_black_color));
		// 第一次加载时调用
		reload();
	}

	@Override
	public void onItemSelected(PoChannel channel) {
		if (channel != null && channel.liveStatus == 1) {
			if (NetworkUtils.isAnyNetworkConnected(getActivity())) {
			}
		} else {
			Intent intent = new Intent(getActivity(), VideoDetailActivity1.class);
			intent.putExtra("channel", channel);
			getActivity().startActivityForResult(intent, 101);
		}
	}

	@Override
	public List<PoChannel> loadPage(int page, int pageSize) throws Exception {
		RelationGroup group = UserRelationApi.getMyShotChannel(
				VideoApplication.getSuid(), pageIndex, true);
		if (group != null && group.target != null
				&& getParentFragment() instanceof FragmentMyPageTab) {
			((FragmentMyPageTab) getParentFragment()).applyUserInfo(group.target);
		}
		return group.items;
	}

	@Override
	public void handleResult(List<PoChannel> channels, String message) {
		super.handleResult(channels, message);
		if (isAdded()) {
			toggleNoVideoView(channels);

			if (adapter != null) {
				adapter.selectTab(position);
				if (getParentFragment() instanceof FragmentMyPageTab) {
					adapter.bindUserInfo(((FragmentMyPageTab) getParentFragment())
							.getUserInfo());
				}
			}
		}
	}

	/**
	 * The footer is always removed first so repeated loads never stack it. It is added back only
	 * on a refresh that returned null or no items, so an empty later page does not show it.
	 */
	private void toggleNoVideoView(List<PoChannel> channels) {
		if (noVideoView != null) {
			((WaterFallListView) listView).removeFooterView(noVideoView);
		}
		if (refresh) {
			if (channels == null
					|| (channels != null && channels.size() == 0)) {
				createNoVideoView();
				((WaterFallListView) listView).addFooterView(noVideoView);
			}
		}
	}

	/**
	 * The view is inflated once and reused. Its content area is sized to half the screen height,
	 * for example 1920 px gives 960 px. An OutOfMemoryError while inflating is logged and leaves
	 * the previous state.
	 */
	private void createNoVideoView() {
		try {
			if (noVideoView == null) {
				noVideoView = LayoutInflater.from(getActivity()).inflate(
						R.layout.my_no_video, null);
				noVideoLayout = (LinearLayout) noVideoView
						.findViewById(R.id.no_myself_video_layout);
			}
			ViewGroup.LayoutParams params = noVideoLayout.getLayoutParams();
			if (params != null) {
				int screenHeight = ScreenUtils.getScreenHeight(getActivity());
				params.height = screenHeight / 2;
				noVideoLayout.setLayoutParams(params);
			}

		} catch (OutOfMemoryError e) {
			Logger.log("");
		}
	}

	@Override
	public void setUserVisibleHint(boolean visible) {
		super.setUserVisibleHint(visible);
		if (visible && adapter != null) {
			adapter.selectTab(position);
			if (getParentFragment() instanceof FragmentMyPageTab) {
				adapter.bindUserInfo(((FragmentMyPageTab) getParentFragment())
						.getUserInfo());
			}
		}
	}

	/**
	 * Keeps the list visible and hides both loading and no-data views even for an empty result,
	 * since emptiness is shown by the footer from toggleNoVideoView instead.
	 */
	@Override
	protected void updateEmptyState(List<PoChannel> channels) {
		listView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		noDataView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		}
	}

	/**
	 * 删除影片后，刷新页面
	 * 
	 * @param intent
	 */
	private void removeChannel(Intent intent) {
		String scid = intent
				.getStringExtra("scid");
		if (StringUtils.isNotEmpty(scid)) {
			// Removes only the first item whose channelId matches and stops right away, so
			// iteration never continues over the list it has just changed.
			if (items != null) {
				int index = 0;
				for (Object obj : items) {
					PoChannel channel = (PoChannel) obj;
					if (channel.channelId.equals(scid)) {
						items.remove(index);
						notifyDataChanged();
						break;
					}
					index++;
				}
			}
		}
	}

	public void onBroadcast(Object broadcast) {
		Intent intent = (Intent) broadcast;
		if (StringUtils.isNotEmpty(intent.getAction())) {
			if (intent.getAction().equals(
					"com.yixia.videoeditor.broadcast.activity.del.channel")) {
				removeChannel(intent);
			} else if (intent.getAction().equals(
					"com.yixia.videoeditor.broadcast.activity.set.top")) {
				checkAvailable();
			}
		}
	}

	/**
	 * Clears the list's load-more state before reload so paging starts again from the first page.
	 */
	public void checkAvailable() {
		((WaterFallListView) listView).resetLoadMore();
		reload();
	}

	@Override
	public void bindSmallItem(int position, int viewType,
			VideoItemViewHolder holder) {
		// The icon area is hidden first and shown again only for a non-null item, so a recycled
		// holder never keeps stale content. Padding is 10 dp on every side.
		holder.iconLayout.setVisibility(View.GONE);
		holder.descriptionText.setPadding(DensityUtils.dipToPx(getActivity(), 10f),
				DensityUtils.dipToPx(getActivity(), 10f),
				DensityUtils.dipToPx(getActivity(), 10f),
				DensityUtils.dipToPx(getActivity(), 10f));
		PoChannel channel = getItem(position);
		if (channel != null) {
			holder.iconLayout.setVisibility(View.VISIBLE);
			FeedViewBinder.bindLiveStatus(getActivity(), holder.liveStateText,
					holder.liveTimeText, holder.liveAudienceText,
					channel.liveStatus, channel.finishTime,
					channel.playLength, channel.uniqueViewCount, false);
			// The last two corner flags are on only when the title is empty, so the cover's corner
			// shape depends on whether a title is drawn under it.
			boolean hasTitle = StringUtils.isNotEmpty(channel.title);
			FeedViewBinder.setCorner(holder.coverImage, getActivity(), 5, true, true, !hasTitle, !hasTitle,
					R.color.user_assist_color);
			super.bindSmallItem(position, viewType, holder);
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data != null) {
			if (data instanceof Intent) {
				onBroadcast(data);
			} else if (data.equals(2)) {
				checkAvailable();
			}
		}
	}


	@Override
	public void onScrollStateChanged(PLA_AbsListView pla_absListView, int scrollState) {
	}

	@Override
	public void onScroll(PLA_AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (getParentFragment() instanceof FragmentMyPageTab) {
			adapter.updateStickyTitle(((FragmentMyPageTab) getParentFragment()).titleLayout2,
					((FragmentMyPageTab) getParentFragment()).titleText, ((FragmentMyPageTab) getParentFragment()).titleLine);
		}
	}

}
