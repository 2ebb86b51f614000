/*
 * Lets the user pick friends to mention and returns them as one "@" text. AtActivity chooses a
 * theme from the "style" extra before the base class builds its screen, and it hosts
 * FragmentChooseFriends. The fragment loads friends from ObjectCache, or from UserRelationApi when
 * the cache is empty, and filters them by nickname. It shows them in a sticky-header list grouped
 * by the first letter of their pinyin. Tapping a row toggles that friend's selection, which is
 * mirrored to matching entries and visible rows. The confirm button joins the chosen nicknames
 * into "@nick " pieces, stores each friend through saveCachedUser, puts the text in the "at" extra
 * with RESULT_OK and closes.
 */
package com.yixia.girl.ui.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.base.SingleFragmentActivity;
import com.yixia.girl.ui.base.fragment.FragmentStickyListFilterSearch;
import com.yixia.girl.ui.widget.stickylistheader.NavigationBarView;
import com.yixia.girl.ui.widget.stickylistheader.StickyListHeadersListView;
import com.yixia.girl.ui.widget.stickylistheader.WrapperView;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.CachedUser;
import unnamed.ClearSearchClickListener;
import unnamed.DensityUtils;
import unnamed.FeedViewBinder;
import unnamed.FriendRemoveListener;
import unnamed.ImageUrlUtils;
import unnamed.Logger;
import unnamed.ObjectCache;
import unnamed.OrmDao;
import unnamed.ScreenUtils;
import unnamed.StringUtils;
import unnamed.UserRelationApi;

