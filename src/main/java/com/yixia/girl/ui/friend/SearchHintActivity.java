/*
 * Shows a friend-search screen whose one fragment swaps between saved search history, a live hint
 * list and a paged user search, all driven by one input box. Typing reaches afterTextChanged,
 * which sets keyword, switches searchMode to 1 and refreshes; an empty box brings the history
 * back. loadData picks the API from searchMode and, in mode 0, writes the keyword into the
 * SearchHistory store that loadHistory later reads, capped at ten rows plus a clear row. The
 * search button, cancel button, key listener and history rows use separate listener classes that
 * are handed the fragment, and the static helpers at the end expose its private state. keyword,
 * searchMode and suppressTextChange are shared by every path, so code that sets the box text
 * should set suppressTextChange first if the watcher must not react.
 */
package com.yixia.girl.ui.friend;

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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.base.SingleFragmentActivity;
import com.yixia.girl.ui.base.fragment.FragmentPagePull;
import com.yixia.girl.ui.my.MyPage;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.CustomToast;
import unnamed.ScreenUtils;
import unnamed.NetworkUtils;
import unnamed.StringUtils;
import unnamed.ViewFinder;
import unnamed.UserRelationApi;
import unnamed.PagedResponse;
import unnamed.OrmDao;
import unnamed.SearchHistory;
import unnamed.User;
import unnamed.ResultCallback;
import unnamed.SearchPeopleHintClickListener;
import unnamed.SearchPeopleHintRefreshListener;
import unnamed.SearchHintKeyListener;
import unnamed.SearchHintItemClickListener;
import unnamed.HintUserItemClickListener;
import unnamed.HintUserAvatarClickListener;
import unnamed.RelationButtonBinder;
import unnamed.AdverStatsHelper;
import unnamed.FeedViewBinder;

/**
 * Hosts a single FragmentSearchPeopleHint and passes it any starting keyword from the launching
 * intent.
 */
public class SearchHintActivity extends SingleFragmentActivity {

    /**
     * 隐藏键盘
     */
    @Override
    public void finish() {
        // The keyboard is hidden before super.finish(), while the window is still there to dismiss
        // it from.
        ScreenUtils.hideSoftInput(this);
        super.finish();
    }

    @Override
    public Fragment createFragment() {

        String keywords = "";

        // 获取设置的查询内容
        if (getIntent() != null) {
            // Only a non-empty "KeyWords" extra becomes a fragment argument; null or empty falls
            // through to a fragment with no arguments.
            keywords = getIntent().getStringExtra("KeyWords");
            if (StringUtils.isNotEmpty(keywords)) {
                Fragment fragment = new FragmentSearchPeopleHint();
                Bundle args = new Bundle();
                args.putString("KeyWords", keywords);
                fragment.setArguments(args);
                return fragment;
            }
        }

        // With no arguments, the fragment's onViewCreated takes its else branch and calls
        // search("") a second time.
        return new FragmentSearchPeopleHint();
    }

    /**
     * searchMode 0 is a paged user search whose rows carry a follow button; mode 1 is a
     * single-page hint list. The same listView serves both, and historyList sits in the same place
     * and takes its turn when the box is empty.
     */
    public static final class FragmentSearchPeopleHint extends FragmentPagePull<User> implements TextWatcher, SearchView.OnQueryTextListener, ResultCallback {

        /* search content */
        private int searchMode = 0; // 0：搜索用户 1:搜索提示用户
        /**
         * Search text that loadData encodes into its request. It is written by afterTextChanged,
         * the SearchView callbacks and setKeyword.
         */
        private String keyword = "";
        private User selectedUser = null;
        /**
         * When true, afterTextChanged ignores edits, so text can be set from code without starting
         * a hint search.
         */
        private boolean suppressTextChange; // 是否屏蔽 afterTextChanged 事件
        /**
         * Reads and writes SearchHistory rows filtered by searchType "search_friend".
         */
        private OrmDao<SearchHistory> historyStore;// 搜索历史

        // search_ui
        private ListView historyList;
        private HistoryAdapter historyAdapter;
        private TextView searchButton;
        private TextView cancelButton;
        /**
         * The same list object is handed to HistoryAdapter, so changes here show after
         * notifyDataSetChanged. When non-empty, its last element is the clear-history row.
         */
        private ArrayList<SearchHistory> historyItems = new ArrayList<SearchHistory>();

