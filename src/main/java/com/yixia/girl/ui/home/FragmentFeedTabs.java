/*
 * Builds the home feed's tab strip and its paged content: a horizontal radio group of category
 * tabs above a ViewPager whose pages are fragments keyed by category id. When the view is created,
 * it reads a cached category list from preferences, or falls back to built-in titles and ids.
 * setupTabs then fills feedTabs, adds one radio button per entry, creates the fragments in
 * fragmentCache, and wires the pager and strip to one shared page-change listener. The order of
 * feedTabs defines page positions, and FeedPagerAdapter reads that list on every call, so feedTabs
 * and fragmentCache must change together.
 */
package com.yixia.girl.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.yixia.girl.ui.base.fragment.FragmentBase;
import com.yixia.girl.ui.find.FragmentCategory;
import com.yixia.girl.ui.view.PagerTabNestRadioGroup;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AdverStatsHelper;
import unnamed.CategoryItem;
import unnamed.DensityUtils;
import unnamed.FeedCategory;
import unnamed.FeedViewBinder;
import unnamed.ItemMoveAdapter;
import unnamed.Logger;
import unnamed.PrefsHelper;
import unnamed.ResponseParser;
import unnamed.StringUtils;
import unnamed.TabButtonClickListener;
import unnamed.TabItemClickListener;
import unnamed.TabsAddClickListener;
import unnamed.TabsDragListener;
import unnamed.TabsInitRunnable;
import unnamed.TabsLoadRunnable;
import unnamed.TabsPageListener;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class FragmentFeedTabs extends FragmentBase {

    private ViewPager viewPager;

    public PagerTabNestRadioGroup tabRadioGroup;

    private String[] tabTitles;

    /**
     * Stays null after onViewCreated, so buildDefaultTabs never calls setExtra.
     */
    private int[] tabExtras;

    /**
     * Category ids matched to tabTitles by index; the first two, -2 and -3, are the keys that
     * createAttentionFragment and createFeedFragment store under.
     */
    private int[] tabCategoryIds;

    /**
     * Current tab list; an item's index is both its radio button index and its pager position, and
     * setupTabs rewrites each item's position field to match.
     */
    private ArrayList<CategoryItem> feedTabs;

    private ImageView moreButton;

    private ImageView friendTipView;

    public ItemMoveAdapter tabSelectListener = new TabsDragListener(this);

    /**
     * Starts empty, is replaced with the location_tab_hot string in onViewCreated, and is changed
     * from outside through setLocationTabName.
     */
    private String locationTabName = "";

    /**
     * Volatile, so the true written in onDestroy is visible to other threads, such as those
     * selectTabAt starts.
     */
    private volatile boolean destroyed = false;

    protected ViewPager.OnPageChangeListener pageChangeListener = new TabsPageListener(this);

    private FeedPagerAdapter pagerAdapter;

    /**
     * Tab fragments keyed by category id, filled by createFragments and read by
     * FeedPagerAdapter.getItem; a tab whose id has no entry gets a null page.
     */
    private HashMap<Integer, Fragment> fragmentCache;

    /**
     * These public static accessors give the listener classes built with this fragment access to
     * its private fields and methods; the setters return the value they assign.
     */
    public static HomePageCategoryActivity getHomeActivity(FragmentFeedTabs tabs) {
        return tabs.homeActivity;
    }

    public static HomePageCategoryActivity setHomeActivity(FragmentFeedTabs tabs, HomePageCategoryActivity activity) {
        return tabs.homeActivity = activity;
    }

    public static String setLocationTabName(FragmentFeedTabs tabs, String name) {
        return tabs.locationTabName = name;
    }

    public static void selectTabFromOuter(FragmentFeedTabs tabs, int index) {
        tabs.selectTabAt(index);
    }

    public static void addTabButtonFromOuter(FragmentFeedTabs tabs, Context context, String title, int index) {
        tabs.addTabButton(context, title, index);
    }

    public static ArrayList<CategoryItem> getFeedTabs(FragmentFeedTabs tabs) {
        return tabs.feedTabs;
    }

    public static View.OnClickListener getTabClickListener(FragmentFeedTabs tabs) {
        return tabs.tabClickListener;
    }

    public static ViewPager getViewPager(FragmentFeedTabs tabs) {
        return tabs.viewPager;
    }

    public static FeedPagerAdapter getPagerAdapter(FragmentFeedTabs tabs) {
        return tabs.pagerAdapter;
    }

    public static String getLocationTabName(FragmentFeedTabs tabs) {
        return tabs.locationTabName;
    }

    private View.OnClickListener moreClickListener = new TabsAddClickListener(this);
    private View.OnClickListener tabClickListener = new TabItemClickListener(this);
    private View.OnClickListener radioClickListener = new TabButtonClickListener(this);
    private HomePageCategoryActivity homeActivity;

    /**
     * The collections are created before any view exists, so the adapter's getCount sees an empty
     * list rather than null.
     */
    public FragmentFeedTabs() {
        fragmentCache = new HashMap<>();
        feedTabs = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.feed_tabs, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        locationTabName = getResources().getString(R.string.location_tab_hot);
        moreButton = (ImageView) view.findViewById(R.id.more);
        moreButton.setOnClickListener(moreClickListener);
        tabRadioGroup = (PagerTabNestRadioGroup) view.findViewById(R.id.main_radio);
        tabTitles = getActivity().getResources().getStringArray(R.array.feed_tabs);
        tabExtras = null;
        tabCategoryIds = new int[]{-2,
                -3,
                124,
                128,
                132,
                136,
                156,
                183,
                106,
                140,
                144,
                172,
                148,
                114,
                28,
                110};
        // The child fragment manager nests the tab pages under this fragment rather than under the
        // activity.
        pagerAdapter = new FeedPagerAdapter(getChildFragmentManager());
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        friendTipView = (ImageView) view.findViewById(R.id.friend_tip);
        initTabs();
    }

    /**
     * Offsets the tip by the radio group's item width plus 8dp to the left and 8dp from the top.
     * For example, an item width of 120px at density 2 gives margins of 136px left and 16px top.
     * Visibility 0 is VISIBLE and 4 is INVISIBLE, so a hidden tip still keeps its space in the
     * layout.
     */
    public void updateFriendTip(boolean visible) {
        if (friendTipView != null) {
            int itemWidth = tabRadioGroup.getItemWidth();
            Logger.debug("Feed width=" + itemWidth);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) friendTipView.getLayoutParams();
            layoutParams.setMargins(itemWidth + DensityUtils.dipToPx(getActivity(), 8.0F), DensityUtils.dipToPx(getActivity(), 8.0F), 0, 0);
            friendTipView.setLayoutParams(layoutParams);
            friendTipView.setVisibility(visible ? 0 : 4);
        }
    }

    /**
     * Linear search by category name that returns the first matching index; it falls back to 1,
     * the second tab, when no name matches or the list is empty.
     */
    public int indexOfTab(String title) {
        for (int i = 0; i < feedTabs.size(); ++i) {
            if (((CategoryItem) feedTabs.get(i)).category.name.equals(title)) {
                return i;
            }
        }

        return 1;
    }

    /**
     * Scrolls the strip to index, marks it current, checks only the button at index, colors it
     * dark and colors the others grey. The checked button sends a tab-click stat with its label.
     * Selecting index 1 also starts a background thread: TabsInitRunnable when
     * FeedViewBinder.shouldRefreshApp() is true, TabsLoadRunnable otherwise. An index outside the
     * button range leaves every button unchecked and sends nothing.
     */
    private void selectTabAt(int index) {
        int childCount = tabRadioGroup.getChildCount();
        tabRadioGroup.scrollToTab(index);
        tabRadioGroup.setCurrentTab(index);

        for (int i = 0; i < childCount; ++i) {
            RadioButton button = (RadioButton) tabRadioGroup.getChildAt(i);
            boolean checked = i == index;
            button.setChecked(checked);
            if (button instanceof RadioButton) {
                button.setTextColor(getResources().getColor(checked ? R.color.color_23232b : R.color.color_666666));
            }
            if (checked) {
                AdverStatsHelper.sendFeedTabClick(getActivity(), button.getText().toString());
                if (index == 1) {
                    if (FeedViewBinder.shouldRefreshApp()) {
                        (new Thread(new TabsInitRunnable(this))).start();
                    } else {
                        (new Thread(new TabsLoadRunnable(this))).start();
                    }
                }
            }
        }

    }

    /**
     * A non-empty cache is used only if it parses to at least one item; a cached string that
     * parses to nothing leaves the tabs as they are, because the defaults are used only when the
     * cache is empty. Any exception is printed, and the strip stays as inflated.
     */
    private void initTabs() {
        try {
            String cached = PrefsHelper.getString2("cache_feed_types", "");
            if (StringUtils.isNotEmpty(cached)) {
                List<CategoryItem> list = ResponseParser.parseCategories(cached);
                if (list != null && list.size() > 0) {
                    setupTabs(list);
                }
            } else {
                setupTabs(this.buildDefaultTabs());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Pairs each title with the id at the same index and numbers the items from 0. tabTitles must
     * not hold more than the 16 entries of tabCategoryIds, or the lookup throws and initTabs
     * catches the exception.
     */
    private List<CategoryItem> buildDefaultTabs() {
        List<CategoryItem> tabs = new ArrayList<>();

        for (int i = 0; i < this.tabTitles.length; ++i) {
            FeedCategory category = new FeedCategory(this.tabTitles[i], this.tabCategoryIds[i]);
            CategoryItem item = new CategoryItem(i, category);
            if (this.tabExtras != null) {
                item.setExtra(this.tabExtras[i]);
            }
            tabs.add(item);
        }

        return tabs;
    }

    /**
     * Inflates one radio button, inserts it at index and stores index as its tag, so each button
     * carries its own position.
     */
    private void addTabButton(Context context, String title, int index) {
        RadioButton button = (RadioButton) LayoutInflater.from(context).inflate(R.layout.feed_tab_radiobutton, (ViewGroup) null);
        button.setText(title);
        this.tabRadioGroup.addView(button, index);
        button.setTag(Integer.valueOf(index));
        button.setOnClickListener(this.radioClickListener);
    }

    /**
     * Position 0 gets a FragmentAttentionBase under key -2 and position 1 a FragmentFeed under key
     * -3. Every later position gets a FragmentCategory whose arguments carry the category id and
     * title, stored under that id. The two calls before the loop put entries under -2 and -3 even
     * when feedTabs has fewer than two items. Positions 0 and 1 always use keys -2 and -3, so
     * getItem finds those pages only when their items carry those ids.
     */
    private void createFragments() {
        this.createAttentionFragment();
        this.createFeedFragment();

        for (int i = 0; i < this.feedTabs.size(); ++i) {
            if (i == 0) {
                this.createAttentionFragment();
            } else if (i == 1) {
                this.createFeedFragment();
            } else {
                FeedCategory category = ((CategoryItem) this.feedTabs.get(i)).category;
                FragmentCategory fragment = new FragmentCategory();
                Bundle arguments = new Bundle();
                arguments.putInt("categoryId", category.categoryId);
                arguments.putString("categoryTitle", category.name);
                fragment.setArguments(arguments);
                // A later tab with the same category id overwrites the earlier entry, so both
                // positions would share one fragment instance.
                this.fragmentCache.put(Integer.valueOf(category.categoryId), fragment);
            }
        }

    }

    private void createAttentionFragment() {
        FragmentAttentionBase fragment = new FragmentAttentionBase();
        this.fragmentCache.put(Integer.valueOf(-2), fragment);
    }

    private void createFeedFragment() {
        FragmentFeed fragment = new FragmentFeed();
        this.fragmentCache.put(Integer.valueOf(-3), fragment);
    }

    /**
     * Does nothing for null or empty input. Otherwise it rebuilds the buttons and feedTabs from
     * scratch, renumbers positions and recreates fragments, and only then sets the adapter, so
     * getCount and getItem see the new list.
     */
    private void setupTabs(List<CategoryItem> list) {
        if (list != null && list.size() > 0) {
            this.tabRadioGroup.removeAllViews();
            this.feedTabs.clear();

            for (int i = 0; i < list.size(); ++i) {
                CategoryItem item = (CategoryItem) list.get(i);
                item.position = i;
                this.feedTabs.add(item);
                this.addTabButton(this.getActivity(), item.category.name, i);
            }

            this.createFragments();
            this.viewPager.setAdapter(this.pagerAdapter);
            this.tabRadioGroup.setViewPager(this.viewPager);
            this.viewPager.setOnPageChangeListener(this.pageChangeListener);
            this.tabRadioGroup.setOnPageChangeListener(this.pageChangeListener);
            // The pager first goes to page 0 and the strip is styled; then the pager and strip
            // both move to index 1, so the feed ends on the second tab and selectTabAt(1) starts
            // its background work.
            this.viewPager.setCurrentItem(0);
            this.tabRadioGroup.setLineColor(this.getResources().getColor(R.color.yellow));
            this.tabRadioGroup.setLineHeight(8);
            this.tabRadioGroup.setPaddingBottom(2);
            this.viewPager.setCurrentItem(1);
            this.selectTabAt(1);
            // The tip is laid out against the new buttons but left invisible.
            this.updateFriendTip(false);
        }

    }

    @Override
    public void onDestroy() {
        // The flag is set before the base class tears down.
        this.destroyed = true;
        super.onDestroy();
        // homeActivity is only assigned through setHomeActivity; when present, it is dismissed
        // along with this fragment.
        if (this.homeActivity != null) {
            this.homeActivity.dismiss();
        }

    }

    /**
     * Holds no list of its own: positions, count and ids come from feedTabs, and pages come from
     * fragmentCache.
     */
    public class FeedPagerAdapter extends FragmentPagerAdapter {
        public FeedPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * Returns the page's index when some position maps to an equal fragment, otherwise -2,
         * which is PagerAdapter.POSITION_NONE and makes the ViewPager remove that page on
         * notifyDataSetChanged.
         */
        @Override
        public int getItemPosition(Object object) {
            Fragment fragment = (Fragment) object;

            for (int i = 0; i < this.getCount(); ++i) {
                if (this.getItem(i).equals(fragment)) {
                    return i;
                }
            }

            return -2;
        }

        @Override
        public Fragment getItem(int position) {
            CategoryItem item = (CategoryItem) FragmentFeedTabs.getFeedTabs(FragmentFeedTabs.this).get(position);
            Fragment fragment = (Fragment) FragmentFeedTabs.this.fragmentCache.get(Integer.valueOf(item.category.categoryId));
            // Gives null when fragmentCache holds nothing for the item's category id.
            return fragment == null ? null : fragment;
        }

        /**
         * Using the category id as the item id lets FragmentPagerAdapter find a page's existing
         * fragment by category rather than by position.
         */
        @Override
        public long getItemId(int position) {
            return (long) ((CategoryItem) FragmentFeedTabs.getFeedTabs(FragmentFeedTabs.this).get(position)).category.categoryId;
        }

        @Override
        public int getCount() {
            return FragmentFeedTabs.getFeedTabs(FragmentFeedTabs.this).size();
        }
    }

}
