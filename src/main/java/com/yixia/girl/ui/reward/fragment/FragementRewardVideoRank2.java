/*
 * Shows one reward ranking of videos as a two-column grid inside a pull-to-refresh list, fetching
 * pages of ten items through RewardApi and pairing them two per row. The base paging class calls
 * loadData off the visible flow and hands the result to onDataLoaded, which switches between the
 * loading, list and empty-text states. getCount and getView turn the flat dataList into rows, and
 * bindLeftItem/bindRightItem fill each cell's cover, avatar, like count, bonus and rank badge. The
 * fragment shares state with its host RewardDetailAvtivity, whose isFollowing flag it sets. While
 * started it listens on EventBus for PraiseEvent so like counts stay in step with other screens.
 */
package com.yixia.girl.ui.reward.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.base.fragment.FragmentPagePull;
import com.yixia.girl.ui.my.MyPage;
import com.yixia.girl.ui.reward.RewardDetailAvtivity;
import com.yixia.girl.ui.view.listview.PullRefreshAndLoadMoreListView;
import com.yixia.star.R;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.RankItemClickListener;
import unnamed.RankItemDetailClickListener;
import unnamed.RankLoveClickListener;
import unnamed.RewardRankRefundClickListener;
import unnamed.RewardRankItemClickListener;
import unnamed.RewardRankOpenVideoClickListener;
import unnamed.RewardRankLoveClickListener;
import unnamed.RewardRankRemoveClickListener;
import unnamed.OnScrollChangedListener;
import unnamed.DensityUtils;
import unnamed.CustomToast;
import unnamed.ImageUrlUtils;
import unnamed.NetworkUtils;
import unnamed.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.RewardApi;
import unnamed.Logger;
import unnamed.PoChannel;
import unnamed.PraiseEvent;
import unnamed.ParsedItem;
import unnamed.ParsedList;
import unnamed.ResultCallback;
import unnamed.FeedViewBinder;

/**
 * Acts as its own list adapter, click handler, scroll relay and request callback, so the base
 * class drives paging while this class supplies the rows.
 */
