/*
 * Shows a paged video list of followed content, with a header bound to a user taken from the first
 * page's response. Each load sends the login token or, when logged out, the suids of locally
 * stored users. Page 1 also fetches a hot word and refreshes channelInfo from the response header.
 * After each load, onDataLoaded binds channelInfo into the header holder created in onViewCreated.
 * Static helpers expose the holder and keyword and start AttentionUserTask for a given suid.
 */
package com.yixia.girl.ui.message;

import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.home.FragmentVideoList;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import unnamed.AttentionFriendsListener;
import unnamed.AttentionHeaderHolder;
import unnamed.AttentionRefreshListener;
import unnamed.AttentionResultListener;
import unnamed.AttentionUserTask;
import unnamed.BaseApi;
import unnamed.FeedApi;
import unnamed.MiaopaiApi;
import unnamed.PoChannel;
import unnamed.StringUtils;
import unnamed.User;
import unnamed.UserStore;

public class FragmentMessageAttention extends FragmentVideoList<PoChannel> {
    public User channelInfo;
    private AttentionHeaderHolder attentionAdapter;
    private String keyword;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        attentionAdapter = new AttentionHeaderHolder(getActivity(), view, new AttentionResultListener(this),
                new AttentionFriendsListener(this));
        // The header starts hidden, and it is added to the list only when the base class has
        // created listView.
        attentionAdapter.headerView.setVisibility(View.GONE);
        if (listView != null) {
            listView.addHeaderView(attentionAdapter.headerView);
        }
        if (emptyView != null) {
            emptyView.setText("点击加载");
            emptyView.setOnClickListener(new AttentionRefreshListener(this));
        }
        refresh();
    }

    @Override
    protected List<PoChannel> loadData(int page, int pageSize) throws Exception {
        // Only the first page refreshes the hot word, so later pages keep the keyword read with
        // page 1.
        if (page == 1) {
            keyword = MiaopaiApi.getHotWord();
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (VideoApplication.isLoggedIn()) {
            params.put("token", VideoApplication.getToken());
        } else {
            // Builds a comma-separated list; for example, stored users with suids 11 and 22 give
            // "11,22", and no stored users give an empty string.
            StringBuilder suids = new StringBuilder();
            List<User> follows = UserStore.loadAll();
            if (follows != null) {
                for (User u : follows) {
                    if (suids.length() > 0) {
                        suids.append(',');
                    }
                    suids.append(u.suid);
                }
            }
            params.put("suids", suids.toString());
        }
        params.put("page", page);
        params.put("per", pageSize);
        String result = BaseApi.get(BaseApi.getBaseUrl() + "v2_attention.json", params);
        if (page == 1 && StringUtils.isNotEmpty(result)) {
            JSONObject header = NBSJSONObjectInstrumentation.init(result).optJSONObject("header");
            if (header != null && header.optJSONObject("user") != null) {
                channelInfo = new User(header.optJSONObject("user"));
                // Uses the header's relation when present, otherwise keeps the relation parsed
                // into the user.
                channelInfo.relation = header.optInt("relation", channelInfo.relation);
            }
        }
        return FeedApi.parseVideoList(result);
    }

    @Override
    protected void onDataLoaded(List<PoChannel> result, String error) {
        super.onDataLoaded(result, error);
        // Skips binding once detached, before the header holder exists, or while no page-1 header
        // user has been parsed; channelInfo persists across later pages.
        if (isAdded() && attentionAdapter != null && channelInfo != null) {
            attentionAdapter.bindView(channelInfo, attentionAdapter.headerView);
        }
    }

    public static AttentionHeaderHolder getAttentionAdapter(FragmentMessageAttention attention) {
        return attention.attentionAdapter;
    }

    public static String getKeyword(FragmentMessageAttention attention) {
        return attention.keyword;
    }

    public static void searchKeyword(FragmentMessageAttention attention, String suid) {
        new AttentionUserTask(attention, suid).execute();
    }
}
