/*
 * Runs a combined search screen in which one fragment shows the saved search history, a list of
 * user-name hints while typing, or a results page. On the results page, header views with matching
 * users and topics sit above a two-column grid of videos. Typing drives afterTextChanged, which
 * switches between history and hints, while the search button calls performSearch, which saves the
 * keyword in the local history table and calls reload. The paged base class then calls loadPage,
 * which fetches videos, users and topics and keeps the user and topic results in fields, and
 * onItemsLoaded rebuilds the headers from those fields. Helper listener and task classes built
 * with this fragment reach its private state through the static accessors near the end.
 */
package com.yixia.girl.ui.friend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.base.SingleFragmentActivity;
import com.yixia.girl.ui.base.fragment.warterfall.FragmentWaterFallPagePull;
import com.yixia.girl.ui.home.VideoDetailActivity1;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.ListResponse;
import unnamed.OrmDao;
import unnamed.SessionHelper;
import unnamed.SearchHistory;
import unnamed.SearchHistoryItemClickListener;
import unnamed.SearchKeyListener;
import unnamed.SearchResultClickListener;
import unnamed.SearchResultItemClickListener;
import unnamed.SearchTopicClickListener2;
import unnamed.SearchUserTask;
import unnamed.ScreenUtils;
import unnamed.NetworkUtils;
import unnamed.StringUtils;
import unnamed.TabsManager;
import unnamed.ToastHelper;
import unnamed.TopicApi;
import unnamed.TopicInfo;
import unnamed.User;
import unnamed.UserRelationApi;
import unnamed.PoChannel;
import unnamed.VideoItemViewHolder;
import unnamed.ViewFinder;
import unnamed.AdverStatsHelper;
import unnamed.AvatarLoader;

public class SearchActivity extends SingleFragmentActivity {