public class FragementRewardVideoRank2 extends FragmentPagePull<ParsedItem>
		implements View.OnClickListener, OnScrollChangedListener, ResultCallback {

	PullRefreshAndLoadMoreListView listView;
	View headerView;
	/**
	 * Set by the first refreshList call so that later calls only redraw instead of hitting the
	 * network again.
	 */
	boolean dataRequested = false;
	/**
	 * Becomes true in the first onDataLoaded; from then on each loadData also asks the host
	 * activity to reload its upload list.
	 */
	boolean dataLoaded = false;
	/**
	 * Total reported by the latest page; bind methods show bonus amounts only when it is at least
	 * 5.
	 */
	int totalRank = 0;
	/**
	 * Optional outside listener that gets every scroll of this list, tagged with rankType.
	 */
	protected OnScrollChangedListener scrollListener;
	private TextView emptyText;
	private LinearLayout progressLayout;
	/**
	 * Stays null unless the fragment is attached to a RewardDetailAvtivity, yet onResume (for
	 * rankType 0) and loadData dereference it, so this fragment needs that host.
	 */
	private RewardDetailAvtivity rewardActivity;
	private String rankKey;
	private String rankScope;
	/**
	 * 0 enables load-more paging and the task-count tip; 1 hides the rank badge and bonus on every
	 * cell.
	 */
	private int rankType;
	/**
	 * Top padding in pixels given to the header, progress and empty views so every state starts at
	 * the same offset.
	 */
	private int itemPadding;
	private boolean showBadge;
	private boolean showVip;

	/**
	 * Static accessor that lets code outside this class reach the host activity field.
	 */
	public static RewardDetailAvtivity getRewardActivity(FragementRewardVideoRank2 fragementRewardVideoRank) {
		return fragementRewardVideoRank.rewardActivity;
	}

	/**
	 * Static bridge so outside click listeners can open a user's page through the private
	 * openUserPage.
	 */
	public static void showUserPage(FragementRewardVideoRank2 fragment, ParsedItem item) {
		fragment.openUserPage(item);
	}

	/**
	 * A fragment rebuilt by the system through this constructor gets defaults: rankType 0, null
	 * key and scope, zero padding and both badge flags false.
	 */
	public FragementRewardVideoRank2() {
	}

	/**
	 * rankKey and rankScope are sent unchanged to RewardApi; the two flags must both be true for
	 * the set-top layout to show.
	 */
	public FragementRewardVideoRank2(int rankType, String rankKey, String rankScope, int itemPadding, boolean showBadge, boolean showVip) {
		this.rankType = rankType;
		this.rankKey = rankKey;
		this.rankScope = rankScope;
		this.itemPadding = itemPadding;
		this.showBadge = showBadge;
		this.showVip = showVip;
	}

	public void setScrollListener(OnScrollChangedListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated through getActivity's inflater with no parent, so the layout's root layout
		// params are not applied.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_pull_and_down, null);
		listView = (PullRefreshAndLoadMoreListView) view.findViewById(android.R.id.list);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		progressLayout = (LinearLayout) view.findViewById(R.id.progressBar_layout);
		emptyText = (TextView) view.findViewById(R.id.nodata);
		loadingView = view.findViewById(R.id.loading);

		// An empty header, added before any data, whose only job is the itemPadding gap above the
		// first row.
		headerView = inflater.inflate(R.layout.rewarddetail_head_kong, listView, false);
		headerView.setPadding(0, itemPadding, 0, 0);
		progressLayout.setPadding(0, itemPadding, 0, 0);
		emptyText.setPadding(0, itemPadding, 0, 0);

		// The empty text doubles as a retry button; see onClick.
		emptyText.setOnClickListener(this);
		listView.addHeaderView(headerView);
		// Starts in the loading state; onDataLoaded decides which of the three views becomes
		// visible.
		loadingView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		emptyText.setVisibility(View.GONE);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Any other host leaves rewardActivity null.
		if (activity instanceof RewardDetailAvtivity) {
			rewardActivity = (RewardDetailAvtivity) activity;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registered here rather than in onCreateView, so scroll callbacks begin once the activity
		// exists.
		listView.setOnScrollListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only the type-0 ranking resets the host's task-count tip, each time the fragment
		// resumes.
		if (rankType == 0) {
			rewardActivity.fillTaskCountTip(0);
		}
	}

	/**
	 * First call starts a network refresh and marks the data as requested; later calls just redraw
	 * rows from dataList, and only if the view was created.
	 */
	public void refreshList() {
		if (!dataRequested) {
			refresh();
			dataRequested = true;
		} else if (listView != null) {
			notifyDataSetChanged();
		}
	}

	@Override
	protected List<ParsedItem> loadData(int pindex, int psize) throws Exception {
		// Offline: set the retry message and return null, which onDataLoaded turns into the
		// visible empty text.
		if (!NetworkUtils.isAnyNetworkConnected(getActivity())) {
			emptyText.setText(R.string.checknetwork);
			return null;
		}

		if (NetworkUtils.isAnyNetworkConnected(getActivity()) && isAdded()) {
			// Skipped on the very first load because dataLoaded is only set in onDataLoaded.
			if (dataLoaded) {
				dataLoaded = true;
				rewardActivity.loadUploadList();
			}

			// Paging uses the base class's currentPage field and a fixed page size of 10 rather
			// than the pindex and psize arguments.
			ParsedList rewardVideo = RewardApi
					.getRewardVideos(getActivity(), VideoApplication.getToken(), rankScope, rankKey, currentPage, 10);
			// A null response or null item list also returns null, giving the empty-text state;
			// totalRank keeps its old value then.
			if (rewardVideo != null && rewardVideo.items != null) {
				totalRank = rewardVideo.total;
			} else {
				return null;// 没有结果
			}
			int size = rewardVideo.items.size();
			// One selected item in the page is enough to set the host's isFollowing; this code
			// only ever sets it to true.
			for (int i = 0; i < size; i++) {
				if (rewardVideo.items.get(i).isSelected) {
					rewardActivity.isFollowing = true;
					break;
				}
			}
			return rewardVideo.items;
		}
		return null;
	}

	@Override
	protected void onDataLoaded(List<ParsedItem> resultList, String direction) {
		// Marked before the activity check, so even a discarded result makes later loads refresh
		// the host's upload list.
		dataLoaded = true;
		// When the activity is gone the base class never sees this result and no views are
		// touched.
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		headerView.setPadding(0, itemPadding, 0, 0);
		// Padding is reapplied before the base class merges the page into dataList.
		super.onDataLoaded(resultList, direction);
		if (resultList != null && resultList.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			// Only type 0 keeps paging: re-enable load-more, end the footer's loading state and
			// clear the base class's loadingMore flag so the next page can be requested.
			if (rankType == 0) {
				listView.setLoadMoreEnabled(true);
				listView.onLoadComplete();
				this.loadingMore = false;
			}
			emptyText.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
		} else if (resultList != null && resultList.size() == 0) {
			loadingView.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			emptyText.setVisibility(View.GONE);
		} else {
			loadingView.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onListItemClick(AdapterView<?> adapterView, View view, int index, long id) {

	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.nodata:
			Logger.logEvent("MM", "no_data");
			// Without a network only a toast is shown and the screen stays in its empty state.
			if (!NetworkUtils.isAnyNetworkConnected(getActivity())) {
				CustomToast.showNetworkError();
				return;
			}
			// Switch back to the loading state before refreshing, as onCreateView does on first
			// show.
			loadingView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			emptyText.setVisibility(View.GONE);
			refresh();
			break;

		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Forwards the platform scroll callback, adding this fragment's rankType.
		onScrollChanged(view, firstVisibleItem, visibleItemCount, totalItemCount, rankType);
	}

	@Override
	public void onScrollChanged(View view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int type) {
		if (scrollListener != null) {
			// The type argument is ignored and rankType is sent instead, so the outside listener
			// always learns which ranking scrolled.
			scrollListener.onScrollChanged(view, firstVisibleItem, visibleItemCount, totalItemCount, rankType);
		}
	}

	@Override
	public int getCount() {
		// Rows hold two items each, rounded up: 4 items give 2 rows, 5 items give 5/2+1 = 3 rows;
		// null or empty data gives 0.
		if (dataList == null || dataList.size() == 0) {
			return 0;
		}
		if (dataList.size() % 2 == 0) {
			return dataList.size() / 2;
		}
		else return dataList.size() / 2 + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RankViewHolder holder = null;
		if (getActivity() != null) {
			// A new row view gets its holder stored in the tag; recycled views reuse it, so finds
			// run once per inflated row.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_rewardvideorank_item2, null);
				holder = new RankViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (RankViewHolder) convertView.getTag();
			}
			for (int i = 0; i < 2; i++) {
				// Row position p shows items 2p and 2p+1; for row 1 that is items 2 and 3.
				int currentIndex = position * 2 + i;
				switch (i) {
				case 0:
					bindLeftItem(holder, getItem(currentIndex), position);
					break;
				case 1:
					// With an odd count the last row has no right item: with 5 items, row 2 asks
					// for index 5, so the right cell becomes INVISIBLE and keeps its space,
					// leaving the left cell at half width.
					if (currentIndex >= dataList.size()) {
						holder.videoItem2.setVisibility(View.INVISIBLE);
					} else {
						holder.videoItem2.setVisibility(View.VISIBLE);
						bindRightItem(holder, getItem(currentIndex), position);
					}
					break;
				default:
					break;
				}
			}

		}

		return convertView;
	}

	private void bindLeftItem(RankViewHolder holder, final ParsedItem it, int position) {
		holder.topicText.setVisibility(View.GONE);
		// The avatar hides when there is no icon URL, but the click listener is still attached
		// below.
		if (it != null && it.iconUrl != null) {
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageURI(ImageUrlUtils.toUri(it.iconUrl));
		} else {
			holder.icon.setVisibility(View.GONE);
		}
		holder.icon.setOnClickListener(new RankItemClickListener(this, it));
		// Picks the verified badge from the item's vipLevel and verified flag; see setVipBadge.
		setVipBadge(holder.verified, it.vipLevel, it.verified);

		holder.nickname.setVisibility(View.VISIBLE);
		holder.nickname.setText(it.nickname);
		FeedViewBinder.setHalfWidthSquare(getActivity(), holder.cover);
		applyItemPadding(position, holder, 0);
		// The cover URL is picBase followed directly by picMiddle, with no separator added.
		StringBuilder sb = new StringBuilder();
		sb.append(it.picBase);
		sb.append(it.picMiddle);
		holder.cover.setImageURI(ImageUrlUtils.toUri(sb.toString()));

		holder.cover.setOnClickListener(new RankItemDetailClickListener(this, it));

		holder.likeCount.setText("" + it.mainCount);
		if (it.isLiked()) {
			holder.likeCount.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.new_feed_like_clicked, 0, 0, 0);
		}
		else {
			holder.likeCount.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.new_feed_like_default, 0, 0, 0);
		}
		holder.likeCount.setTextColor(getResources().getColor(R.color.user_assist_color));

		// Bonus text is the currency sign plus the item's coverUrl value; INVISIBLE rather than
		// GONE keeps the cell height steady between rankings.
		if (totalRank >= 5) {
			holder.bonusCount.setVisibility(View.VISIBLE);
			holder.bonusCount.setTextColor(getResources().getColor(R.color.white));
			holder.bonusCount.setText("￥" + it.coverUrl);
		} else {
			holder.bonusCount.setVisibility(View.INVISIBLE);
		}
		// A failure setting the shadow is logged and binding carries on.
		try {
			holder.shadow.setBackgroundResource(R.drawable.video_small_shadow);
		} catch (Exception e) {
			Logger.logErrorMessage(e.getMessage() + "");
		}
		// The set-top controls show only when both constructor flags are true; the first-row local
		// case below can still hide them.
		if (showBadge && showVip) {
			holder.setTopLayout.setVisibility(View.VISIBLE);
		} else {
			holder.setTopLayout.setVisibility(View.GONE);
		}

		// The rankType 1 ranking never shows a rank badge or bonus, whatever the item holds.
		if (rankType == 1) {
			holder.rankLayout.setVisibility(View.GONE);
			holder.bonusCount.setVisibility(View.INVISIBLE);
		} else {
			// The string "false" in shareUrl hides the rank badge; any other value shows it.
			if ("false".equals(it.shareUrl)) {
				holder.rankLayout.setVisibility(View.GONE);
			} else {
				holder.rankLayout.setVisibility(View.VISIBLE);
			}
			// Only the first row can show the exp badge: a local item there swaps the rank, bonus
			// and set-top controls for it, and every other row hides the badge so recycled views
			// do not keep it.
			if (position == 0) {
				if (it.isLocal) {
					holder.rankLayout.setVisibility(View.GONE);
					holder.bonusCount.setVisibility(View.INVISIBLE);
					holder.expBadge.setVisibility(View.VISIBLE);
					holder.setTopLayout.setVisibility(View.GONE);
				} else {
					holder.rankLayout.setVisibility(View.VISIBLE);
					holder.expBadge.setVisibility(View.GONE);
				}
			} else {
				holder.expBadge.setVisibility(View.GONE);
			}
		}

		// Listeners are rebuilt on every bind so a recycled view always points at its current
		// item.
		holder.setLoveText.setOnClickListener(new RankLoveClickListener(this, it));
		holder.setOutText.setOnClickListener(new RewardRankRefundClickListener(this, it));

		// shareUrl "1", "2" and "3" get an "NO." prefix and their own background, with gold text
		// for first; any other value is shown as is on the generic background.
		if ("1".equals(it.shareUrl)) {
			holder.rankLayout.setBackgroundResource(R.drawable.medium_top1);
			holder.rankText.setText(StringUtils.toBoldText("NO." + it.shareUrl));
			holder.rankText.setTextColor(getResources().getColor(R.color.color_FFD605));
		} else if ("2".equals(it.shareUrl)) {
			holder.rankText.setText(StringUtils.toBoldText("NO." + it.shareUrl));
			holder.rankText.setTextColor(getResources().getColor(R.color.white));
			holder.rankLayout.setBackgroundResource(R.drawable.medium_top2);
		} else if ("3".equals(it.shareUrl)) {
			holder.rankText.setText(StringUtils.toBoldText("NO." + it.shareUrl));
			holder.rankText.setTextColor(getResources().getColor(R.color.white));
			holder.rankLayout.setBackgroundResource(R.drawable.medium_top3);
		} else {
			holder.rankText.setText(StringUtils.toBoldText(it.shareUrl));
			holder.rankText.setTextColor(getResources().getColor(R.color.white));
			holder.rankLayout.setBackgroundResource(R.drawable.medium_top4);
		}

		holder.rankText.getPaint().setFakeBoldText(true);

		// A selected item shows the love badge and the red my_love label; otherwise the grey
		// set_love label, both branches set so recycled rows reset.
		if (it.isSelected && it != null) {
			holder.loveBadge.setVisibility(View.VISIBLE);
			holder.setLoveText.setTextColor(getResources().getColor(R.color.color_FD4C4B));
			holder.setLoveText.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.reward_setlove_pre, 0, 0, 0);
			holder.setLoveText.setText(getResources().getString(R.string.my_love));
		} else {
			holder.loveBadge.setVisibility(View.GONE);
			holder.setLoveText.setTextColor(getResources().getColor(R.color.color_919191));
			holder.setLoveText.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.reward_setlove_def, 0, 0, 0);
			holder.setLoveText.setText(getResources().getString(R.string.set_love));
		}
	}

	/**
	 * Binds the right cell like bindLeftItem, using the second set of holder views and its own
	 * listener classes; the avatar is shown even without an icon URL.
	 */
	private void bindRightItem(RankViewHolder holder, final ParsedItem it, int position) {
		holder.topicText2.setVisibility(View.GONE);
		holder.icon2.setVisibility(View.VISIBLE);
		holder.icon2.setImageURI(ImageUrlUtils.toUri(it.iconUrl));
		holder.icon2.setOnClickListener(new RewardRankItemClickListener(this, it));
		setVipBadge(holder.verified2, it.vipLevel, it.verified);

		holder.nickname2.setVisibility(View.VISIBLE);
		holder.nickname2.setText(it.nickname);
		FeedViewBinder.setHalfWidthSquare(getActivity(), holder.cover2);
		// Passes 1 as the row argument, which picks the right-edge padding layout for rows after
		// the first two.
		applySecondItemPadding(position, holder, 1);
		StringBuilder sb = new StringBuilder();
		sb.append(it.picBase);
		sb.append(it.picMiddle);
		holder.cover2.setImageURI(ImageUrlUtils.toUri(sb.toString()));

		holder.cover2.setOnClickListener(new RewardRankOpenVideoClickListener(this, it));

		holder.likeCount2.setText("" + it.mainCount);
		if (it.isLiked()) {
			holder.likeCount2.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.new_feed_like_clicked, 0, 0, 0);
		} else {
			holder.likeCount2.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.new_feed_like_default, 0, 0, 0);
		}
		holder.likeCount2.setTextColor(getResources().getColor(R.color.user_assist_color));

		if (totalRank >= 5) {
			holder.bonusCount2.setVisibility(View.VISIBLE);
			holder.bonusCount2.setTextColor(getResources().getColor(R.color.white));
			holder.bonusCount2.setText("￥" + it.coverUrl);
		} else {
			holder.bonusCount2.setVisibility(View.INVISIBLE);
		}
		try {
			holder.shadow2.setBackgroundResource(R.drawable.video_small_shadow);
		} catch (Exception e) {
			Logger.logErrorMessage(e.getMessage() + "");
		}

		if (showBadge && showVip) {
			holder.setTopLayout2.setVisibility(View.VISIBLE);
		} else {
			holder.setTopLayout2.setVisibility(View.GONE);
		}

		// Same visibility rules as the left cell: rankType 1 hides rank and bonus, "false" hides
		// the rank badge, and a local item in the first row shows the exp badge instead.
		if (rankType == 1) {
			holder.rankLayout2.setVisibility(View.GONE);
			holder.bonusCount2.setVisibility(View.INVISIBLE);
		} else {
			if ("false".equals(it.shareUrl)) {
				holder.rankLayout2.setVisibility(View.GONE);
			} else {
				holder.rankLayout2.setVisibility(View.VISIBLE);

				holder.rankText2.setText(StringUtils.toBoldText("" + it.shareUrl));
			}
			if (position == 0) {
				if (it.isLocal) {
					holder.rankLayout2.setVisibility(View.GONE);
					holder.bonusCount2.setVisibility(View.INVISIBLE);
					holder.expBadge2.setVisibility(View.VISIBLE);
					holder.setTopLayout2.setVisibility(View.GONE);
				} else {
					holder.rankLayout2.setVisibility(View.VISIBLE);
					holder.expBadge2.setVisibility(View.GONE);
				}
			} else {
				holder.expBadge2.setVisibility(View.GONE);
			}
		}

		// The rank text and background set here replace anything set earlier in this method for
		// every shareUrl value.
		if ("1".equals(it.shareUrl)) {
			holder.rankLayout2.setBackgroundResource(R.drawable.medium_top1);
			holder.rankText2.setText(StringUtils.toBoldText("NO." + it.shareUrl));
			holder.rankText2.setTextColor(getResources().getColor(R.color.color_FFD605));
		} else if ("2".equals(it.shareUrl)) {
			holder.rankText2.setText(StringUtils.toBoldText("NO." + it.shareUrl));
			holder.rankText2.setTextColor(getResources().getColor(R.color.white));
			holder.rankLayout2.setBackgroundResource(R.drawable.medium_top2);
		} else if ("3".equals(it.shareUrl)) {
			holder.rankText2.setText(StringUtils.toBoldText("NO." + it.shareUrl));
			holder.rankText2.setTextColor(getResources().getColor(R.color.white));
			holder.rankLayout2.setBackgroundResource(R.drawable.medium_top3);
		} else {
			holder.rankText2.setText(StringUtils.toBoldText(it.shareUrl));
			holder.rankText2.setTextColor(getResources().getColor(R.color.white));
			holder.rankLayout2.setBackgroundResource(R.drawable.medium_top4);
		}

		holder.rankText.getPaint().setFakeBoldText(true);

		if (it.isSelected && it != null) {
			holder.loveBadge2.setVisibility(View.VISIBLE);
			holder.setLoveText2.setTextColor(getResources().getColor(R.color.color_FD4C4B));
			holder.setLoveText2.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.reward_setlove_pre, 0, 0, 0);
			holder.setLoveText2.setText(getResources().getString(R.string.my_love));
		} else {
			holder.loveBadge2.setVisibility(View.GONE);
			holder.setLoveText2.setTextColor(getResources().getColor(R.color.color_919191));
			holder.setLoveText2.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.reward_setlove_def, 0, 0, 0);
			holder.setLoveText2.setText(getResources().getString(R.string.set_love));
		}

		// Listeners are attached last and rebuilt on every bind.
		holder.setLoveText2.setOnClickListener(new RewardRankLoveClickListener(this, it));
		holder.setOutText2.setOnClickListener(new RewardRankRemoveClickListener(this, it));

	}

	/**
	 * Sets the verified badge: vipLevel 0 with verified, or vipLevel 220, gives the yellow badge;
	 * vipLevel 1 through 7 gives blue; everything else hides it as INVISIBLE. For example vipLevel
	 * 3 is blue, vipLevel 8 is hidden.
	 */
	private static void setVipBadge(ImageView vb, int vipLevel, boolean verified) {
		if (vb == null || vb == null) {
			return;
		}
		if (vipLevel == 0 && verified) {
			vb.setImageResource(R.drawable.v_yellow_big);
			vb.setVisibility(View.VISIBLE);
		} else if (vipLevel >= 1 && vipLevel <= 7) {
			vb.setImageResource(R.drawable.v_blue_big);
			vb.setVisibility(View.VISIBLE);
		} else if (vipLevel == 220) {
			vb.setImageResource(R.drawable.v_yellow_big);
			vb.setVisibility(View.VISIBLE);
		} else {
			vb.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Holds the views of both cells of one row; fields ending in 2 belong to the right cell.
	 */
	public class RankViewHolder {
		public View videoItem;
		public SimpleDraweeView cover;
		public SimpleDraweeView topicBg;
		public TextView topicText;
		public ImageView shadow;
		public View iconLayout;
		public SimpleDraweeView icon;
		public ImageView verified;
		public TextView nickname;
		public TextView likeCount;
		public TextView bonusCount;
		public View adLayout;
		public TextView adTitle;
		public TextView adEnter;
		public TextView hotRecommend;
		public TextView liveState;
		public TextView liveTime;
		public ImageView coverShadow;
		public LinearLayout rankLayout;
		public TextView rankText;
		public ImageView loveBadge;
		public ImageView expBadge;
		public LinearLayout setTopLayout;
		public TextView setLoveText;
		public TextView setOutText;

		public View videoItem2;
		public SimpleDraweeView cover2;
		public SimpleDraweeView topicBg2;
		public TextView topicText2;
		public ImageView shadow2;
		public View iconLayout2;
		public SimpleDraweeView icon2;
		public ImageView verified2;
		public TextView nickname2;
		public TextView likeCount2;
		public TextView bonusCount2;
		public View adLayout2;
		public TextView adTitle2;
		public TextView adEnter2;
		public TextView hotRecommend2;
		public TextView liveState2;
		public TextView liveTime2;
		public ImageView coverShadow2;
		public LinearLayout rankLayout2;
		public TextView rankText2;
		public ImageView loveBadge2;
		public ImageView expBadge2;
		public LinearLayout setTopLayout2;
		public TextView setLoveText2;
		public TextView setOutText2;

		/**
		 * Looks up every view once when the row is inflated; a null itemView leaves all fields
		 * null.
		 */
		public RankViewHolder(View itemView) {
			if (itemView != null) {
				videoItem = itemView.findViewById(R.id.video_item_small);
				topicText = (TextView) itemView.findViewById(R.id.topic_str);
				topicBg = (SimpleDraweeView) itemView.findViewById(R.id.topic_bg);
				shadow = (ImageView) itemView.findViewById(R.id.shadow);
				iconLayout = itemView.findViewById(R.id.icon_layout);
				cover = (SimpleDraweeView) itemView.findViewById(R.id.cover);
				coverShadow = (ImageView) itemView.findViewById(R.id.cover_shadow);
				icon = (SimpleDraweeView) itemView.findViewById(R.id.icon);
				verified = (ImageView) itemView.findViewById(R.id.v);
				nickname = (TextView) itemView.findViewById(R.id.nickname);
				likeCount = (TextView) itemView.findViewById(R.id.like_count);
				bonusCount = (TextView) itemView.findViewById(R.id.bonus_count);
				adLayout = itemView.findViewById(R.id.ad_layout);
				adTitle = (TextView) itemView.findViewById(R.id.ad_title);
				adEnter = (TextView) itemView.findViewById(R.id.ad_enter);
				hotRecommend = (TextView) itemView.findViewById(R.id.hot_recommend);
				liveState = (TextView) itemView.findViewById(R.id.live_state);
				liveTime = (TextView) itemView.findViewById(R.id.live_time);
				rankLayout = (LinearLayout) itemView.findViewById(R.id.rank_layout);
				rankText = (TextView) itemView.findViewById(R.id.rank);
				expBadge = (ImageView) itemView.findViewById(R.id.exp);
				loveBadge = (ImageView) itemView.findViewById(R.id.love);
				setTopLayout = (LinearLayout) itemView.findViewById(R.id.set_top);
				setLoveText = (TextView) itemView.findViewById(R.id.set_love);
				setOutText = (TextView) itemView.findViewById(R.id.set_out);

				videoItem2 = itemView.findViewById(R.id.video_item_small2);
				topicText2 = (TextView) itemView.findViewById(R.id.topic_str2);
				topicBg2 = (SimpleDraweeView) itemView.findViewById(R.id.topic_bg2);
				shadow2 = (ImageView) itemView.findViewById(R.id.shadow2);
				iconLayout2 = itemView.findViewById(R.id.icon_layout2);
				cover2 = (SimpleDraweeView) itemView.findViewById(R.id.cover2);
				coverShadow2 = (ImageView) itemView.findViewById(R.id.cover_shadow2);
				icon2 = (SimpleDraweeView) itemView.findViewById(R.id.icon2);
				verified2 = (ImageView) itemView.findViewById(R.id.v2);
				nickname2 = (TextView) itemView.findViewById(R.id.nickname2);
				likeCount2 = (TextView) itemView.findViewById(R.id.like_count2);
				bonusCount2 = (TextView) itemView.findViewById(R.id.bonus_count2);
				adLayout2 = itemView.findViewById(R.id.ad_layout2);
				adTitle2 = (TextView) itemView.findViewById(R.id.ad_title2);
				adEnter2 = (TextView) itemView.findViewById(R.id.ad_enter2);
				hotRecommend2 = (TextView) itemView.findViewById(R.id.hot_recommend2);
				liveState2 = (TextView) itemView.findViewById(R.id.live_state2);
				liveTime2 = (TextView) itemView.findViewById(R.id.live_time2);
				rankLayout2 = (LinearLayout) itemView.findViewById(R.id.rank_layout2);
				rankText2 = (TextView) itemView.findViewById(R.id.rank2);
				expBadge2 = (ImageView) itemView.findViewById(R.id.exp2);
				loveBadge2 = (ImageView) itemView.findViewById(R.id.love2);
				setTopLayout2 = (LinearLayout) itemView.findViewById(R.id.set_top2);
				setLoveText2 = (TextView) itemView.findViewById(R.id.set_love2);
				setOutText2 = (TextView) itemView.findViewById(R.id.set_out2);
			}
		}

	}

	/**
	 * Sets the left cell's padding in dp: rows 0 and 1 use 4dp top, later rows 2dp. For row 0 the
	 * outer 4dp goes on the left, for row 1 on the right; after that the row argument decides, 0
	 * giving left 4 and right 2, anything else left 2 and right 4.
	 */
	public void applyItemPadding(int position, RankViewHolder viewHolder, int row) {
		if (position == 0) {
			viewHolder.videoItem.setPadding(DensityUtils.dpToPx(getActivity(), 4.0F), DensityUtils.dpToPx(getActivity(), 4.0F),
					DensityUtils.dpToPx(getActivity(), 2.0F), DensityUtils.dpToPx(getActivity(), 2.0F));
		} else if (position == 1) {
			viewHolder.videoItem.setPadding(DensityUtils.dpToPx(getActivity(), 2.0F), DensityUtils.dpToPx(getActivity(), 4.0F),
					DensityUtils.dpToPx(getActivity(), 4.0F), DensityUtils.dpToPx(getActivity(), 2.0F));
		} else {
			// bindLeftItem passes 0 here, so later rows get 4dp on the left edge and 2dp on the
			// right.
			if (row == 0) {
				viewHolder.videoItem.setPadding(DensityUtils.dpToPx(getActivity(), 4.0F), DensityUtils.dpToPx(getActivity(), 2.0F),
						DensityUtils.dpToPx(getActivity(), 2.0F), DensityUtils.dpToPx(getActivity(), 2.0F));
			} else {
				viewHolder.videoItem.setPadding(DensityUtils.dpToPx(getActivity(), 2.0F), DensityUtils.dpToPx(getActivity(), 2.0F),
						DensityUtils.dpToPx(getActivity(), 4.0F), DensityUtils.dpToPx(getActivity(), 2.0F));
			}
		}
	}

	/**
	 * Same padding rules as applyItemPadding, applied to the right cell; bindRightItem passes 1,
	 * so later rows get 4dp on the right edge.
	 */
	public void applySecondItemPadding(int position, RankViewHolder viewHolder, int row) {
		if (position == 0) {
			viewHolder.videoItem2.setPadding(DensityUtils.dpToPx(getActivity(), 4.0F), DensityUtils.dpToPx(getActivity(), 4.0F),
					DensityUtils.dpToPx(getActivity(), 2.0F), DensityUtils.dpToPx(getActivity(), 2.0F));
		} else if (position == 1) {
			viewHolder.videoItem2.setPadding(DensityUtils.dpToPx(getActivity(), 2.0F), DensityUtils.dpToPx(getActivity(), 4.0F),
					DensityUtils.dpToPx(getActivity(), 4.0F), DensityUtils.dpToPx(getActivity(), 2.0F));
		} else {
			if (row == 0) {
				viewHolder.videoItem2.setPadding(DensityUtils.dpToPx(getActivity(), 4.0F), DensityUtils.dpToPx(getActivity(), 2.0F),
						DensityUtils.dpToPx(getActivity(), 2.0F), DensityUtils.dpToPx(getActivity(), 2.0F));
			} else {
				viewHolder.videoItem2.setPadding(DensityUtils.dpToPx(getActivity(), 2.0F), DensityUtils.dpToPx(getActivity(), 2.0F),
						DensityUtils.dpToPx(getActivity(), 4.0F), DensityUtils.dpToPx(getActivity(), 2.0F));
			}
		}
	}

	/**
	 * Opens MyPage for the item's user, passing the suid and nickname as extras.
	 */
	private void openUserPage(ParsedItem it) {
		Intent intent = new Intent(getActivity(), MyPage.class);
		intent.putExtra("suid", it.userSuid);
		intent.putExtra("nick", it.nickname);
		startActivity(intent);
	}

	@Override
	public void onResult(int requestId, int statusCode, Object obj, String info) {
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registration matches the unregister in onStop, so praise events arrive only while the
		// fragment is started.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		// Unregistered before super.onStop so no event is handled while stopping.
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	/**
	 * Sticky on the main thread: registering in onStart also delivers the latest posted
	 * PraiseEvent, and the handler can touch the adapter directly.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onPraiseEvent(PraiseEvent event) {
		try {
			// Events without a channel id cannot be matched and are dropped.
			if (event == null || StringUtils.isEmpty(event.channelId)) {
				return;
			}
			PoChannel ci = findItemById(event.channelId);
			// Nothing changes when the item is not in this list or the fragment is detached.
			if (ci == null || !StringUtils.isNotEmpty(ci.channelId) || getActivity() == null || !isAdded()) {
				return;
			}
			// The feed event is cleared once a matching item is found, even if its values already
			// agree.
			FeedViewBinder.clearFeedEvent();
			// Copies the new like mark and count only when one differs, so unchanged events cause
			// no redraw.
			if (ci.selfMark != event.selfMark || ci.mainCount != event.mainCount) {
				ci.selfMark = event.selfMark;
				ci.mainCount = event.mainCount;
				notifyDataSetChanged();
			}

		} catch (Exception e) {
			Logger.logErrorMessage(e.getMessage() + "");
		}
	}

	/**
	 * Returns the first dataList entry whose channelId equals id, skipping null entries; null when
	 * the list is null, the id is empty or nothing matches.
	 */
	private PoChannel findItemById(String id) {
		if (dataList == null || StringUtils.isEmpty(id)) {
			return null;
		}
		for (PoChannel ci : dataList) {
			if (ci == null) {
				continue;
			}
			if (id.equals(ci.channelId)) {
				return ci;
			}
		}
		return null;
	}
}
