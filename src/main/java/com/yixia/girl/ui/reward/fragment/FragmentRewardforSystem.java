/*
 * Shows a paged, pull-to-refresh list of reward entries fetched with RewardApi.getRewardList, ten
 * per page, filtered by an optional search key. The base FragmentPagePull calls loadData for a
 * page and passes the result to onDataLoaded, which manages the end-of-list footer and the empty
 * view. getView then binds each DraftEntry into a recycled row: a top-five avatar strip or a plain
 * bounty header, a localized end-time label colored by language type, a verification badge and a
 * truncated description. Tapping a row opens the reward detail screen, and tapping the empty view
 * retries the load when a network is available.
 */
package com.yixia.girl.ui.reward.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.base.fragment.FragmentPagePull;
import com.yixia.girl.ui.my.MyPage;
import com.yixia.girl.ui.reward.RewardDetailAvtivity;
import com.yixia.girl.ui.reward.RewardforSystemAvtivity;
import com.yixia.girl.ui.view.listview.PullRefreshAndLoadMoreListView;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.DraftEntry;
import unnamed.DraftGroup;
import unnamed.ImageLoader;
import unnamed.LanguageUtil;
import unnamed.NetworkUtils;
import unnamed.RewardApi;
import unnamed.RewardSystemClickListener;
import unnamed.ScreenUtils;
import unnamed.StringUtils;
import unnamed.TimeUtils;
import unnamed.ToastHelper;

/**
 * Acts as its own click listener for the empty view, and receives row taps through
 * onListItemClick.
 */