	/**
	 * Puts a non-empty KeyWords intent extra into the fragment's arguments so initViews can
	 * prefill the box. A missing or empty extra gives a fragment without arguments, which opens on
	 * the history list.
	 */
	@Override
	public Fragment createFragment() {
		FragmentSearch fragment;
		if (getIntent() != null) {
			String exts = getIntent().getStringExtra("KeyWords");
			if (StringUtils.isNotEmpty(exts)) {
				fragment = new FragmentSearch();
				Bundle args = new Bundle();
				args.putString("KeyWords", exts);
				fragment.setArguments(args);
				return fragment;
			}
		}
		fragment = new FragmentSearch();
		return fragment;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Fragment behind the screen. The paged base class supplies listView, items, pageIndex,
	 * refresh, loadingView and noDataView and calls loadPage and onItemsLoaded, while this class
	 * adds the history and hint lists and the three result headers.
	 */
	public static class FragmentSearch extends
			FragmentWaterFallPagePull<PoChannel> implements TextWatcher,
			View.OnClickListener {

		private TextView searchButton;
		private EditText searchEdit;
		private TextView cancelButton;
		/**
		 * Each listener is built once with this fragment and shared by every row or view it is
		 * attached to. In initViews the history list gets historyItemClickListener and the hint
		 * list gets hitItemClickListener.
		 */
		private AdapterView.OnItemClickListener historyItemClickListener = new SearchResultItemClickListener(this);
	    private AdapterView.OnItemClickListener hitItemClickListener = new SearchHistoryItemClickListener(this);
	    private View.OnClickListener userClickListener = new SearchResultClickListener(this);
	    private View.OnClickListener topicClickListener = new SearchTopicClickListener2(this);

		/**
		 * User and topic results are kept in fields rather than in items, because loadPage hands
		 * only the video list to the base class; onItemsLoaded reads them to build the headers.
		 */
		private ListResponse<PoChannel> videoResult;
		private ListResponse<User> userResult;
		private ListResponse<TopicInfo> topicResult;
		/**
		 * Per-section sizes set in onItemsLoaded. A section whose result is null keeps its earlier
		 * count, and resetSearchResults zeroes only the video and user counts.
		 */
		private int videoCount;
		private int userCount;
		private int topicCount = 0;

		/**
		 * Reads and clears the history list; performSearch creates its own OrmDao for inserts and
		 * updates.
		 */
		private OrmDao<SearchHistory> historyDao;
		private SearchHistoryAdapter historyAdapter;
		private SearchHitAdapter hitAdapter;
		private ListView historyListView;
		private ListView hitListView;
		/**
		 * Text sent to the server by loadPage; updated by every unsuppressed edit in
		 * afterTextChanged and by performSearch.
		 */
		private String keyword = "";
		private boolean needReload = false;
		/**
		 * Stops a second performSearch call from starting while one is running; the same call
		 * clears it at its end.
		 */
		private boolean searchInProgress = false;
		/**
		 * Backing lists handed to the two adapters by reference, so they are changed in place and
		 * followed by notifyDataSetChanged rather than replaced.
		 */
		private ArrayList<SearchHistory> historyList = new ArrayList<SearchHistory>();
		private ArrayList<User> hitList = new ArrayList<User>();
		private View userLayout;
		private View videoLayout;
		private View topicLayout;
		private LinearLayout userContainer;
		private LinearLayout topicContainer;
		/**
		 * One params object shared by every user item in bindUserResults; each item sets the same
		 * width on it before use.
		 */
		private RelativeLayout.LayoutParams itemLayoutParams;
		private TextView videoLabel;
		private TextView userLabel;
		private TextView topicLabel;
		/**
		 * While true, afterTextChanged ignores edits, so text set by the search-button path does
		 * not start a hint lookup.
		 */
		private boolean suppressTextWatch;
		private boolean userAction;

		@Override
		public View onCreateView(LayoutInflater inflater,
				ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.activity_search, container, false);
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			initViews(view);
		}

		/**
		 * Wires the edit box, the buttons and both side lists, then picks the first screen. With a
		 * KeyWords argument, setText fires afterTextChanged, which shows the hint list and starts
		 * a user lookup rather than a full search; without one, performSearch("") fills the
		 * history list.
		 */
		protected void initViews(View rootView){
			historyDao = new OrmDao<SearchHistory>();
			searchEdit = (EditText)rootView.findViewById(android.R.id.edit);
			itemLayoutParams = new RelativeLayout.LayoutParams(   
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT); 
			searchButton = ((TextView)rootView.findViewById(R.id.search_button));
			cancelButton = (TextView)rootView.findViewById(R.id.cancel);
			
			historyListView = (ListView) rootView
					.findViewById(R.id.search_history_listview);
			historyListView.setOnItemClickListener(historyItemClickListener);
			historyAdapter = new SearchHistoryAdapter(getActivity(),
					historyList);
			historyListView.setAdapter(historyAdapter);
			hitListView = (ListView) rootView
					.findViewById(R.id.search_hit_listview);
			hitListView.setOnItemClickListener(hitItemClickListener);
			hitAdapter = new SearchHitAdapter(getActivity(), hitList);
			hitListView.setAdapter(hitAdapter);

			this.searchEdit.setTextColor(this.getResources().getColor(
					R.color.text_gray));
			this.searchEdit.setHighlightColor(this.getResources().getColor(
					R.color.text_gray2));
			this.searchButton.setOnClickListener(this);
			this.searchEdit.addTextChangedListener(this);
			this.cancelButton.setOnClickListener(this);
			this.searchEdit.setOnKeyListener(new SearchKeyListener(this));
		    String extras = getArguments() != null ? getArguments().getString("KeyWords") : null;
		    if (StringUtils.isNotEmpty(extras)) {
		        this.searchEdit.setText(extras);
		        this.searchEdit.setSelection(extras.length());
		    }else{
		    	this.performSearch("");
		    }
		}
		
		/**
		 * Called on each load to rebuild the three headers. The old views are removed before fresh
		 * ones are inflated, so headers never stack up across searches, and they are re-added in
		 * the fixed order users, topics, videos.
		 */
		private void checkAvailable() {
			this.listView.removeHeaderView(userLayout);
		    this.listView.removeHeaderView(videoLayout);
		    this.listView.removeHeaderView(topicLayout);
		    this.userLayout = LayoutInflater.from(getActivity()).inflate(R.layout.search_item_user_layout, null);
		    this.userLabel = ((TextView)this.userLayout.findViewById(R.id.lab_user));
		    this.userContainer = ((LinearLayout)this.userLayout.findViewById(R.id.search_user_relativelayout));

		    this.topicLayout = LayoutInflater.from(getActivity()).inflate(R.layout.search_item_topic_layout, null);
		    this.topicLabel = ((TextView)this.topicLayout.findViewById(R.id.lab_topic));
		    this.topicContainer = ((LinearLayout)this.topicLayout.findViewById(R.id.search_user_relativelayout));

		    this.videoLayout = LayoutInflater.from(getActivity()).inflate(R.layout.search_item_video_layout, null);
		    this.videoLabel = ((TextView)this.videoLayout.findViewById(R.id.lab_video));

		    this.listView.addHeaderView(this.userLayout);
		    this.listView.addHeaderView(this.topicLayout);
		    this.listView.addHeaderView(this.videoLayout);
		  
		  }
		  /**
		   * Deletes every stored row of the search_friendAndVideo type and empties the in-memory
		   * list, including the trailing clear-history row, so the history list shows nothing.
		   */
		  private void clearSearchHistory() {
		    this.historyDao.deleteByField(SearchHistory.class, "searchType", "search_friendAndVideo");
		    this.needReload = true;
		    this.userResult = null;
		    this.videoResult = null;
		    this.historyList.clear();
		    this.historyAdapter.notifyDataSetChanged();
		  }
		@Override
		public void onClick(View v) {
		    NBSEventTrace.onClickEvent(v);
		    switch (v.getId()) {
		    default:
		    	break;
		    case R.id.nodata:
		    	reload();
		    	break;
			case R.id.search_button:
				try {
					// Set before performSearch so its setText does not fire afterTextChanged and
					// start a hint lookup. The finally block restores it even if the search
					// throws.
					this.suppressTextWatch = true;
					needReload = true;
					// refresh marks the coming load as a fresh first page, which lets reload drop
					// old results and loadPage store the new user and topic results.
					refresh = true;
					String keyword = searchEdit.getText().toString();
					// An empty box runs no search, but the keyboard is still hidden and focus
					// still moves.
					if (!StringUtils.isEmpty(keyword)) {
						performSearch(keyword);
					}
					// Hides the soft keyboard and sets the window to pan rather than resize.
					getActivity().getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
					requestSearchFocus();
				} finally {
					this.suppressTextWatch = false;
				}
				break;
			case R.id.cancel:
				closeHost();
				break;
			}
			
		}
		/**
		 * Moves focus from the edit box to the search button. Touch-mode focus is enabled as well,
		 * since a view that is focusable only outside touch mode cannot take focus while the user
		 * is touching the screen.
		 */
		private void requestSearchFocus() {
			searchButton.setFocusable(true);
			searchButton.setFocusableInTouchMode(true);
			searchButton.requestFocus();
			searchButton.requestFocusFromTouch();
		}
		@Override
		public void reload() {
		    if ((this.refresh) && (this.pageIndex == 1)) {
		    	resetSearchResults();
		    }
		    if (this.loadingView != null)
		      this.loadingView.setVisibility(View.VISIBLE);
		    super.reload();
		  }
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			VideoItemViewHolder itemViewHolder;
			if (convertView == null && this.layoutInflater != null) {
				convertView = this.layoutInflater.inflate(
						R.layout.video_item_small, null);
				itemViewHolder = new VideoItemViewHolder(convertView);
				convertView.setTag(itemViewHolder);
			} else {
				itemViewHolder = (VideoItemViewHolder) convertView.getTag();
			}
			int columnIndex = this.listView
					.getColumnIndex(position + this.listView.getHeaderViewsCount());
			PoChannel item = this.getItem(position);
			bindVideoItem(item, position, columnIndex, itemViewHolder);
			return convertView;
		}
		