        //判断是否已经开始准备搜索
        private boolean searching = false; // 是否已经开始等待
        private String pendingQuery = ""; // 正在搜索的内容

        private EditText searchEdit;
        /**
         * Handles taps on history rows, including the trailing clear row.
         */
        private AdapterView.OnItemClickListener itemClickListener = new SearchHintItemClickListener(this);

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_friend_search, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            // Called first so listView, emptyView and loadingView from the base class exist before
            // they are used below.
            super.onViewCreated(view, savedInstanceState);

            // init_store
            historyStore = new OrmDao<SearchHistory>();
            // init_ui
            searchButton = (TextView) view.findViewById(R.id.search_button);
            searchButton.setOnClickListener(new SearchPeopleHintClickListener(this));
            cancelButton = (TextView) view.findViewById(R.id.cancel);
            cancelButton.setOnClickListener(new SearchPeopleHintRefreshListener(this));
            historyList = (ListView) view.findViewById(R.id.search_history_listview);
            historyList.setOnItemClickListener(itemClickListener);
            historyAdapter = new HistoryAdapter(getActivity(), historyItems);
            historyList.setAdapter(historyAdapter);
            searchEdit = (EditText) view.findViewById(android.R.id.edit);
            searchEdit.setHint(R.string.publish_search_friend);
            // The watcher is registered before search("") runs, so the setText inside search
            // already reaches afterTextChanged.
            searchEdit.addTextChangedListener(this);
            searchEdit.setOnKeyListener(new SearchHintKeyListener(this));
            this.listView.setOnItemClickListener(this);
            this.emptyView.setText(R.string.search_no_user_lab);

            // Starts on the history view; search("") clears historyItems and reloads them from the
            // store.
            this.search("");

            // 获取传递过来的内容
            String keywords = "";
            if (getArguments() != null) {
                keywords = getArguments().getString("KeyWords");
                if (StringUtils.isNotEmpty(keywords)) {
                    // setText runs afterTextChanged, which sets keyword, switches to mode 1 and
                    // refreshes, so no explicit search call is needed here.
                    searchEdit.setText(keywords);
                }
            } else {
                this.search("");
            }
        }

        /**
         * Removes every stored friend-search row and empties the list, including the clear row, so
         * the adapter then has zero rows.
         */
        private void deleteHistory() {
            // delete all search histroy;
            historyStore.deleteByField(SearchHistory.class, "searchType", "search_friend");
            historyItems.clear();
            historyAdapter.notifyDataSetChanged();
        }