public class FragmentRewardforSystem extends FragmentPagePull<DraftEntry> implements View.OnClickListener,
        AdapterView.OnItemClickListener {


    /**
     * Narrowed view of the base class's list, assigned in onViewCreated so footer and load-more
     * calls can use the subclass API.
     */
    protected PullRefreshAndLoadMoreListView listView;

    /**
     * Stays null unless the host activity is a RewardforSystemAvtivity; onResume dereferences it
     * when pageType is 0.
     */
    private RewardforSystemAvtivity rewardActivity;

    /**
     * Set after the first refresh triggered by loadDataOnce, so later calls do not reload.
     */
    boolean hasLoaded;

    /**
     * Inflated lazily on first use and reused afterwards, so the same instance can be added and
     * removed across loads.
     */
    View footerView = null;

    /**
     * Passed unchanged to RewardApi.getRewardList on each page request; it is null when the
     * no-argument constructor is used.
     */
    private String searchKey;

    private int pageType;

    /**
     * Language type read in onViewCreated; colorizeText uses it to choose span offsets matching
     * each localized end-time string.
     */
    private int rewardType;

    /**
     * pageType 0 makes onResume ask the host activity to refresh its page 0 each time this
     * fragment resumes.
     */
    public FragmentRewardforSystem(int pageType,String searchKey) {
        this.pageType = pageType;
        this.searchKey = searchKey;
    }

    /**
     * Leaves pageType at 0 and searchKey at null, so the request carries no search key.
     */
    public FragmentRewardforSystem() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rewardforsystem, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (PullRefreshAndLoadMoreListView) super.listView;
        listView.setHeaderDividersEnabled(false);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        emptyView.setOnClickListener(this);
        // Read here rather than in the constructor because it needs an attached activity.
        rewardType = LanguageUtil.getLanguageType(getActivity());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Checks getActivity() but casts the activity argument; after super.onAttach both refer to
        // the host.
        if (getActivity() instanceof RewardforSystemAvtivity) {
            rewardActivity = (RewardforSystemAvtivity) activity;
        }
    }

    @Override
    public void setUserVisibleHint(boolean hidden) {
        super.setUserVisibleHint(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pageType == 0) {
            rewardActivity.refreshPage(0);
        }
    }

    /**
     * Lets the host defer the first load, for example until the page is shown, and guarantees
     * refresh runs at most once through this path.
     */
    public void loadDataOnce() {
        if (!hasLoaded) {
            refresh();
            hasLoaded = true;
        }
    }

    @Override
    protected void onDataLoaded(List<DraftEntry> data, String error) {
        // Results may arrive after the screen has closed; returning early avoids touching views of
        // a finishing activity.
        if (getActivity() == null || getActivity().isFinishing()) return;
        super.onDataLoaded(data, error);
        // While more data is expected the footer is removed first, so showEndFooter below does not
        // add it a second time.
        if (!noMoreData) {
            removeEndFooter();
        }
        // The page size requested in loadData is 10, so a short page marks the end. For example, 7
        // entries sets noMoreData, shows the end footer and stops load-more; exactly 10 leaves
        // paging open.
        if (data == null || data.size() < 10) {
            if (listView != null) {
                noMoreData = true;
                showEndFooter();
                listView.loadMoreComplete();
            }
        }
        // An empty result shows the network hint only when offline and resumed, so background
        // loads do not toast.
        if (data == null || data.size() == 0) {
            if (!NetworkUtils.isAnyNetworkConnected(getActivity()) && isResumed()) {
                ToastHelper.showNetworkError();
                emptyView.setText(R.string.checknetwork);
            }
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reuses the single footerView so that removeEndFooter can later remove the same instance.
     */
    private void showEndFooter() {
        if (footerView == null) {
            footerView = RelativeLayout.inflate(getActivity(), R.layout.detail_page_end_footer, null);
        }
        listView.addFooterView(footerView);
    }

    /**
     * Any exception from removing the footer is printed and ignored, so a failed removal does not
     * abort onDataLoaded.
     */
    private void removeEndFooter() {
        try {
            if (footerView != null) {
                listView.removeFooterView(footerView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Standard holder pattern: a new row is inflated and tagged with its holder only when no
     * recycled view is given; otherwise the tagged holder is reused.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RewardVideoViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_rewardvideos_item, null);
            holder = new RewardVideoViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RewardVideoViewHolder) convertView.getTag();
        }

        DraftEntry rewardSystemEntry = getItem(position);
        // Entries with a non-empty tags list show the second header with the top-user strip;
        // others show the first header. Both branches set visibility explicitly, because a
        // recycled row may come from the other case.
        if (rewardSystemEntry.tags != null && rewardSystemEntry.tags.size() != 0) {
            holder.bountyLayout1.setVisibility(View.GONE);
            holder.bountyLayout2.setVisibility(View.VISIBLE);

            holder.titleBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.reward_head_title_forme_bg));
            holder.bountyLayout1.setBackgroundColor(getResources().getColor(R.color.color_fff5e5));
            holder.bountyText1.setTextColor(getResources().getColor(R.color.color_ff4d3f));
            bindTopUsers(holder, rewardSystemEntry.tags);
            bindEndTime(holder, rewardSystemEntry);
        } else {
            holder.bountyLayout1.setVisibility(View.VISIBLE);
            holder.bountyLayout2.setVisibility(View.GONE);

            holder.titleBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.reward_head_title_forme_bg));
            holder.bountyLayout1.setBackgroundColor(getResources().getColor(R.color.color_fff5e5));
            holder.bountyText1.setTextColor(getResources().getColor(R.color.color_ff4d3f));
            bindEndTime(holder, rewardSystemEntry);
        }

        // Fields are used as they stand: location fills the video-size text, musicPath the bounty,
        // text the start time and coverPath the description.
        holder.videoSize.setText(getResources().getString(R.string.reward_video_size, rewardSystemEntry.location));
        holder.bountyText1.setText(getString(R.string.title_reward_bounty, rewardSystemEntry.musicPath));
        holder.bountyText2.setText(getString(R.string.title_reward_bounty, rewardSystemEntry.musicPath));
        holder.avatar.setImageURI(ImageLoader.toUri(rewardSystemEntry.extra.icon));
        setVerifiedIcon(holder.verifiedIcon, rewardSystemEntry.extra.verifiedType, rewardSystemEntry.extra.isCelebrity);
        holder.nickname.setText(rewardSystemEntry.extra.nickname);
        holder.beginTime.setText(TimeUtils.formatTimeAgoFromString(rewardSystemEntry.text, getActivity()));

        // Descriptions over 100 characters are cut to their first 99 plus "..."; a 150-character
        // text becomes 102 characters, while one of exactly 100 is shown whole.
        if (rewardSystemEntry.coverPath != null && rewardSystemEntry.coverPath.length() > 100) {
            StringBuilder desc = new StringBuilder();
            desc.append(rewardSystemEntry.coverPath.substring(0, 99)).append("...");
            holder.description.setText(desc.toString());
        } else {
            holder.description.setText(rewardSystemEntry.coverPath);
        }
        // A new listener is created per bind, so a recycled avatar always reports the entry now
        // shown in its row.
        RewardSystemClickListener listener = new RewardSystemClickListener(this, rewardSystemEntry);
        holder.avatar.setOnClickListener(listener);
        return convertView;
    }

    /**
     * TimeUtils.splitDuration returns a type code and a display text for createdAt. Types 0 to 3
     * each format that text into their own string resource and color it; type 4 shows the
     * ended-status text. Any other type sets neither view.
     */
    private void bindEndTime(RewardVideoViewHolder holder, DraftEntry rewardSystemEntry) {
        TimeUtils.FormattedTime formattedTime = TimeUtils.splitDuration((long) rewardSystemEntry.createdAt);
        // The builder is new for each call, so append followed by toString yields just the
        // formatted resource string.
        StringBuilder desc = new StringBuilder();

        switch (formattedTime.type) {
            case 0: {
                String text = desc.append(getResources().getString(R.string.reward_endtime0, formattedTime.text)).toString();
                SpannableString spannableString = colorizeText(text, formattedTime.text);
                // Both end-time views get the same text, because only one of the two header
                // layouts is visible at a time.
                holder.endTime1.setText(spannableString);
                holder.endTime2.setText(spannableString);
            }
            break;
            case 1: {
                String text = desc.append(getResources().getString(R.string.reward_endtime1, formattedTime.text)).toString();
                SpannableString spannableString = colorizeText(text, formattedTime.text);
                holder.endTime1.setText(spannableString);
                holder.endTime2.setText(spannableString);
            }
            break;
            case 2: {
                String text = desc.append(getResources().getString(R.string.reward_endtime2, formattedTime.text)).toString();
                SpannableString spannableString = colorizeText(text, formattedTime.text);
                holder.endTime1.setText(spannableString);
                holder.endTime2.setText(spannableString);
            }
            break;
            case 3: {
                String text = desc.append(getResources().getString(R.string.reward_endtime3, formattedTime.text)).toString();
                SpannableString spannableString = colorizeText(text, formattedTime.text);
                holder.endTime1.setText(spannableString);
                holder.endTime2.setText(spannableString);
            }
            break;
            case 4: {
                holder.endTime1.setText(getText(R.string.reward_status_end));
                holder.endTime2.setText(getText(R.string.reward_status_end));
            }
            break;


        }
    }

    /**
     * Colors the time value red and the surrounding words brown. The value is assumed to start at
     * a fixed offset that depends on rewardType: 0 for type 3, 6 for types 1 and 2, 4 for type 5
     * and 7 for type 4. Any other type returns the text with no spans.
     */
    private SpannableString colorizeText(String format, String ret) {
        SpannableString spannableString = new SpannableString(format);

        // The value comes first here, so red covers [0, ret.length) and brown covers the rest. For
        // example, ret "12" in a 10-character string gives red 0–2 and brown 2–10.
        if (rewardType == 3) {
            ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_ff4d3f));
            spannableString.setSpan(redSpan, 0, ret.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan brownSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_563b10));
            spannableString.setSpan(brownSpan, ret.length(), format.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (rewardType == 1 || rewardType == 2) {
            ForegroundColorSpan brownSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_563b10));
            spannableString.setSpan(brownSpan, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_ff4d3f));
            spannableString.setSpan(redSpan, 6, ret.length() + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            brownSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_563b10));
            spannableString.setSpan(brownSpan, ret.length() + 6, format.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (rewardType == 5) {
            ForegroundColorSpan brownSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_563b10));
            spannableString.setSpan(brownSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_ff4d3f));
            spannableString.setSpan(redSpan, 4, ret.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            brownSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_563b10));
            spannableString.setSpan(brownSpan, ret.length() + 4, format.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (rewardType == 4) {
            ForegroundColorSpan brownSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_563b10));
            spannableString.setSpan(brownSpan, 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_ff4d3f));
            spannableString.setSpan(redSpan, 7, ret.length() + 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            brownSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_563b10));
            spannableString.setSpan(brownSpan, ret.length() + 7, format.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Chooses the badge from the verification type: 0 together with isCelebrity gives yellow, 1 to
     * 7 give blue, and 220 gives yellow. Anything else hides the badge with INVISIBLE, so it still
     * takes up its space and the row layout does not shift.
     */
    private static void setVerifiedIcon(ImageView iv, int verifiedTitle, boolean isCelebrity) {

        if (null == iv) {
            return;
        }
        if (null == iv) {
            return;
        }
        if (verifiedTitle == 0 && isCelebrity) {
            iv.setImageResource(R.drawable.v_yellow_big);
            iv.setVisibility(View.VISIBLE);
        } else if (verifiedTitle >= 1 && verifiedTitle <= 7) {
            iv.setImageResource(R.drawable.v_blue_big);
            iv.setVisibility(View.VISIBLE);
        } else if (verifiedTitle == 220) {
            iv.setImageResource(R.drawable.v_yellow_big);
            iv.setVisibility(View.VISIBLE);
        } else {
            iv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * All five slots are hidden first, so a recycled row never keeps avatars from an entry that
     * had more tags. Then the first five tags fill slots 1 to 5 in order; any tags beyond five are
     * ignored.
     */
    private void bindTopUsers(RewardVideoViewHolder holder, ArrayList<String> tags) {
        holder.topLayout1.setVisibility(View.GONE);
        holder.topLayout2.setVisibility(View.GONE);
        holder.topLayout3.setVisibility(View.GONE);
        holder.topLayout4.setVisibility(View.GONE);
        holder.topLayout5.setVisibility(View.GONE);

        // avatar
        int avatarSize = getAvatarSize();
        for (int i = 0; i < tags.size(); i++) {
            if (i == 0) {
                holder.topLayout1.setVisibility(View.VISIBLE);
                // Each tag is used directly as an image address via ImageLoader.toUri, and the
                // slot label shows the bold rank number.
                holder.topAvatar1.setImageURI(ImageLoader.toUri(tags.get(i)));
                holder.topAvatar1.getLayoutParams().width = avatarSize;
                holder.topAvatar1.getLayoutParams().height = avatarSize;
                holder.topName1.setText(StringUtils.toBoldText("1"));

            } else if (i == 1) {
                holder.topLayout2.setVisibility(View.VISIBLE);
                holder.topAvatar2.getLayoutParams().width = avatarSize;
                holder.topAvatar2.getLayoutParams().height = avatarSize;
                holder.topAvatar2.setImageURI(ImageLoader.toUri(tags.get(i)));
                holder.topName2.setText(StringUtils.toBoldText("2"));
            } else if (i == 2) {
                holder.topLayout3.setVisibility(View.VISIBLE);
                holder.topAvatar3.getLayoutParams().width = avatarSize;
                holder.topAvatar3.getLayoutParams().height = avatarSize;
                holder.topAvatar3.setImageURI(ImageLoader.toUri(tags.get(i)));
                holder.topName3.setText(StringUtils.toBoldText("3"));
            } else if (i == 3) {
                holder.topLayout4.setVisibility(View.VISIBLE);
                holder.topAvatar4.getLayoutParams().width = avatarSize;
                holder.topAvatar4.getLayoutParams().height = avatarSize;
                holder.topAvatar4.setImageURI(ImageLoader.toUri(tags.get(i)));
                holder.topName4.setText(StringUtils.toBoldText("4"));
            } else if (i == 4) {
                holder.topLayout5.setVisibility(View.VISIBLE);
                holder.topAvatar5.getLayoutParams().width = avatarSize;
                holder.topAvatar5.getLayoutParams().height = avatarSize;
                holder.topAvatar5.setImageURI(ImageLoader.toUri(tags.get(i)));
                holder.topName5.setText(StringUtils.toBoldText("5"));
            }
        }
    }


    /**
     * Splits the screen width, minus 90dp of fixed spacing, into five equal columns with integer
     * division. For example, a 1080px screen where dip2px returns 270 gives (1080 - 270) / 5 =
     * 162px.
     */
    private int getAvatarSize() {
        int screenWidth = ScreenUtils.getScreenWidth((Context) getActivity());
        int avatarSize = (screenWidth - DensityUtils.dip2px(getActivity(), 90.0F)) / 5;
        return avatarSize;
    }

    /**
     * Opens MyPage for the entry's author, passing the suid and nickname as extras.
     */
    private void openUserProfile(DraftEntry draftEntry) {
        Intent intent = new Intent(getActivity(), MyPage.class);
        intent.putExtra("suid", draftEntry.extra.suid);
        intent.putExtra("nick", draftEntry.extra.nickname);
        startActivity(intent);
    }

    /**
     * Static entry point that lets code outside this class reach the private openUserProfile for a
     * given fragment.
     */
    public static void forwardUserProfile(FragmentRewardforSystem fragment, DraftEntry draftEntry) {
        fragment.openUserProfile(draftEntry);
    }

    @Override
    public void onClick(View view) {
        // Reports the click to the NBS event tracer before it is handled.
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            // The empty view is the only view registered with this listener, in onViewCreated.
            // When connected, it hides the list and the empty view, shows loading and reloads.
            case R.id.nodata:
                if (NetworkUtils.isAnyNetworkConnected(getActivity())) {
                    listView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    if (emptyView != null) {
                        emptyView.setVisibility(View.GONE);
                    }
                    refresh();
                } else {
                    // Offline taps give feedback only while resumed, keeping toasts off screens
                    // the user cannot see.
                    if (isResumed()) {
                        ToastHelper.showShortToastInContext(getActivity(), R.string.checknetwork);
                        emptyView.setText(R.string.checknetwork);
                    }
                }

                break;
        }
    }

    @Override
    protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped entry's name field is passed as the rewardID extra to the detail screen; a
        // null item opens nothing.
        DraftEntry rewardSystemEntry = getItem(position);
        if (rewardSystemEntry != null) {
            Intent intent = new Intent(getActivity(), RewardDetailAvtivity.class);
            intent.putExtra("rewardID", rewardSystemEntry.name);
            startActivity(intent);
        }
    }

    @Override
    protected List<DraftEntry> loadData(int maxId, int count) throws Exception {
        List<DraftEntry> items = new ArrayList<>();
        // When offline, or when the fragment is not added, the method returns null, and
        // onDataLoaded treats that as an empty last page.
        if (!NetworkUtils.isAnyNetworkConnected(getActivity())) {
            emptyView.setText(R.string.checknetwork);
        } else if (NetworkUtils.isAnyNetworkConnected(getActivity()) && isAdded()) {
            DraftGroup rewardSystemResult = RewardApi.getRewardList(getActivity(), VideoApplication.getToken(), false, false, searchKey, currentPage, 10);

            // A null result or a null entries list still returns an empty list rather than null.
            if (rewardSystemResult != null && rewardSystemResult.entries != null) {
                items.addAll(rewardSystemResult.entries);
            }
            return items;
        }
        return null;
    }

    /**
     * Caches every child view of a row, looked up once when the row is inflated, so that getView
     * does not repeat findViewById on each bind.
     */
    static class RewardVideoViewHolder {
        View headView;

        SimpleDraweeView avatar; // 头像
        ImageView verifiedIcon;
        TextView nickname; // 昵称
        TextView beginTime;
        TextView relation; // 关系
        TextView videoCount; // 视频数量
        TextView description; // 描述

        RelativeLayout bountyLayout1; // 悬赏布局1
        TextView bountyText1; // 悬赏1
        TextView endTime1; // 剩余时间

        View titleBg;
        RelativeLayout bountyLayout2; // 悬赏布局
        TextView bountyText2; // 悬赏
        TextView endTime2; // 剩余时间
        TextView videoSize;

        // top5
        RelativeLayout topLayout1;
        RelativeLayout topLayout2;
        RelativeLayout topLayout3;
        RelativeLayout topLayout4;
        RelativeLayout topLayout5;
        SimpleDraweeView topAvatar1;
        SimpleDraweeView topAvatar2;
        SimpleDraweeView topAvatar3;
        SimpleDraweeView topAvatar4;
        SimpleDraweeView topAvatar5;
        TextView topName1;
        TextView topName2;
        TextView topName3;
        TextView topName4;
        TextView topName5;


        /**
         * Looks up every view in the row once. The five top-slot views are resolved here even for
         * rows whose header never shows them.
         */
        public RewardVideoViewHolder(View view) {
            headView = view.findViewById(R.id.head);
            avatar = (SimpleDraweeView) view.findViewById(R.id.icon);
            verifiedIcon = (ImageView) view.findViewById(R.id.sina_v);
            nickname = (TextView) view.findViewById(R.id.nickname);
            beginTime = (TextView) view.findViewById(R.id.begin_time);
            relation = (TextView) view.findViewById(R.id.relation);
            videoCount = (TextView) view.findViewById(R.id.topic_video_count);
            description = (TextView) view.findViewById(R.id.desc);
            bountyLayout1 = (RelativeLayout) view.findViewById(R.id.bounty_title1);
            bountyText1 = (TextView) view.findViewById(R.id.bounty1);
            endTime1 = (TextView) view.findViewById(R.id.end_time1);

            titleBg = view.findViewById(R.id.reward_head_title_bg);
            bountyLayout2 = (RelativeLayout) view.findViewById(R.id.bounty_title2);
            bountyText2 = (TextView) view.findViewById(R.id.bounty2);
            endTime2 = (TextView) view.findViewById(R.id.end_time2);
            videoSize = (TextView) view.findViewById(R.id.video_size);

            topLayout1 = (RelativeLayout) view.findViewById(R.id.top1_layout);
            topLayout2 = (RelativeLayout) view.findViewById(R.id.top2_layout);
            topLayout3 = (RelativeLayout) view.findViewById(R.id.top3_layout);
            topLayout4 = (RelativeLayout) view.findViewById(R.id.top4_layout);
            topLayout5 = (RelativeLayout) view.findViewById(R.id.top5_layout);


            topAvatar1 = (SimpleDraweeView) view.findViewById(R.id.top1);
            topAvatar2 = (SimpleDraweeView) view.findViewById(R.id.top2);
            topAvatar3 = (SimpleDraweeView) view.findViewById(R.id.top3);
            topAvatar4 = (SimpleDraweeView) view.findViewById(R.id.top4);
            topAvatar5 = (SimpleDraweeView) view.findViewById(R.id.top5);

            topName1 = (TextView) view.findViewById(R.id.tv_top1);
            topName2 = (TextView) view.findViewById(R.id.tv_top2);
            topName3 = (TextView) view.findViewById(R.id.tv_top3);
            topName4 = (TextView) view.findViewById(R.id.tv_top4);
            topName5 = (TextView) view.findViewById(R.id.tv_top5);
        }
    }

}