		/**
		 * Pads each card so that inner gaps are 2dp from each side (4dp between columns) and outer
		 * edges get 4dp. Items 0 and 1 are handled as the top row, left and right, and get 4dp on
		 * top. Later items go by column: column 0 gets left 4, top 2, right 2, bottom 2, and the
		 * other column mirrors it. Nothing is bound when the fragment is detached or the item or
		 * holder is null.
		 */
		protected void bindVideoItem(PoChannel item, int position, int columnIndex, VideoItemViewHolder itemViewHolder) {
			  if(getActivity()==null||item==null || itemViewHolder==null){
				  return;
			  }
			  if (position == 0) {
					itemViewHolder.videoItemSmall.setPadding(
							DensityUtils.dpToPx(getActivity(),4), DensityUtils.dpToPx(getActivity(),4),
							DensityUtils.dpToPx(getActivity(),2), DensityUtils.dpToPx(getActivity(),2));
			   }else if(position == 1) {
				   itemViewHolder.videoItemSmall.setPadding(
							DensityUtils.dpToPx(getActivity(),2), DensityUtils.dpToPx(getActivity(),4), 
							DensityUtils.dpToPx(getActivity(),4),DensityUtils.dpToPx(getActivity(),2));
				}else {
					if (columnIndex == 0) {
						itemViewHolder.videoItemSmall.setPadding(DensityUtils.dpToPx(getActivity(), 4), 
								DensityUtils.dpToPx(getActivity(), 2),
								DensityUtils.dpToPx(getActivity(), 2), 
								DensityUtils.dpToPx(getActivity(), 2));
					} else {
						itemViewHolder.videoItemSmall.setPadding(
								DensityUtils.dpToPx(getActivity(), 2), 
								DensityUtils.dpToPx(getActivity(), 2),
								DensityUtils.dpToPx(getActivity(), 4), 
								DensityUtils.dpToPx(getActivity(), 2));
					}
				}

			   AvatarLoader.bindFeedCard(this.getActivity(), itemViewHolder, item);
			   
			    AvatarLoader.bindLiveStatus(this.getActivity(), itemViewHolder.liveStateText, 
			    		itemViewHolder.liveTimeText, itemViewHolder.liveAudienceText, 
			    		item.liveStatus, item.finishTime, item.playLength, item.uniqueViewCount, false);
		  }
		/**
		 * Clears the video and user lists in place before dropping them, zeroes their counts, and
		 * empties the grid's items with a notify so old cards vanish.
		 */
		private void resetSearchResults() {
		    this.videoCount = 0;
		    this.userCount = 0;
		    if ((this.videoResult != null) && (this.videoResult.items != null)) {
		      this.videoResult.items.clear();
		      this.videoResult = null;
		    }
		    if ((this.userResult != null) && (this.userResult.items != null)) {
		      this.userResult.items.clear();
		      this.userResult = null;
		    }
		    if (this.items != null) {
		      this.items.clear();
		      notifyDataChanged();
		    }
		}

