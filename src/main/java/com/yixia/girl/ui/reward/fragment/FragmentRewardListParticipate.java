/*
 * Paged list of reward entries with an empty-state panel and a button that starts a new reward.
 * loadData requests a page from RewardApi, onDataLoaded resets the list on page 1 and toggles the
 * empty panel, and getView binds each entry into a recycled row. List item clicks go through
 * handleItemClick to openRewardDetail, which either shows a toast for four status codes or opens
 * the detail screen with the entry's name as the reward ID.
 */
package com.yixia.girl.ui.reward.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.base.fragment.FragmentPagePull;
import com.yixia.girl.ui.reward.RewardDetailAvtivity;
import com.yixia.girl.ui.reward.StartRewardActivity;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DraftEntry;
import unnamed.DraftGroup;
import unnamed.ImageLoader;
import unnamed.NetworkUtils;
import unnamed.SessionHelper;
import unnamed.RewardApi;
import unnamed.RewardParticipateClickListener;
import unnamed.RewardParticipateItemClickListener;
import unnamed.TimeUtils;
import unnamed.ToastHelper;

public class FragmentRewardListParticipate extends FragmentPagePull<DraftEntry> implements View.OnClickListener {

    private RelativeLayout emptyLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rewardlist_sponsor, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.nothing_layout);
        view.findViewById(R.id.now_new_reward).setOnClickListener(this);
    }

    @Override
    protected void onDataLoaded(List<DraftEntry> result, String error) {
        // A result arriving after the host activity is gone or finishing is dropped, so no views
        // are touched.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // On page 1 the old rows are cleared before super merges the new result, so a refresh
        // replaces rows rather than appending.
        if (currentPage == 1 && dataList != null) {
            dataList.clear();
        }
        super.onDataLoaded(result, error);
        // The empty panel shows only when this load returned nothing and no rows remain; an empty
        // later page with earlier rows still listed keeps it hidden.
        if ((result == null || result.size() == 0) && dataList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ParticipateViewHolder holder;
        // Rows are recycled: a new row is inflated and its holder stored in the tag only when no
        // view is passed in.
        if (convertView == null) {
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_rewardvideos_item, null);
            holder = new ParticipateViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ParticipateViewHolder) convertView.getTag();
        }
        DraftEntry entry = getItem(position);

        // Both bounty layouts are set on every bind, since a recycled row may carry any earlier
        // visibility.
        holder.bountyLayout1.setVisibility(View.GONE);
        holder.bountyLayout2.setVisibility(View.VISIBLE);
        holder.bountyText2.setText(getString(R.string.title_reward_bounty, entry.musicPath));
        holder.videoSize.setText(getString(R.string.reward_video_size, entry.location));
        holder.beginTime.setText(TimeUtils.formatTimeAgoFromString(entry.text, getActivity()));
        holder.description.setText(entry.coverPath);
        // Avatar and nickname are set only when the entry has extra data.
        if (entry.extra != null) {
            holder.avatar.setImageURI(ImageLoader.toUri(entry.extra.icon));
            holder.nickname.setText(entry.extra.nick);
        }
        // Listeners are created on each bind so they capture the entry now shown, not the one the
        // recycled row held before.
        convertView.setOnClickListener(new RewardParticipateItemClickListener(this, entry));
        holder.description.setOnClickListener(new RewardParticipateClickListener(this, entry));
        return convertView;
    }

    /**
     * Caches the row's child views so binding avoids repeated findViewById lookups.
     */
    static class ParticipateViewHolder {
        SimpleDraweeView avatar;
        TextView nickname;
        TextView beginTime;
        TextView description;
        RelativeLayout bountyLayout1;
        RelativeLayout bountyLayout2;
        TextView bountyText2;
        TextView videoSize;

        ParticipateViewHolder(View view) {
            avatar = (SimpleDraweeView) view.findViewById(R.id.icon);
            nickname = (TextView) view.findViewById(R.id.nickname);
            beginTime = (TextView) view.findViewById(R.id.begin_time);
            description = (TextView) view.findViewById(R.id.desc);
            bountyLayout1 = (RelativeLayout) view.findViewById(R.id.bounty_title1);
            bountyLayout2 = (RelativeLayout) view.findViewById(R.id.bounty_title2);
            bountyText2 = (TextView) view.findViewById(R.id.bounty2);
            videoSize = (TextView) view.findViewById(R.id.video_size);
        }
    }

    private void openRewardDetail(DraftEntry entry) {
        int status = entry.status;
        // Statuses 1301 to 1304 show a toast and open nothing; any other value, for example 0,
        // opens the detail screen with entry.name passed as the rewardID extra.
        if (status == 1301 || status == 1302 || status == 1303 || status == 1304) {
            ToastHelper.showShortToastInContext(getActivity(), R.string.reward_toast_end);
        } else {
            Intent intent = new Intent(getActivity(), RewardDetailAvtivity.class);
            intent.putExtra("rewardID", entry.name);
            startActivity(intent);
        }
    }

    public static void handleItemClick(FragmentRewardListParticipate fragment, DraftEntry entry) {
        // A null entry is ignored, so a click on a position with no item does nothing.
        if (entry != null) {
            fragment.openRewardDetail(entry);
        }
    }

    @Override
    protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        handleItemClick(this, getItem(position));
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (v.getId() == R.id.now_new_reward) {
            // The new-reward screen opens only when the login check returns true.
            if (SessionHelper.requireLoginDefault(getActivity())) {
                startActivity(new Intent(getActivity(), StartRewardActivity.class));
            }
        }
    }

    @Override
    protected List<DraftEntry> loadData(int page, int pageSize) throws Exception {
        // Without any network connection null is returned, not an empty list, so onDataLoaded sees
        // a null result.
        if (!NetworkUtils.isAnyNetworkConnected(getActivity())) {
            return null;
        }
        List<DraftEntry> data = new ArrayList<DraftEntry>();
        // Passes currentPage and 10 along with the session token.
        DraftGroup drafts = RewardApi.getRewardList(getActivity(), VideoApplication.getToken(),
                true, false, "", currentPage, 10);
        // A null group or null entry list yields an empty list rather than null.
        if (drafts != null && drafts.entries != null) {
            data.addAll(drafts.entries);
        }
        return data;
    }
}
