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

/**
 * 关注：我关注的人发布的视频（游客用本地关注的用户），列表头部显示一位可能认识的人
 */
public class FragmentMessageAttention extends FragmentVideoList<PoChannel> {
    /** 头部显示的用户 */
    public User channelInfo;
    private AttentionHeaderHolder attentionAdapter;
    /** 搜索框的热搜词 */
    private String keyword;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        attentionAdapter = new AttentionHeaderHolder(getActivity(), view, new AttentionResultListener(this),
                new AttentionFriendsListener(this));
        attentionAdapter.headerView.setVisibility(View.GONE);
        if (listView != null) {
            listView.addHeaderView(attentionAdapter.headerView);
        }
        if (emptyView != null) {
            emptyView.setOnClickListener(new AttentionRefreshListener(this));
        }
        refresh();
    }

    @Override
    protected List<PoChannel> loadData(int page, int pageSize) throws Exception {
        if (page == 1) {
            keyword = MiaopaiApi.getHotWord();
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (VideoApplication.isLoggedIn()) {
            params.put("token", VideoApplication.getToken());
        } else {
            // 游客：本地关注的用户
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
                channelInfo.relation = header.optInt("relation", channelInfo.relation);
            }
        }
        return FeedApi.parseVideoList(result);
    }

    @Override
    protected void onDataLoaded(List<PoChannel> result, String error) {
        super.onDataLoaded(result, error);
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

    /** 重新拉取头部用户（关系变化后） */
    public static void searchKeyword(FragmentMessageAttention attention, String suid) {
        new AttentionUserTask(attention, suid).execute();
    }
}