		/**
		 * Appends at most ten stored search_friendAndVideo entries, ordered by updatetime, to
		 * historyList, then one extra entry holding the clear-history text. Because the list is
		 * appended to and not reset, callers clear it first. When present, the extra entry is the
		 * last row, which SearchHistoryAdapter draws as the clear action; with no stored history
		 * it is not added and the list stays empty.
		 */
		private void loadSearchHistory() {
			List<SearchHistory> searchHistory = historyDao.queryByFieldOrdered(
					SearchHistory.class, "searchType", "search_friendAndVideo",
					 "updatetime", false, 10);
			for (int i = 0; (i < searchHistory.size()) && (i < 10); i++) {
				SearchHistory localSearchHistory = searchHistory.get(i);
				historyList.add(localSearchHistory);
			}
			if (historyList.size() > 0) {
				historyList.add(new SearchHistory(getString(R.string.square_search_history_clean)));
			}
			historyAdapter.notifyDataSetChanged();
		}

		/**
		 * Without a network connection it shows a toast and returns, and it returns at once while
		 * another call is running. An empty key brings back the history list. A non-empty key
		 * switches to the results list, hides the keyboard and calls reload, then updates the
		 * history: an existing row with the same keys and type only gets a new updateTime, so a
		 * repeated search refreshes its timestamp instead of adding a duplicate row.
		 */
		public void performSearch(String searchKey) {
			boolean isConn = NetworkUtils
					.isAnyNetworkConnected(getActivity());
			if (!isConn) {
				ToastHelper.showNetworkError();
				return;
			}
			if (searchInProgress) {
				return;
			}
			searchInProgress = true;
			keyword = searchKey;
			// When suppressTextWatch is false, this setText runs afterTextChanged, which for an
			// empty key has already shown and filled the history list.
			searchEdit.setText(searchKey);
			OrmDao<SearchHistory> localSearchHistoryDao = new OrmDao<SearchHistory>();
			if (StringUtils.isEmpty(searchKey)) {
				historyList.clear();
				loadSearchHistory();
			} else {
				listView.setVisibility(View.VISIBLE);
				historyListView.setVisibility(View.GONE);
				hitListView.setVisibility(View.GONE);
				noDataView.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);

				ScreenUtils.hideSoftInput(getActivity(), searchEdit);
				searchEdit.setSelection(searchEdit.getText().length());
				reload();

				SearchHistory lastSearch = (SearchHistory) localSearchHistoryDao
						.findByTwoFields(SearchHistory.class, "keys",
								searchKey, "searchType", "search_friendAndVideo");
				if (lastSearch == null) {
					lastSearch = new SearchHistory();
					lastSearch.keys = searchKey;
					lastSearch.searchType = "search_friendAndVideo";
					lastSearch.updateTime = System.currentTimeMillis();
					localSearchHistoryDao.create2(lastSearch);
				} else {
					lastSearch.updateTime = System.currentTimeMillis();
					localSearchHistoryDao.update2(lastSearch);
				}
				AdverStatsHelper.sendSearchClick(getActivity());
			}
			searchInProgress = false;
		}

		/**
		 * Runs SearchUserTask with this fragment; afterTextChanged calls it once for each
		 * non-empty edit.
		 */
		private void startHitSearch() {

			new SearchUserTask(this).execute(new Void[0]);
		}

		/**
		 * Called by the paged base class. It issues the video, user and topic searches one after
		 * another with the URL-encoded keyword, and users always use a page size of 20. Only a
		 * refreshing load stores the three results, clearing the old topic list first, so later
		 * pages leave the header data alone. The video items become the grid's page, and a null
		 * video response gives an empty list.
		 */
		@Override
		public List<PoChannel> loadPage(int pageIndex, int pageSize)
				throws Exception {
			final ListResponse<PoChannel> videos = TabsManager.searchChannels(userToken, 
					StringUtils.urlEncode(this.keyword), this.pageIndex, this.pageSize);

			final ListResponse<User> users = UserRelationApi.searchUsers(
					StringUtils.urlEncode(this.keyword), this.userToken, this.pageIndex, 20);

		    final ListResponse<TopicInfo> topics = TopicApi.searchTopics(StringUtils.urlEncode(this.keyword), 0, this.pageSize, this.pageIndex);
		    
			if (refresh) {
				videoResult = videos;
				userResult = users;
				if(topicResult!=null&&topicResult.items.size()>0){
					topicResult.items.clear();
				}
				topicResult = topics;
			}

			return videos != null ? videos.items : new ArrayList<PoChannel>(0);
		}

		@Override
		public boolean isBackHandled() {
			if (StringUtils.isEmpty(this.keyword)) {
				return super.isBackHandled();
			}
			this.performSearch("");
			return true;
		}

		/**
		 * Fills the user header with as many avatars as fit in one row across the screen width
		 * minus 30dp, each slot 50dp plus a 15dp gap. Example, if dpToPx gives 3px per dp on a
		 * 1080px screen: width 990, unit 150, gap 45, maxCount 990/195 = 5, and the remainder 15
		 * is not above 150, so each slot is 990/5 = 198px. The arrow to more users is hidden when
		 * fewer than maxCount users came back.
		 */
		private void bindUserResults(LinearLayout userLayout) {
			if (userResult == null || userResult.items == null
					|| userResult.items.size() == 0) {
				return;
			}
			LinearLayout layout = ((LinearLayout) userLayout
					.findViewById(R.id.search_user_layout));
			ImageView arrowRightImageView = (ImageView) userLayout
					.findViewById(R.id.arrow_right);
			arrowRightImageView.setOnClickListener(userClickListener);
			final int UNIT_USER_WIDTH = DensityUtils.dpToPx(getActivity(), 50);
			final int MAX_WIDTH = ScreenUtils.getScreenWidth((Context) getActivity())
					- DensityUtils.dpToPx(getActivity(), 30);
			final int UNIT_GAP = DensityUtils.dpToPx(getActivity(), 15);
			int maxCount = MAX_WIDTH / (UNIT_USER_WIDTH + UNIT_GAP);
			final int UNIT_LAYOUT_WIDTH;
			// When the leftover space could hold another avatar but not its gap, slots are
			// narrowed as if one more fitted: a width of 1150 gives maxCount 5 and remainder 175,
			// above 150, so each slot is 1150/6 = 191px, while still only five users are shown.
			if ((MAX_WIDTH % (UNIT_GAP + UNIT_USER_WIDTH) <= UNIT_USER_WIDTH)) {
				UNIT_LAYOUT_WIDTH = MAX_WIDTH / maxCount;
			} else {
				UNIT_LAYOUT_WIDTH = MAX_WIDTH / (maxCount + 1);
			}
			List<User> users = userResult.items;
			int userCount = userResult.items.size() > maxCount ? maxCount 
					: userResult.items.size();

			if (users != null && users.size() > 0) {
				for (int i = 0; i < userCount; i++) {
					User user = users.get(i);
					if (user == null) {
						break;
					}
					if (i >= maxCount) {
						break;
					}
					View userItemView = LayoutInflater.from(this.getActivity())
							.inflate(R.layout.search_item_user, null);
					itemLayoutParams.width = UNIT_LAYOUT_WIDTH;
					userItemView.setLayoutParams(itemLayoutParams);

					UserViewHolder userViewHolder = new UserViewHolder(userItemView);
					AvatarLoader.setBiggestVerifiedIcon(userViewHolder.verifiedIcon,
					          user.orgV, user.verified);
					if (StringUtils.isNotEmpty(user.icon)) {
						userViewHolder.avatar.setImageURI(Uri.parse(user.icon));
					}
					userViewHolder.nickname.setText(user.nick);

					// The plain tag holds the index and the keyed tag holds the User, both for the
					// shared userClickListener to read.
					userItemView.setTag(Integer.valueOf(i));
					userItemView.setOnClickListener(userClickListener);
					userItemView.setTag(R.id.search_user_item_onclicklistener,
							user);
					layout.addView(userItemView);
				}
			}
			if (userCount < maxCount) {
				arrowRightImageView.setVisibility(View.GONE);
			}
		}
		
		/**
		 * Adds up to three topics to the topic header, each shown as #name#. When a fourth exists,
		 * the loop stops there and shows the more-topics view instead, tagged with the Integer 100
		 * rather than a TopicInfo; five topics therefore give three rows plus the more view. An
		 * empty list hides the container.
		 */
		private void bindTopicResults(LinearLayout topicLayout) {
		  
		    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);

		    LinearLayout layout = (LinearLayout)topicLayout.findViewById(R.id.search_topic_layout);
		    TextView moreTopic = (TextView)topicLayout.findViewById(R.id.more_topic);

		    List<TopicInfo> topics = topicResult.items;
		    if ((topics != null) && (topics.size() > 0)) {
		      for (int i = 0; i < topics.size(); i++) {
		        if (i != 3) {
		          moreTopic.setVisibility(View.GONE);
		          layout.setVisibility(View.VISIBLE);
		          TopicInfo topic = (TopicInfo)topics.get(i);

		          View topicItemView = LayoutInflater.from(this.getActivity()).inflate(R.layout.search_item_topic, null);
		          LinearLayout.LayoutParams tParam = new LinearLayout.LayoutParams(-2, -2);
		          topicItemView.setLayoutParams(tParam);
		          TopicViewHolder topicViewHolder = new TopicViewHolder(topicItemView);
		          topicViewHolder.topicText.setText("#" + topic.name + "#");

		          topicItemView.setTag(topic);
		          topicItemView.setOnClickListener(topicClickListener);
		          layout.addView(topicItemView, params);
		        } else {
		          moreTopic.setVisibility(View.VISIBLE);

		          moreTopic.setTag(Integer.valueOf(100));
		          moreTopic.setOnClickListener(topicClickListener);
		          return;
		        }
		      }
		    }
		    else {
		      layout.setVisibility(View.GONE);
		    }
		  }

		/**
		 * Runs after each page load and rebuilds the headers. If all three results are null, the
		 * no-data view shows the error text when errorMessage is set and the no-result text
		 * otherwise, and clicks on it go to onClick. Otherwise each section is shown and bound
		 * only when it has items, and its header is removed from the list when it does not.
		 */
		@Override
		public void onItemsLoaded(List<PoChannel> videoList) {
			super.onItemsLoaded(videoList);
		    if ((getActivity() == null) || (!isAdded())) {
		      return;
		    }
		    checkAvailable();
		    noDataView.setVisibility(View.GONE);
		    if ((videoResult == null) && (userResult == null) && (topicResult == null)) {
		      noDataView.setVisibility(View.VISIBLE);
		      noDataView.setOnClickListener(this);
		      noDataView.setText(StringUtils.isNotEmpty(errorMessage) ? R.string.reqeust_error : R.string.search_no_result);
		      listView.setVisibility(View.GONE);
		      loadingView.setVisibility(View.GONE);
		    } else {
		      noDataView.setVisibility(View.GONE);
		      if ((videoResult != null) && (videoResult.items != null)) {
		        videoCount = (videoResult.items.size() > 0 ? videoResult.items.size() : 0);
		      }
		      if ((userResult != null) && (userResult.items != null)) {
		        userCount = (userResult.items.size() > 0 ? userResult.items.size() : 0);
		      }
		      if (topicResult != null) {
		        topicCount = (topicResult.items.size() > 0 ? topicResult.items.size() : 0);
		      }
		      // When every section is empty, the list is hidden and the no-data view is shown with
		      // whatever text it last had.
		      if ((videoCount == 0) && (userCount == 0) && (topicCount == 0)) {
		        noDataView.setVisibility(View.VISIBLE);
		        listView.setVisibility(View.GONE);
		        loadingView.setVisibility(View.GONE);
		        return;
		      }
		      if ((userCount <= 0) && (videoCount <= 0) && (topicCount <= 0)) {
		        listView.setVisibility(View.GONE);
		      } else {
		        listView.setVisibility(View.VISIBLE);
		      }

		      if ((userResult != null) && (userResult.items != null) && (userResult.items.size() > 0)) {
		        userLayout.setVisibility(View.VISIBLE);
		        userLabel.setVisibility(View.VISIBLE);
		        userContainer.setVisibility(View.VISIBLE);
		        bindUserResults(userContainer);
		      } else {
		        listView.removeHeaderView(userLayout);
		        userLayout.setVisibility(View.GONE);
		      }
		      if ((topicResult != null) && (topicResult.items != null) && (topicResult.items.size() > 0)) {
		        topicLayout.setVisibility(View.VISIBLE);
		        topicLabel.setVisibility(View.VISIBLE);
		        bindTopicResults(topicContainer);
		      } else {
		        listView.removeHeaderView(topicLayout);
		        topicLayout.setVisibility(View.GONE);
		      }
		      if (videoCount > 0) {
		        videoLayout.setVisibility(View.VISIBLE);
		        videoLabel.setVisibility(View.VISIBLE);
		      } else {
		        videoLayout.setVisibility(View.GONE);
		        listView.removeHeaderView(videoLayout);
		      }
		      needReload = false;
		    }
		}

		@Override
		public void handleResult(List<PoChannel> localObject, String paramString) {
			super.handleResult(localObject, paramString);
		}

		/**
		 * Opens a tapped video unless its liveStatus is 1, in which case only the login check
		 * runs. The position is checked against items before use, and any exception from building
		 * or starting the intent is printed instead of crashing the list.
		 */
		@Override
	    public void onItemClicked(PLA_AdapterView<?> parent, View view, int position, long id)
	    {
	    try
	      {
	        if ((this.items != null) && (this.items.size() > 0) && (position < this.items.size())) {
	          PoChannel item = this.getItem(position);
	          if (item != null) {
	          Intent intent;
	            if (item.liveStatus == 1) {
		          if(SessionHelper.requireLoginDefault(getActivity())){
		       		
		      	  }
	            } else {
	              intent = new Intent(getActivity(), VideoDetailActivity1.class);
	              // The detail screen receives the channel id as scid and a fixed fromPage value
	              // of 10007.
	              intent.putExtra("scid", item.channelId);
	              intent.putExtra("fromPage", 10007);
	              getActivity().startActivity(intent);
	            }
	          }
	        }
	      } catch (Exception e) {
	        e.printStackTrace();
	      }
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		/**
		 * 开始输入关键词
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		/**
		 * 文字结束改变
		 */
		@Override
		public void afterTextChanged(Editable s) {
			// Unless suppressed, follows the box on every edit. Non-empty text shows the hint list
			// and starts a user lookup for each change, while empty text rebuilds the history list
			// and hides the results, loading and no-data views.
			if (!this.suppressTextWatch) {
				keyword = s.toString();
				if (StringUtils.isNotEmpty(s.toString())) {
					listView.setVisibility(View.GONE);
					historyListView.setVisibility(View.GONE);
					hitListView.setVisibility(View.VISIBLE);
					startHitSearch();
				} else {
					historyList.clear();
					listView.setVisibility(View.GONE);
					hitListView.setVisibility(View.GONE);
					historyListView.setVisibility(View.VISIBLE);
					loadSearchHistory();
					noDataView.setVisibility(View.GONE);
					loadingView.setVisibility(View.GONE);
				}
			}
		}
		@Override
		public void onDestroyView() {
			// The watcher is detached along with the view, so later text changes no longer run
			// afterTextChanged against torn-down views.
			super.onDestroyView();
		    if (this.searchEdit != null)
		        this.searchEdit.removeTextChangedListener(this);
		}

		/**
		 * Accessors for the helper classes built with this fragment; isAttached requires both
		 * isAdded and a non-null activity.
		 */
		public Activity getHostActivity() {
			return getActivity();
		}

		public boolean isAttached() {
			return isAdded() && getActivity() != null;
		}

		public void startIntent(Intent intent) {
			startActivity(intent);
		}

		/**
		 * Static bridges into private members for those helper classes. setUserResult and
		 * setVideoResult replace the fields that onItemsLoaded reads.
		 */
		public static void clearSearchHistory(FragmentSearch search) {
			search.clearSearchHistory();
		}

		public static void focusSearchButton(FragmentSearch search) {
			search.requestSearchFocus();
		}

		public static SearchHistoryAdapter getHistoryAdapter(FragmentSearch search) {
			return search.historyAdapter;
		}

		public static SearchHitAdapter getHitAdapter(FragmentSearch search) {
			return search.hitAdapter;
		}

		public static List<User> getHitList(FragmentSearch search) {
			return search.hitList;
		}

		public static String getKeyword(FragmentSearch search) {
			return search.keyword;
		}

		public static TextView getSearchButton(FragmentSearch search) {
			return search.searchButton;
		}

		public static void setNeedReload(FragmentSearch search, boolean needReload) {
			search.needReload = needReload;
		}

		public static void setSuppressTextWatch(FragmentSearch search, boolean suppress) {
			search.suppressTextWatch = suppress;
		}

		public static void setUserAction(FragmentSearch search, boolean userAction) {
			search.userAction = userAction;
		}

		public static void setUserResult(FragmentSearch search, ListResponse<User> result) {
			search.userResult = result;
		}

		public static void setVideoResult(FragmentSearch search, ListResponse<PoChannel> result) {
			search.videoResult = result;
		}

		/**
		 * 搜索提示适配器
		 * 
		 */
		public class SearchHitAdapter extends BaseAdapter {

			/**
			 * Shows each hint user's nickname in a search_item_prompt row. The list is the
			 * fragment's hitList itself, so the adapter sees changes once notified.
			 */
			private Context context;
			private List<User> hitItems;

			public SearchHitAdapter(Context context, List<User> items) {
				this.context = context;
				this.hitItems = items;
			}

			@Override
			public int getCount() {
				return hitItems.size();
			}

			@Override
			public int getViewTypeCount() {
				return 1;
			}

			@Override
			public Object getItem(int position) {
				return hitItems.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				// Finds the text view through ViewFinder's cache on each call; the nickname is set
				// only for a non-null user with a non-empty nick.
				final User user = hitItems.get(position);
				if (convertView == null) {
					LayoutInflater li = LayoutInflater
							.from(FragmentSearch.this.getActivity());
					convertView = li.inflate(R.layout.search_item_prompt, null);
				}

				TextView keywordTextView = (TextView) ViewFinder.findCachedView(
						convertView, R.id.tv_history);

				keywordTextView.setPadding(DensityUtils.dpToPx(context,18),
						DensityUtils.dpToPx(context,15),
						DensityUtils.dpToPx(context,15),
						DensityUtils.dpToPx(context,15));

				if (user != null && StringUtils.isNotEmpty(user.nick)) {
					keywordTextView.setText(user.nick);
				}
				return convertView;
			}

		}

		/**
		 * 搜索历史记录适配器
		 * 
		 */
		public class SearchHistoryAdapter extends BaseAdapter {

			/**
			 * Draws historyList with two row types. The last position is the clear-history entry
			 * added by loadSearchHistory, centered with a clean icon, and every other position is
			 * a left-aligned past keyword with a history icon.
			 */
			private Context context;
			private List<SearchHistory> historyItems;

			public SearchHistoryAdapter(Context context,
					List<SearchHistory> items) {
				this.context = context;
				this.historyItems = items;
			}

			@Override
			public int getCount() {
				return historyItems.size();
			}

			@Override
			public int getViewTypeCount() {
				return 2;
			}

			@Override
			public Object getItem(int position) {
				return historyItems.get(position);
			}

			@Override
			public int getItemViewType(int position) {
				// Type 0 marks the last row: in a list of four, positions 0 to 2 are type 1 and
				// position 3 is type 0.
				return position == (getCount() - 1) ? 0 : 1;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				TextView lastRecordTextView;
				final SearchHistory lastRecord = historyItems.get(position);
				if (convertView == null) {
					LayoutInflater li = LayoutInflater.from(context);
					convertView = li.inflate(R.layout.search_item_prompt, null);
					lastRecordTextView = (TextView) convertView
							.findViewById(R.id.tv_history);
					// The TextView itself is stored as the tag and serves as the row's view
					// holder.
					convertView.setTag(lastRecordTextView);
				} else {
					lastRecordTextView = (TextView) convertView.getTag();
				}

				int itemViewType = getItemViewType(position);
				final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				switch (itemViewType) {
				case 1:
					lastRecordTextView.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.search_history, 0, 0, 0);
					lastRecordTextView.setCompoundDrawablePadding(DensityUtils.dpToPx(context,8));
					lastRecordTextView.setPadding(DensityUtils.dpToPx(context,18),
							DensityUtils.dpToPx(context,15),
							DensityUtils.dpToPx(context,15),
							DensityUtils.dpToPx(context,15));
					lastRecordTextView.setGravity(Gravity.LEFT);
					lastRecordTextView.setText(lastRecord.keys);
					break;

				case 0:
					// The clear row centers its text view within the row's RelativeLayout using
					// new params.
					lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
					lastRecordTextView.setLayoutParams(lp);
					lastRecordTextView.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.clean_history, 0, 0, 0);
					lastRecordTextView.setCompoundDrawablePadding(DensityUtils.dpToPx(context,8));
					lastRecordTextView.setPadding(DensityUtils.dpToPx(context,18),
							DensityUtils.dpToPx(context,15),
							DensityUtils.dpToPx(context,15),
							DensityUtils.dpToPx(context,15));
					lastRecordTextView.setGravity(Gravity.CENTER_HORIZONTAL);
					lastRecordTextView.setText(lastRecord.keys);
					break;
				}

				return convertView;
			}

		}

	}
	/**
	 * Looks up the avatar, verification icon and nickname of one search_item_user view once, for
	 * bindUserResults.
	 */
	static class UserViewHolder {
		public SimpleDraweeView avatar;
		public ImageView verifiedIcon;
		public TextView nickname;

		public UserViewHolder(View view) {
			this.avatar = ((SimpleDraweeView) view.findViewById(R.id.icon));
			this.verifiedIcon = ((ImageView) view.findViewById(R.id.v));
			this.nickname = ((TextView) view.findViewById(R.id.nickname));
		}
	}

	/**
	 * Holds the text view of one search_item_topic view for bindTopicResults.
	 */
	static class TopicViewHolder {
		public TextView topicText;

		public TopicViewHolder(View view) {
			this.topicText = ((TextView) view.findViewById(R.id.tv_topic));
		}
	}
}