public class AtActivity extends SingleFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		//load style
        Intent intent = getIntent();
        if (intent != null)
        {
        	// A style id of -1, or no extra at all, falls back to the dialog theme; any id of 0 or
        	// more is applied and marked as custom.
        	int styleId = intent.getIntExtra("style", -1);
        	if (styleId > -1)
        	{
        		setTheme(styleId);
        		hasCustomStyle = true;
        	}
        	else
        	{
        		setTheme(R.style.ActivityDialog);
        	}
        }
        else
        {
        	setTheme(R.style.ActivityDialog);
        }
		// The theme is set before super.onCreate, so it is in place before any view of this
		// activity is inflated.
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public Fragment createFragment() {
		return new FragmentChooseFriends();
	}

	/**
	 * 保存cachedUser
	 */
	private static int saveCachedUser(CachedUser cucl) {
		// Looks up an existing record by nick. If one is found, only that stored record's rowId is
		// updated to the current time; otherwise the passed user is inserted. Failures are logged
		// and swallowed, and -1 is returned in every case.
		try {
			OrmDao<CachedUser> dao = new OrmDao<CachedUser>();
			CachedUser c = (CachedUser) dao.findByField(CachedUser.class, "nick",
					cucl.nick);
			if (c != null) {
				c.rowId = System.currentTimeMillis();
				dao.update2(c);
			} else {
				dao.create2(cucl);
			}

		} catch (Exception e) {
			Logger.error(e);
		}
		return -1;
	}

	private boolean hasCustomStyle;

	@Override
	public void finish()
	{
		// The soft keyboard is hidden here only when a custom style was applied;
		// overridePendingTransition(0,0) then removes the closing animation.
		if (hasCustomStyle)
		{
			ScreenUtils.hideSoftInput(this);
		}
		super.finish();
		overridePendingTransition(0,0);
		
	}
	
	public static final class FragmentChooseFriends extends
			FragmentStickyListFilterSearch<CachedUser> implements
			View.OnClickListener, AdapterView.OnItemClickListener,
		com.yixia.girl.ui.widget.stickylistheader.StickyListHeadersListView.OnStickyHeaderOffsetChangedListener {

		private List<CachedUser> friends = new ArrayList<CachedUser>();
		private RelativeLayout selectedItemView;
		/**
		 * selectedFriends holds the picked users in tap order, which becomes the order of the "@"
		 * text, and selectedViews keeps one inflated chip view per suid. close() sets both fields
		 * to null.
		 */
		private ArrayList<CachedUser> selectedFriends = new ArrayList<CachedUser>();
		private HashMap<String, RelativeLayout> selectedViews = new HashMap<String, RelativeLayout>();

		// 标题下悬浮的indexbar
		private NavigationBarView navigationBar;
		private TextView overView;

		public static EditText getSearchEditText(FragmentChooseFriends fragment) {
			return fragment.searchEditText;
		}

		public static void syncSelection(FragmentChooseFriends fragment, CachedUser item) {
			fragment.syncFriendSelection(item);
		}

		public static ArrayList getSelectedFriends(FragmentChooseFriends fragment) {
			return fragment.selectedFriends;
		}

		@Override
		public View onCreateView(final LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			super.onCreateView(inflater, container, savedInstanceState);
			View view = inflater.inflate(R.layout.fragment_choose_friends,
					container, false);

			return view;
		}

		@Override
		public void onViewCreated(final View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			// Pans rather than resizes the window for the keyboard, and keeps the keyboard hidden
			// when the screen opens.
			getActivity().getWindow()
					.setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
									| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

			cancelButton = (TextView) view.findViewById(R.id.input_cancel_button);
			cancelButton.setOnClickListener(new ClearSearchClickListener(this));

			titleLeftTextView.setText(R.string.dialog_cancel);
			titleLeftTextView.setCompoundDrawables(null, null, null, null);
			titleTextView.setText(R.string.selector_friend_textview);
			titleRightImageView.setVisibility(View.VISIBLE);
			titleRightImageView.setImageResource(R.drawable.at_ok_selector);
			view.findViewById(R.id.titleRight).setOnClickListener(this);
			view.findViewById(R.id.titleLeft).setOnClickListener(this);
			listView.setOnItemClickListener(this);

            // NavigationBar
            navigationBar = (NavigationBarView) view.findViewById(R.id.navigationBar);
            overView = (TextView) view.findViewById(R.id.overView);
            // The letter bar and the overlay letter view are attached to the list, and the header
            // offset listener drives the header fade in onStickyHeaderOffsetChanged.
            listView.setNavigationModule(navigationBar, overView);
			listView.setOnStickyHeaderOffsetChangedListener(this);
			listView.setDrawingListUnderStickyHeader(true);
			listView.setAreHeadersSticky(true);
			// Loading starts only after all listeners are attached, so the loaded data arrives in
			// a fully wired list.
			startLoading();
		}

		@Override
		public List<CachedUser> filter(List<CachedUser> results, CharSequence keyword) {

			// Keeps users whose nick matches the keyword by StringUtils.containsNonEmpty, dropping
			// repeats by equals. If nothing matches, a new CachedUser whose nick is the keyword
			// text is returned as the only entry, so the typed text itself can be picked. With a
			// null keyword that nick becomes the text "null".
			int count = results.size();
			ArrayList<CachedUser> newValues = new ArrayList<CachedUser>(count);
			String keywordString = keyword == null ? "" : keyword.toString();
			CachedUser value;
			for (int i = 0; i < count; i++) {
				value = results.get(i);
				if (StringUtils.containsNonEmpty(value.nick, keywordString)) {
					if (!newValues.contains(value)) {
						newValues.add(value);
					}
				}
			}
			if (newValues.isEmpty()) {
				CachedUser user = new CachedUser();
				user.nick = keyword + "";

				newValues.add(user);
			}
			return newValues;
		}

		@Override
		protected void onFiltered(List<CachedUser> list, String search) {
			
			super.onFiltered(list, search);
		}

		@Override
		protected void onRefresh() {
			refresh();
		}

		@Override
		protected List<CachedUser> loadData() throws Exception {
			// The cached list under key "friends" wins. The API is called only when the cache
			// gives null or an empty list, using the base class's userSuid and userToken.
			friends = (List<CachedUser>) ObjectCache.load(getContext(), "friends");
			if (friends == null || friends.size() == 0) {
				friends = UserRelationApi.getFriendList(getContext(), userSuid, userToken);
			}
			return friends;
		}

		@Override
		public int getViewTypeCount() {
			// Three view types, matching the sortIndex values used by getItemViewType.
			return 3;
		}

		@Override
		public int getItemViewType(int position) {
			// The row's sortIndex becomes its view type. If reading it throws, for example on a
			// bad cast, the base class's type is kept.
			int viewType = super.getItemViewType(position);
			try {
				viewType = ((CachedUser) getItem(position)).sortIndex;
			} catch (Exception e) {
				e.printStackTrace();
			}

			return viewType;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CachedUser item = (CachedUser) getItem(position);

			if (item != null) {
				int sortIndex = 0;
				try {
					sortIndex = item.sortIndex;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			{
				ItemViewHolder holder;
				if (convertView == null) {
					convertView = layoutInflater.inflate(
							R.layout.fragment_choose_friends_item, null);
					holder = new ItemViewHolder(convertView);
					convertView.setTag(holder);
				} else {
					holder = (ItemViewHolder) convertView.getTag();
				}
				// The item is stored under R.id.data next to the holder, so syncVisibleItems can
				// later find both from a row view alone.
				convertView.setTag(R.id.data, item);
				convertView.setVisibility(View.VISIBLE);

				holder.nickname.setText(item.nick);

				holder.nickname.setSelected(item.isSelected);
				// Users without an icon get the bundled head_72 image.
				if (StringUtils.isEmpty(item.icon)) {
					holder.icon.setImageURI(ImageUrlUtils
							.fromResource(R.drawable.head_72));
				} else {
					holder.icon.setImageURI(ImageUrlUtils.fromUrl(item.icon));
				}
				holder.checkBox.setChecked(item.isSelected);
				FeedViewBinder.setBigVerifiedIcon(holder.verifiedIcon,
						item.orgV, item.verified);

			}
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Toggles the selection first, then hides the keyboard opened by the search field.
			toggleItem(position);
			ScreenUtils.hideSoftInputFrom(getActivity(), searchEditText);
		}

		/** 同步好友的选中状态 */
		private void syncFriendSelection(CachedUser item) {
			// Copies the tapped item's selection to every entry in items whose non-empty nick
			// matches it ignoring case, so repeated entries of one friend agree.
			if (items != null && items.size() > 0) {
				for (CachedUser cachedUser : items) {
					if (StringUtils.isNotEmpty(cachedUser.nick)
							&& cachedUser.nick.equalsIgnoreCase(item.nick)) {
						cachedUser.isSelected = item.isSelected;
					}
				}
			}
		}

		/** 同步屏幕上条目的选中状态 */
		private void syncVisibleItems() {
			// 确定第一个可见位置
			int firstVisiblePosition = listView.getFirstVisiblePosition();
			// Visits each on-screen child, for example positions 10 to 14 give children 0 to 4.
			// Rows wrapped in a WrapperView for sticky headers are unwrapped to reach the item
			// view that holds the tags.
			int lastVisiblePosition = listView.getLastVisiblePosition();
			for (int i = 0; i <= lastVisiblePosition - firstVisiblePosition; i++) {
				View convertView = listView.getListChildAt(i);
				if (convertView != null) {
					if (convertView instanceof WrapperView) {
						convertView = ((WrapperView) convertView).getItem();
					}

					ItemViewHolder holder;
					Object tag = convertView.getTag();
					if (tag instanceof ItemViewHolder) {
						holder = (ItemViewHolder) tag;
					} else {
						holder = null;
					}
					CachedUser cachedUser = (CachedUser) convertView
							.getTag(R.id.data);
					if (holder != null && cachedUser != null) {
						// Rows with sortIndex 1 or 2 are left as drawn; only sortIndex 0 rows get
						// their check and nickname state refreshed.
						if (cachedUser.sortIndex == 1
								|| cachedUser.sortIndex == 2) {
							continue;
						}
						holder.nickname.setSelected(cachedUser.isSelected);
						holder.checkBox.setChecked(cachedUser.isSelected);
					}
				}
			}

		}

		private void toggleItem(Integer position) {
			CachedUser value = (CachedUser) getItem(position);
			if (value == null) {
				return;
			}
			// Every tap flips the flag, but the selection list and chip views change only for
			// sortIndex 0 items.
			value.isSelected = !value.isSelected;

			if (value.sortIndex == 0) {
				// 同步好友的选中状态
				syncFriendSelection(value);
				// 同步屏幕上条目的选中状态
				syncVisibleItems();
				// A friend already in the list is removed. A friend whose chip still exists in
				// selectedViews, kept from an earlier pick because removal does not drop the chip,
				// is added back without inflating a new one.
				if (selectedFriends != null && selectedFriends.contains(value)) {
					selectedFriends.remove(value);
				} else {
					if (selectedViews != null
							&& selectedViews.containsKey(value.suid)) {
						selectedFriends.add(value);
					} else {
						selectedItemView = (RelativeLayout) layoutInflater.inflate(
								R.layout.fragment_choose_friends_item3, null);
						selectedItemView.setTag(position);
						selectedItemView
								.setOnClickListener(new FriendRemoveListener(this,
										value));
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						// Each new chip gets wrap-content size and a 6 dp right margin, and is
						// stored by suid for reuse.
						lp.rightMargin = DensityUtils.dipToPx(getActivity(), 6.0F);
						selectedItemView.setLayoutParams(lp);
						selectedFriends.add(value);
						selectedViews.put(value.suid, selectedItemView);

						if (StringUtils.isEmpty(value.icon)) {
							((SimpleDraweeView) selectedItemView.findViewById(R.id.icon)).setImageURI(ImageUrlUtils
									.fromResource(R.drawable.head_72));
						} else {
							((SimpleDraweeView) selectedItemView.findViewById(R.id.icon)).setImageURI(ImageUrlUtils
									.fromUrl(value.icon));
						}

						FeedViewBinder.setBigVerifiedIcon(
								(ImageView) selectedItemView
										.findViewById(R.id.icon_sina_v),
								value.orgV, value.verified);

					}
				}
			}
		}

		private void confirmSelection() {
			if (selectedFriends != null) {
				Bundle dataBundle = new Bundle();
				String value = "";
				for (CachedUser cucl : selectedFriends) {
					if (cucl != null) {
						// Each friend adds "@" + nick + " ", and the replaces collapse a doubled
						// marker, so nick "@Amy" gives "@Amy " and nick " @Bo" gives "@Bo ". The
						// nick is stripped of a leading "@" only after the text is built and only
						// when more than one character remains.
						value += ("@" + cucl.nick + " ").replace("@@", "@")
								.replace("@ @", "@");
						if (cucl.nick.startsWith("@") && cucl.nick.length() > 1) {
							cucl.nick = cucl.nick.substring(1);
						}
						// The timestamp rowId is set on the passed user, and saveCachedUser
						// inserts that user when no record with the nick exists.
						cucl.rowId = System.currentTimeMillis();
						saveCachedUser(cucl);

					}
				}
				dataBundle.putString("at", value);
				// The result goes onto the activity's own start intent, so any extras it was
				// started with go back as well.
				if (getActivity() != null)
					getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent().putExtras(dataBundle));
				ScreenUtils.hideSoftInputFrom(getActivity(), searchEditText);
				close();
			}
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			switch (v.getId()) {
			case R.id.titleLeft:
				close();
				break;
			case R.id.titleRight:
				confirmSelection();
				break;
			}
		}

		@Override
		protected void close() {
			// Clears and drops both selection collections, then finishes only when hosted by
			// AtActivity. After this, confirmSelection does nothing because selectedFriends is
			// null.
			if (selectedViews != null && selectedViews.size() > 0) {
				selectedViews.clear();
				selectedViews = null;
			}
			if (selectedFriends != null && selectedFriends.size() > 0) {
				selectedFriends.clear();
				selectedFriends = null;
			}
			if (getActivity() instanceof AtActivity) {
				((AtActivity) getActivity()).finish();
			}
		}

		class ItemViewHolder {
			public SimpleDraweeView icon;
			public ImageView verifiedIcon;
			public TextView nickname;
			public CheckedTextView checkBox;

			public ItemViewHolder(View view) {
				verifiedIcon = (ImageView) view.findViewById(R.id.icon_sina_v);
				icon = (SimpleDraweeView) view.findViewById(R.id.icon);
				nickname = (TextView) view.findViewById(R.id.nickname);
				checkBox = (CheckedTextView) view.findViewById(R.id.item_check);
			}
		}

		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			HeaderViewHolder holder;
			if (convertView == null) {
				holder = new HeaderViewHolder();
				convertView = layoutInflater.inflate(
						R.layout.fragment_choose_friends_item2, null);
				holder.title = (TextView) convertView
						.findViewById(R.id.nickname);
				convertView.setTag(holder);
			} else {
				holder = (HeaderViewHolder) convertView.getTag();
			}
			// Header text is the item's pinyin as returned, or "#" when it is null or empty.
			String headerChar = ((CachedUser) getItem(position)).getPinyin();

			if (StringUtils.isEmpty(headerChar)) {

				holder.title.setText("#");
			} else {
				holder.title.setText(headerChar);
			}

			return convertView;
		}

		@Override
		public long getHeaderId(int position) {

			// Groups rows by the uppercase first pinyin character, for example "zhang" gives 'Z' =
			// 90. A null item or null pinyin gives group 0.
			return ((CachedUser) getItem(position)) != null ? (((CachedUser) getItem(position))
					.getPinyin() != null ? ((CachedUser) getItem(position))
					.getPinyin().toUpperCase().charAt(0) : 0) : 0;
		}

		class HeaderViewHolder {
			TextView title;
		}

		@Override
		public List<?> getNavigationList() {
			return items;
		}

		@Override
		public String[] getNavigationLetters() {
			return null;
		}

		@Override
		public void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header,
				int offset) {
			 if (Build.VERSION.SDK_INT >= 11)
			 {
			 // Fades the header as it is pushed up: offset 20 on an 80 px header gives alpha 1 -
			 // 20/80 = 0.75. The float cast avoids integer division, and the API 11 check guards
			 // setAlpha.
			 header.setAlpha(1-(float) offset/ header.getMeasuredHeight());
			 }
		}
	}
}