        private void loadHistory() {
            // The store query is ordered on updatetime and capped at 10 rows. This method appends
            // to historyItems, so both callers clear the list first to avoid duplicates.
            List<SearchHistory> it = historyStore.queryByFieldOrdered(SearchHistory.class, "searchType", "search_friend", "updatetime", false, 10);
            // add history;
            for (int i = 0; i < it.size(); i++) {
                SearchHistory history = it.get(i);
                // A second cap of 10. With ten stored rows the list becomes 11 items, the clear
                // row being the 11th.
                if (i < 10) {
                    historyItems.add(history);
                }
            }
            // The clear row is added only after real entries. With 3 entries, positions 0 to 2 are
            // history and position 3 is the clear row, which HistoryAdapter draws as its
            // last-position type.
            if (historyItems.size() > 0) {
                historyItems.add(new SearchHistory(getString(R.string.square_search_history_clean)));
            }
            // History and results share the screen, so showing one hides the other.
            this.historyList.setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.GONE);
            historyAdapter.notifyDataSetChanged();
        }

        @Override
        protected boolean isSinglePage() {
            // Mode 1 hints come back as one page with no paging; mode 0 pages. Any other value
            // defers to the base class.
            switch (searchMode) {
                case 0:
                    return false;
                case 1:
                    return true;
            }
            return super.isSinglePage();
        }

        /**
         * 执行网络搜索
         */
        private void searchKeyword() {
            // An empty keyword makes no request and leaves the screen as it is.
            if (StringUtils.isEmpty(keyword)) {
                return;
            }
            if (!NetworkUtils.isAnyNetworkConnected(getActivity())) {
                CustomToast.showNetworkError();
                return;
            }
            //  开始搜索
            resetList();
            this.search(keyword);
        }

        @Override
        protected void onDataLoaded(List<User> datas, String error) {
            super.onDataLoaded(datas, error);
            // History is hidden only when users actually came back; an empty or failed result
            // leaves its visibility as it was.
            if (datas != null && datas.size() > 0) {
                this.historyList.setVisibility(View.GONE);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            User item = getItem(position);

            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_fragment_searchhint, null);
            }

            SimpleDraweeView face = (SimpleDraweeView) ViewFinder.findCachedView(convertView, R.id.icon);
            ImageView icon_v = (ImageView) ViewFinder.findCachedView(convertView, R.id.icon_sina_v);
            TextView name = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_nickname);
            TextView follow = (TextView) ViewFinder.findCachedView(convertView, R.id.status);
            // Reset on every bind because a recycled mode-0 row may still show the follow button;
            // mode 0 turns it back on below.
            follow.setVisibility(View.GONE);

            switch (searchMode) {
                case 0:
                    if (item != null && StringUtils.isNotEmpty(item.icon)) {
                        face.setImageURI(Uri.parse(item.icon));
                    } else {
                        // A fixed local resource is shown when the user has no icon.
                        face.setImageURI(Uri.parse("res:///2130837929"));
                    }
                    if (item != null) {
                        FeedViewBinder.setBigVerifiedIcon(icon_v, item.orgV, item.verified);
                    }
                    View.OnClickListener listener = new HintUserItemClickListener(this, item);
                    face.setOnClickListener(listener);
                    if (item != null && StringUtils.isNotEmpty(item.nick)) {
                        name.setText(item.nick);
                    }
                    follow.setVisibility(View.VISIBLE);
                    follow.setText(R.string.relation_follow);
                    if (item != null) {
                        // The fragment is passed in with the button; onResult redraws the list on
                        // status 1.
                        RelationButtonBinder.bindUserRelation(getActivity(), this, follow, item);
                    }
                    break;
                case 1:
                    if (item != null && StringUtils.isNotEmpty(item.icon)) {
                        face.setImageURI(Uri.parse(item.icon));
                    } else {
                        face.setImageURI(Uri.parse("res:///2130837929"));
                    }
                    if (item != null && StringUtils.isNotEmpty(item.nick)) {
                        name.setText(item.nick);
                    }
                    // In hint mode the avatar uses a different listener and the row shows no
                    // follow button.
                    HintUserAvatarClickListener listener1 = new HintUserAvatarClickListener(this, item);
                    face.setOnClickListener(listener1);
                    break;
            }

            return convertView;
        }

        @Override
        protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
            User item = getItem(position);
            // Rows without a suid cannot open a profile, so they are ignored; the network check
            // comes before anything is launched or saved.
            if (item != null && StringUtils.isNotEmpty(item.suid)) {
                if (!NetworkUtils.isAnyNetworkConnected(getActivity())) {
                    CustomToast.showNetworkError();
                    return;
                }
                // 启动个人主页
                Intent intent = new Intent(getActivity(), MyPage.class);
                intent.putExtra("suid", item.suid);
                intent.putExtra("nick", item.nick);
                //如果查询不到这条记录，说明没保存过，下面添加到历史
                startActivity(intent);
                // History is matched on the nick even when it is empty, while a new row falls back
                // to the current keyword below.
                SearchHistory history = historyStore.findByTwoFields(SearchHistory.class, "keys", item.nick, "searchType", "search_friend");
                if (history == null) {
                    // 添加到查询历史中
                    history = new SearchHistory();
                    if (StringUtils.isNotEmpty(item.nick)) {
                        history.keys = item.nick;
                    } else {
                        history.keys = keyword;
                    }
                    history.searchType = "search_friend";
                    history.updateTime = System.currentTimeMillis();
                    // A new entry gets the current time; an existing one only gets a new
                    // updateTime, so repeat visits move it up without adding rows.
                    historyStore.create2(history);
                } else {
                    history.updateTime = System.currentTimeMillis();
                    historyStore.update2(history);
                }
            }
        }

        /**
         * 点击字体搜索相关
         *
         * @param word 输入框的关键字
         */
        public void search(String word) {
            // Does nothing offline, or while an earlier call is still inside this method.
            if (!NetworkUtils.isAnyNetworkConnected(getActivity())) {
                CustomToast.showNetworkError();
                return;
            } else if (searching) {
                return;
            }
            // Set for the whole body because setText below can run listeners that call back into
            // search; those nested calls return at once.
            searching = true;
            pendingQuery = word;
            // setText runs afterTextChanged before the next line unless suppressTextChange is set,
            // and that is how keyword follows word.
            searchEdit.setText(word);
            OrmDao<SearchHistory> history = new OrmDao<SearchHistory>();
            if (StringUtils.isEmpty(word)) {
                // Cleared first because loadHistory only appends.
                historyItems.clear();
                loadHistory();
            } else {
                this.listView.setVisibility(View.VISIBLE);
                historyList.setVisibility(View.GONE);

                emptyView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);

                // 收起输入法
                ScreenUtils.hideSoftInputFrom(getActivity(), searchEdit);
                // Moves the cursor to the end of the text just set, so typing continues after it.
                searchEdit.setSelection(searchEdit.getText().length());
                // 开始搜索
                refresh();
                AdverStatsHelper.sendSearchClick(getActivity());
            }
            // Cleared on every non-returning path, so the guard only covers calls nested inside
            // this one.
            searching = false;
        }

        @Override
        protected List<User> loadData(int page, int count) throws Exception {
            PagedResponse resp = null;
            switch (searchMode) {
                case 0:
                    // Paging reads the fragment's currentPage and pageSize fields; the page and
                    // count parameters are not used.
                    resp = UserRelationApi.searchUsers(StringUtils.urlEncode(keyword), VideoApplication.getToken(), currentPage, pageSize);
                    AdverStatsHelper.sendFriendSearchClick(getActivity());
                    // 添加对最近搜索的处理
                    SearchHistory history = historyStore.findByTwoFields(SearchHistory.class, "keys", keyword, "searchType", "search_friend");
                    if (history == null) {
                        history = new SearchHistory();
                        history.keys = keyword;
                        history.searchType = "search_friend";
                        history.updateTime = System.currentTimeMillis();
                        historyStore.create2(history);
                    } else {
                        history.updateTime = System.currentTimeMillis();
                        historyStore.update2(history);
                    }
                    break;
                case 1:
                    // Hints are requested with the keyword alone, with no token or paging.
                    resp = UserRelationApi.getSearchHints(StringUtils.urlEncode(keyword));
                    AdverStatsHelper.sendFriendSearchClick(getActivity());
                    break;
            }

            // A null response becomes an empty list, so the base class always gets a non-null
            // list.
            if (resp == null) {
                return new ArrayList<User>();
            }
            return resp.items;
        }

        @Override
        public void onResult(int resultStatus, int id, Object result, String error) {
            // Status 1 redraws the rows; every other status is ignored.
            switch (resultStatus) {
                case 1:
                    notifyDataSetChanged();
                    break;
            }
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // 执行查询操作.
            this.keyword = query;
            // Submitting non-empty text runs the paged user search; empty text clears and hides
            // the results.
            if (StringUtils.isNotEmpty(query)) {
                this.searchMode = 0;
                refresh();
            } else {
                resetList();
                this.listView.setVisibility(View.GONE);
            }
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            this.keyword = newText;
            // 执行查询建议操作.
            if (StringUtils.isNotEmpty(newText)) {
                // Text changes ask for hints rather than full results.
                this.searchMode = 1;
                refresh();
            } else {
                resetList();
                this.listView.setVisibility(View.GONE);
            }
            return true;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // While suppressed, the edit leaves keyword and the lists untouched.
            if (!suppressTextChange) {
                this.keyword = s.toString();
                if (StringUtils.isNotEmpty(s.toString())) {
                    // Any non-empty text switches to hints and hides history; e.g. typing "a"
                    // requests hints for "a".
                    this.searchMode = 1;
                    refresh();
                    // 当触发字符串输入后，则隐藏搜索历史view;
                    historyList.setVisibility(View.GONE);
                } else {
                    // Clear before loadHistory, which appends, then reset and hide the result list
                    // so only history shows.
                    historyItems.clear();
                    historyList.setVisibility(View.VISIBLE);
                    loadHistory();
                    resetList();
                    this.listView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Closes the host screen through closeHost and does not reload data. This helper and the
         * ones below expose private members to the separate listener classes.
         */
        public static void refresh(FragmentSearchPeopleHint hint) {
            hint.closeHost();
        }

        public static void clearHistory(FragmentSearchPeopleHint hint) {
            hint.deleteHistory();
        }

        public static HistoryAdapter getHistoryAdapter(FragmentSearchPeopleHint hint) {
            return hint.historyAdapter;
        }

        public static String getKeyword(FragmentSearchPeopleHint hint) {
            return hint.keyword;
        }

        /**
         * setText triggers afterTextChanged unless suppressTextChange was set first, and the
         * cursor then moves to the end of the new text.
         */
        public static void setKeyword(FragmentSearchPeopleHint hint, String keyword) {
            hint.keyword = keyword;
            hint.searchEdit.setText(keyword);
            hint.searchEdit.setSelection(hint.searchEdit.getText().length());
        }

        public static TextView getSearchButton(FragmentSearchPeopleHint hint) {
            return hint.searchButton;
        }

        public static EditText getSearchEdit(FragmentSearchPeopleHint hint) {
            return hint.searchEdit;
        }

        public static void setSearchMode(FragmentSearchPeopleHint hint, int searchMode) {
            hint.searchMode = searchMode;
        }

        /**
         * Callers setting text that should not start a hint search turn this on before the change
         * and off after it.
         */
        public static void setSuppressTextChange(FragmentSearchPeopleHint hint, boolean suppress) {
            hint.suppressTextChange = suppress;
        }

        /**
         * Skipped when keyword is empty or there is no network; otherwise the list is reset and
         * search(keyword) runs.
         */
        public static void triggerSearch(FragmentSearchPeopleHint hint) {
            hint.searchKeyword();
        }

        /**
         * Draws history rows, with the last position always drawn as the clear-history row.
         */
        public class HistoryAdapter extends BaseAdapter {

            private List<SearchHistory> items;
            private Context context;

            public HistoryAdapter(Context context, List<SearchHistory> items) {
                this.context = context;
                // Keeps the caller's list itself, which here is the fragment's historyItems.
                this.items = items;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                SearchHistory item = this.items.get(position);
                TextView tv = null;
                // The TextView is kept in the row's tag so recycled rows skip findViewById.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.search_item_prompt, null);
                    tv = (TextView) convertView.findViewById(R.id.tv_history);
                    convertView.setTag(tv);
                } else {
                    tv = (TextView) convertView.getTag();
                }
                int itemViewType = getItemViewType(position);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                // Only the clear row gets centring layout params. Because rows are recycled per
                // view type, a history row never receives a centred view.
                switch (itemViewType) {
                    case 0:
                        // 设置item为全体居中（或左中右居中）
                        params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                        tv.setLayoutParams(params);
                        // 设置字体左边的图片
                        tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.clean_history, 0, 0, 0);
                        // 设置间距
                        tv.setCompoundDrawablePadding(DensityUtils.dipToPx(context, 8.0F));
                        // 设置内边距
                        tv.setPadding(DensityUtils.dipToPx(context, 18.0F), DensityUtils.dipToPx(context, 15.0F), DensityUtils.dipToPx(context, 15.0F),
                                DensityUtils.dipToPx(context, 15.0F));
                        // 设置字体居中显示
                        tv.setGravity(Gravity.CENTER_HORIZONTAL);
                        tv.setText(item.keys);
                        break;
                    case 1:
                        // 设置字体左边的图片
                        tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_history, 0, 0, 0);
                        // 设置间距
                        tv.setCompoundDrawablePadding(DensityUtils.dipToPx(context, 8.0F));
                        // 设置内边距
                        tv.setPadding(DensityUtils.dipToPx(context, 18.0F), DensityUtils.dipToPx(context, 15.0F), DensityUtils.dipToPx(context, 15.0F),
                                DensityUtils.dipToPx(context, 15.0F));
                        // 设置字体居左显示
                        tv.setGravity(Gravity.LEFT);
                        tv.setText(item.keys);
                        break;
                }
                return convertView;
            }

            @Override
            public int getCount() {
                return this.items.size();
            }

            @Override
            public Object getItem(int position) {
                return this.items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            /**
             * 0:清除历史
             * 1:历史记录
             */
            @Override
            public int getItemViewType(int position) {
                // The last position is type 0 (clear row) and every other position is type 1. With
                // one history entry plus the clear row, position 1 is type 0.
                return position == getCount() - 1 ? 0 : 1;
            }

            @Override
            public int getViewTypeCount() {
                // Two types keep ListView from reusing a clear row's view for a history row, or
                // the other way round.
                return 2;
            }
        }

    }

}
