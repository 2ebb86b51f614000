/*
 * Shows a paged, pull-to-refresh list of reward entries fetched through RewardApi.getRewardList,
 * with a one-time header showing a total count and an amount, and a button that opens reward
 * creation after a login check. loadData fetches a page of 10 and stores the group's total and key
 * in fields. onDataLoaded then clears the list on page 1, drops the load-more footer after a short
 * page, adds the header once and fills it from those fields. getView binds each DraftEntry into a
 * recycled row through ViewHolder, picking style and status text from entry.status and filling up
 * to five avatars from entry.tags.
 */
package com.yixia.girl.ui.reward.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.base.fragment.FragmentPagePull;
import com.yixia.girl.ui.reward.RewardDetailAvtivity;
import com.yixia.girl.ui.reward.RewardListForMeAvtivity;
import com.yixia.girl.ui.reward.StartRewardActivity;
import com.yixia.girl.ui.view.listview.PullRefreshAndLoadMoreListView;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.ToastHelper;
import unnamed.TimeUtils;
import unnamed.ScreenUtils;
import unnamed.ImageLoader;
import unnamed.LanguageUtil;
import unnamed.NetworkUtils;
import unnamed.StringUtils;
import unnamed.SessionHelper;
import unnamed.RewardApi;
import unnamed.DraftEntry;
import unnamed.DraftGroup;

/**
 * Serves as both the paging fragment and the row binder: loadData, onDataLoaded, getView and
 * onListItemClick override hooks declared by FragmentPagePull.
 */
public class FragmentRewardListSponsor extends FragmentPagePull<DraftEntry> implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Set only when the host is a RewardListForMeAvtivity; onResume dereferences it without a
     * check.
     */
    private RewardListForMeAvtivity rewardActivity;
    /**
     * Hides the base list field behind the narrower type, assigned from super.listView in
     * onViewCreated, so that removeFooter and addHeaderView can be called on it.
     */
    protected PullRefreshAndLoadMoreListView listView;
    private RelativeLayout emptyLayout;

    private TextView rewardCountText;
    private TextView headNameText;
    private TextView rewardAccountText;
    private View headerView;
    TextView newRewardButton;

    /**
     * Value from LanguageUtil.getLanguageType. Values 1 and 2 choose the header layout whose title
     * is set in code. Values 1 to 5 choose the span offsets in colorizeText, and any other value
     * leaves the countdown text without spans.
     */
    private int rewardType;

    /**
     * Total and key from the last fetched DraftGroup, written by loadData and shown in the header
     * by onDataLoaded; both keep their previous values when a fetch yields no group or no entries.
     */
    private int rewardCount;
    private String rewardAccount;
    /**
     * Guards initHeaderView so the header is inflated and added to the list at most once.
     */
    boolean headerAdded = false;
    /**
     * Flipped by ensureDataLoaded after its first refresh, so later calls do nothing.
     */
    boolean dataLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rewardlist_sponsor, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout must hold a PullRefreshAndLoadMoreListView, or this cast throws
        // ClassCastException.
        listView = (PullRefreshAndLoadMoreListView) super.listView;
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(this);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.nothing_layout);

        newRewardButton = (TextView) view.findViewById(R.id.now_new_reward);
        newRewardButton.setOnClickListener(this);

        // Read once here; the header layout choice and all countdown colouring branch on it.
        rewardType = LanguageUtil.getLanguageType(getActivity());
    }

    @SuppressLint("InflateParams")
    private void initHeaderView() {
        if (!headerAdded) {
            headerAdded = true;
            // Types 1 and 2 inflate one header layout and set its title string. Every other type
            // inflates the second layout and keeps the title it was inflated with.
            if (rewardType == 1 || rewardType == 2) {
                headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_rewardforme_headview, null);
                headNameText = (TextView) headerView.findViewById(R.id.head_name);
                headNameText.setText(getText(R.string.reward_all_reward));
            } else {
                headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_rewardforme_headview_en, null);
                headNameText = (TextView) headerView.findViewById(R.id.head_name);
            }
            // These lookups follow the branch, so both header layouts must contain reward_size and
            // reward_account.
            rewardCountText = (TextView) headerView.findViewById(R.id.reward_size);
            rewardAccountText = (TextView) headerView.findViewById(R.id.reward_account);
            listView.addHeaderView(headerView);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host leaves rewardActivity null.
        if (getActivity() instanceof RewardListForMeAvtivity) {
            rewardActivity = (RewardListForMeAvtivity) activity;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the host must be a RewardListForMeAvtivity or this call fails.
        rewardActivity.refreshPage(0);
    }

    /**
     * Starts the first load only once, however often it is called; later loads come from refresh
     * or paging in the base class.
     */
    public void ensureDataLoaded() {
        if (!dataLoaded) {
            refresh();
            dataLoaded = true;
        }
    }

    @Override
    protected void onDataLoaded(List<DraftEntry> result, String toast) {
        // A load can finish after the activity is gone or finishing, so its views are not touched
        // then.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Page 1 is a fresh load, so the old rows are cleared before super.onDataLoaded handles
        // the new result.
        if (currentPage == 1 && dataList != null) {
            dataList.clear();
        }
        super.onDataLoaded(result, toast);
        // A page shorter than the size of 10 requested in loadData means nothing is left to load,
        // so the footer is removed; a null result is handled the same way.
        if (result == null || result.size() < 10) {
            if (listView != null && listView.getFooterViewsCount() > 0) {
                listView.removeFooter();
            }
        }

        if (result == null || result.size() == 0) {
            // The empty layout is shown only when no network is connected and the fragment is
            // resumed. An empty result while online returns without changing it, so the header
            // stays as it was.
            if (!NetworkUtils.isAnyNetworkConnected(getActivity()) && isResumed()) {
                ToastHelper.showNetworkError();
                emptyLayout.setVisibility(View.VISIBLE);
            }
            return;
        }

        emptyLayout.setVisibility(View.GONE);
        // The header is added only with the first non-empty page, so an empty list never shows a
        // header.
        initHeaderView();
        listView.setVisibility(View.VISIBLE);

        rewardCountText.setText(rewardCount + "");

        if (rewardAccount != null) {
            // The amount is cut at its last dot. For example "128.50" shows "128" and "300" shows
            // "300"; a null key leaves the text as it was.
            int index = rewardAccount.lastIndexOf(".");
            if (index == -1) {
                rewardAccountText.setText(rewardAccount + "");
            } else {
                String subString = rewardAccount.substring(0, index);
                rewardAccountText.setText(subString);
            }

        }

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled through the tag's ViewHolder, so every visibility and style below is
        // set on each bind, not only when it changes.
        if (convertView == null) {
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_rewardlist_mesponsor_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the first row hides its head view.
        if (position == 0) {
            holder.headView.setVisibility(View.GONE);
        } else {
            holder.headView.setVisibility(View.VISIBLE);
        }

        DraftEntry entry = getItem(position);

        // timetext
        holder.timeText.setText(TimeUtils.formatTimeAgoFromString(entry.text, getActivity()));

        // desc

        if (entry.coverPath != null && entry.coverPath.length() > 100) {
            // Descriptions over 100 characters are cut to their first 96 plus "...", so 150
            // characters become 99. Up to 100 characters are shown whole, and null is passed
            // through.
            StringBuilder sb = new StringBuilder();
            sb.append(entry.coverPath.substring(0, 96)).append("...");
            holder.descText.setText(sb.toString());
        } else {
            holder.descText.setText(entry.coverPath);
        }

        // bounty_title1_layout, bounty_title2_layout
        holder.bounty1Text.setText(getString(R.string.title_reward_bounty, entry.musicPath));
        holder.bounty2Text.setText(getString(R.string.title_reward_bounty, entry.musicPath));
        // The size line is hidden for "", "false" or "0". A null location matches none of these
        // and keeps the line visible.
        if ("".equals(entry.location) || "false".equals(entry.location) || "0".equals(entry.location)) {
            holder.videoSize2Text.setVisibility(View.GONE);
        } else {
            holder.videoSize2Text.setVisibility(View.VISIBLE);
            holder.videoSize2Text.setText(getString(R.string.reward_video_size, entry.location));
        }

        // check_status
        holder.bountyTitle1Layout.setVisibility(View.GONE);
        // Reset both title rows on every bind. Only status 1001 swaps to the first row; each case
        // then sets the styles and end text of the second row.
        holder.bountyTitle2Layout.setVisibility(View.VISIBLE);
        // Statuses -1, 1301 to 1303 and unknown codes get the ended style; the rest get the active
        // style. Only 1001 to 1003 show a countdown through showEndTime, while the others show a
        // fixed string.
        switch (entry.status) {
            case -1:
                applyEndedStyle(holder);
                holder.endTime2Text.setText(R.string.reward_my_err_del);
                break;
            case 0:
                applyActiveStyle(holder);
                holder.endTime2Text.setText(R.string.reward_status_end);
                break;
            // The only status that uses the first title row; showEndTime fills both end-time
            // views, so either row is ready.
            case 1001:
                holder.bountyTitle1Layout.setVisibility(View.VISIBLE);
                holder.bountyTitle2Layout.setVisibility(View.GONE);

                applyActiveStyle(holder);

                showEndTime(holder, entry);
                break;
            case 1002:
                applyActiveStyle(holder);

                showEndTime(holder, entry);

                break;
            case 1003:
                applyActiveStyle(holder);

                showEndTime(holder, entry);

                break;
            case 1004:
                applyActiveStyle(holder);
                holder.endTime2Text.setText(R.string.reward_status_end);
                break;

            case 1201:
                applyActiveStyle(holder);
                holder.endTime2Text.setText(R.string.reward_my_err1201);
                break;
            case 1202:
                applyActiveStyle(holder);
                holder.endTime2Text.setText(R.string.reward_my_err1202);
                break;
            case 1203:
                applyActiveStyle(holder);
                holder.endTime2Text.setText(R.string.reward_my_err1203);
                break;
            case 1204:
                applyActiveStyle(holder);
                holder.endTime2Text.setText(R.string.reward_status_err);
                break;
            case 1205:
                applyActiveStyle(holder);
                holder.endTime2Text.setText(R.string.reward_status_err);
                break;

            case 1301:
                applyEndedStyle(holder);
                holder.endTime2Text.setText(R.string.reward_my_err1301);
                break;
            case 1302:

                applyEndedStyle(holder);
                holder.endTime2Text.setText(R.string.reward_my_err1302);
                break;
            case 1303:
                applyEndedStyle(holder);
                holder.endTime2Text.setText(R.string.reward_my_err1303);
                break;
            // Codes not listed, such as 1304, fall here and show the unknown-status text.
            default:
                applyEndedStyle(holder);
                holder.endTime2Text.setText(R.string.reward_err_dontknow);
                break;
        }

        // video_listview
        if (entry.tags == null || entry.tags.size() == 0) {
            // An empty or null tag list hides the avatar strip, so showTopAvatars never sees an
            // empty list.
            holder.videoListLayout.setVisibility(View.GONE);
        } else {
            holder.videoListLayout.setVisibility(View.VISIBLE);
            showTopAvatars(holder, entry.tags);
        }

        return convertView;
    }

    /**
     * Caches each row's views once per inflation. The row holds two alternative bounty title rows,
     * the first used only for status 1001, and five fixed avatar slots that showTopAvatars fills
     * in order.
     */
    static class ViewHolder {
        View headView;
        TextView descText;
        TextView timeText;

        View headTitleBg;
        RelativeLayout bountyTitle1Layout;
        TextView bounty1Text;
        TextView endTime1Text;

        private View videoListLayout;

        RelativeLayout bountyTitle2Layout;
        TextView bounty2Text;
        TextView endTime2Text;
        TextView videoSize2Text;

        /**
         * Slot layouts, images and rank labels are matched by number; showTopAvatars touches the
         * same index in all three groups.
         */
        RelativeLayout top1Layout;
        RelativeLayout top2Layout;
        RelativeLayout top3Layout;
        RelativeLayout top4Layout;
        RelativeLayout top5Layout;

        SimpleDraweeView top1Image;
        SimpleDraweeView top2Image;
        SimpleDraweeView top3Image;
        SimpleDraweeView top4Image;
        SimpleDraweeView top5Image;

        TextView tvTop1;
        TextView tvTop2;
        TextView tvTop3;
        TextView tvTop4;
        TextView tvTop5;

        public ViewHolder(View view) {
            headView = view.findViewById(R.id.head);
            descText = (TextView) view.findViewById(R.id.desc);
            timeText = (TextView) view.findViewById(R.id.time);

            headTitleBg = view.findViewById(R.id.reward_head_title_bg);
            bountyTitle1Layout = (RelativeLayout) view.findViewById(R.id.bounty_title1);
            bounty1Text = (TextView) view.findViewById(R.id.bounty1);
            endTime1Text = (TextView) view.findViewById(R.id.end_time1);

            // videoList
            videoListLayout = view.findViewById(R.id.videolist_layout);

            headTitleBg = view.findViewById(R.id.reward_head_title_bg);
            bountyTitle2Layout = (RelativeLayout) view.findViewById(R.id.bounty_title2);
            bounty2Text = (TextView) view.findViewById(R.id.bounty2);
            endTime2Text = (TextView) view.findViewById(R.id.end_time2);
            videoSize2Text = (TextView) view.findViewById(R.id.video_size2);

            top1Layout = (RelativeLayout) view.findViewById(R.id.top1_layout);
            top2Layout = (RelativeLayout) view.findViewById(R.id.top2_layout);
            top3Layout = (RelativeLayout) view.findViewById(R.id.top3_layout);
            top4Layout = (RelativeLayout) view.findViewById(R.id.top4_layout);
            top5Layout = (RelativeLayout) view.findViewById(R.id.top5_layout);

            top1Image = (SimpleDraweeView) view.findViewById(R.id.top1);
            top2Image = (SimpleDraweeView) view.findViewById(R.id.top2);
            top3Image = (SimpleDraweeView) view.findViewById(R.id.top3);
            top4Image = (SimpleDraweeView) view.findViewById(R.id.top4);
            top5Image = (SimpleDraweeView) view.findViewById(R.id.top5);

            tvTop1 = (TextView) view.findViewById(R.id.tv_top1);
            tvTop2 = (TextView) view.findViewById(R.id.tv_top2);
            tvTop3 = (TextView) view.findViewById(R.id.tv_top3);
            tvTop4 = (TextView) view.findViewById(R.id.tv_top4);
            tvTop5 = (TextView) view.findViewById(R.id.tv_top5);

        }
    }

    @SuppressLint("NewApi")
	private void showEndTime(ViewHolder holder, DraftEntry entry) {
        // Splits the entry's createdAt value into a display type and text through
        // TimeUtils.splitDuration, then writes the same result into both end-time views so either
        // title row can show it.
        TimeUtils.FormattedTime formattedTime = TimeUtils.splitDuration(Long.valueOf(entry.createdAt));
        StringBuilder sb = new StringBuilder();

        // Types 0 to 3 each put the time text into their own format string and colour it. Type 4
        // shows the ended string, and any other type writes nothing.
        switch (formattedTime.type) {
            case 0:
                SpannableString endTvString1 = colorizeText(
                        sb.append(getResources().getString(R.string.reward_endtime0, formattedTime.text)).toString(),
                        formattedTime.text);
                holder.endTime1Text.setText(endTvString1);
                holder.endTime2Text.setText(endTvString1);
                break;

            case 1:

                SpannableString endTvString2 = colorizeText(sb.append(getResources().getString(R.string.reward_endtime1, formattedTime.text)).toString(),
                        formattedTime.text);
                holder.endTime1Text.setText(endTvString2);
                holder.endTime2Text.setText(endTvString2);
                break;

            case 2:

                SpannableString endTvString3= colorizeText(sb.append(getResources().getString(R.string.reward_endtime2, formattedTime.text)).toString(),
                        formattedTime.text);
                holder.endTime1Text.setText(endTvString3);
                holder.endTime2Text.setText(endTvString3);

                break;

            case 3:

                SpannableString endTvString4 = colorizeText(sb.append(getResources().getString(R.string.reward_endtime3, formattedTime.text)).toString(),formattedTime.text);
                holder.endTime1Text.setText(endTvString4);
                holder.endTime2Text.setText(endTvString4);

                break;
            case 4:
                holder.endTime1Text.setText(getText(R.string.reward_status_end));
                holder.endTime2Text.setText(getText(R.string.reward_status_end));
                break;
            default:
                break;
        }

    }

    @SuppressLint("NewApi")
	private SpannableString colorizeText(String input, String endTvText) {
        // Colours the time text inside input. The spans assume the time text sits at a fixed
        // offset per rewardType, so input must be at least offset plus endTvText length long, or
        // setSpan throws IndexOutOfBoundsException.
        SpannableString resultText = new SpannableString(input);

        // Type 3 expects the time text at the start: the first endTvText.length() characters get
        // color_ff4d3f and the rest get color_563b10.
        if (rewardType == 3) {
            resultText.setSpan(new ForegroundColorSpan(getResources().getColor(
                    R.color.color_ff4d3f)), 0, endTvText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            resultText.setSpan(new ForegroundColorSpan(getResources().getColor(
                    R.color.color_563b10)), endTvText.length(), input.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Types 1 and 2 expect a 6-character prefix. With time text "12", spans cover 0 to 6,
            // 6 to 8 and 8 to the end.
            if (rewardType == 1 || rewardType == 2) {
                resultText.setSpan(new ForegroundColorSpan(getResources().getColor(
                        R.color.color_563b10)), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                resultText.setSpan(new ForegroundColorSpan(getResources().getColor(
                        R.color.color_ff4d3f)), 6, endTvText.length() + 6,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                resultText.setSpan(new ForegroundColorSpan(getResources().getColor(
                        R.color.color_563b10)), endTvText.length() + 6, input.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (rewardType == 5) {
                // Type 5 expects a 4-character prefix. With time text "12", spans cover 0 to 4, 4
                // to 6 and 6 to the end.
                resultText.setSpan(new ForegroundColorSpan(getResources().getColor(
                        R.color.color_563b10)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                resultText.setSpan(new ForegroundColorSpan(getResources().getColor(
                        R.color.color_ff4d3f)), 4, endTvText.length() + 4,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                resultText.setSpan(new ForegroundColorSpan(getResources().getColor(
                        R.color.color_563b10)), endTvText.length() + 4, input.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (rewardType == 4) {
                // Type 4 expects a 7-character prefix. With time text "12", spans cover 0 to 7, 7
                // to 9 and 9 to the end.
                resultText.setSpan(new ForegroundColorSpan(getResources().getColor(
                        R.color.color_563b10)), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                resultText.setSpan(new ForegroundColorSpan(getResources().getColor(
                        R.color.color_ff4d3f)), 7, endTvText.length() + 7,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                resultText.setSpan(new ForegroundColorSpan(getResources().getColor(
                        R.color.color_563b10)), endTvText.length() + 7, input.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // For any rewardType outside 1 to 5, the text comes back with no spans.
        return resultText;
    }

    @SuppressLint("NewApi")
	private void applyActiveStyle(ViewHolder holder) {
        // Sets the same five properties as applyEndedStyle, so a recycled row switches fully
        // between the two styles whichever one it had before.
        holder.headTitleBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.reward_head_title_forme_bg));
        holder.bountyTitle2Layout.setBackgroundColor(getResources().getColor(R.color.color_fff5e5));
        holder.endTime2Text.setTextColor(getResources().getColor(R.color.color_23232b));
        holder.bounty2Text.setTextColor(getResources().getColor(R.color.color_ff4d3f));
        holder.videoSize2Text.setTextColor(getResources().getColor(R.color.color_ce9324));
    }

    @SuppressLint("NewApi")
	private void applyEndedStyle(ViewHolder holder) {
        // Mirror of applyActiveStyle with the ended background and colours; it touches the same
        // five properties.
        holder.headTitleBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.reward_head_title_end_bg2));
        holder.bountyTitle2Layout.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        holder.endTime2Text.setTextColor(getResources().getColor(R.color.color_23232b));
        holder.bounty2Text.setTextColor(getResources().getColor(R.color.color_23232b));
        holder.videoSize2Text.setTextColor(getResources().getColor(R.color.color_919191));
    }

    private void showTopAvatars(ViewHolder holder, ArrayList<String> tags) {

        // Hide all five slots first so a recycled row with more avatars does not keep extra ones.
        // INVISIBLE keeps each slot's space, so the strip width does not change.
        holder.top1Layout.setVisibility(View.INVISIBLE);
        holder.top2Layout.setVisibility(View.INVISIBLE);
        holder.top3Layout.setVisibility(View.INVISIBLE);
        holder.top4Layout.setVisibility(View.INVISIBLE);
        holder.top5Layout.setVisibility(View.INVISIBLE);
       
        // Computed once per bind and applied to each shown image as a square.
        int imageSize = getAvatarSize();
        // Only indexes 0 to 4 match a branch, so tags beyond the fifth are ignored. Slot n gets
        // tags.get(n - 1) and the bold label "n".
        for (int i = 0; i < tags.size(); i++) {
            if (i == 0) {
                holder.top1Layout.setVisibility(View.VISIBLE);
                holder.top1Image.setImageURI(ImageLoader.toUri(tags.get(i)));
                holder.top1Image.getLayoutParams().width = imageSize;
                holder.top1Image.getLayoutParams().height = imageSize;
                holder.tvTop1.setText(StringUtils.toBoldText("1"));
            } else if (i == 1) {
                holder.top2Layout.setVisibility(View.VISIBLE);
                holder.top2Image.setImageURI(ImageLoader.toUri(tags.get(i)));
                holder.top2Image.getLayoutParams().width = imageSize;
                holder.top2Image.getLayoutParams().height = imageSize;
                holder.tvTop2.setText(StringUtils.toBoldText("2"));
            } else if (i == 2) {
                holder.top3Layout.setVisibility(View.VISIBLE);
                holder.top3Image.setImageURI(ImageLoader.toUri(tags.get(i)));
                holder.top3Image.getLayoutParams().width = imageSize;
                holder.top3Image.getLayoutParams().height = imageSize;
                holder.tvTop3.setText(StringUtils.toBoldText("3"));
            } else if (i == 3) {
                holder.top4Layout.setVisibility(View.VISIBLE);
                holder.top4Image.setImageURI(ImageLoader.toUri(tags.get(i)));
                holder.top4Image.getLayoutParams().width = imageSize;
                holder.top4Image.getLayoutParams().height = imageSize;
                holder.tvTop4.setText(StringUtils.toBoldText("4"));
            } else if (i == 4) {
                holder.top5Layout.setVisibility(View.VISIBLE);
                holder.top5Image.setImageURI(ImageLoader.toUri(tags.get(i)));
                holder.top5Image.getLayoutParams().width = imageSize;
                holder.top5Image.getLayoutParams().height = imageSize;
                holder.tvTop5.setText(StringUtils.toBoldText("5"));
            }

        }

    }
    /**
     * 获取五个top头像图片尺寸
     *
     * @return
     */
    private int getAvatarSize(){
        // Integer division of the screen width minus 90 dip, converted by DensityUtils.dipToPx,
        // over five. For example, a 1080 px screen with 270 px taken off gives 810 / 5 = 162 px.
        return (ScreenUtils.getScreenWidth((Context) getActivity()) - DensityUtils.dipToPx(getActivity(), 90.0F)) / 5;
    }
    @Override
    public void onClick(View v) {
        // Each click is reported to NBSEventTrace before the switch, including ids handled by no
        // case.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.now_new_reward:
                // StartRewardActivity opens only when requireLoginDefault returns true.
                if (SessionHelper.requireLoginDefault(getActivity())) {
                    getActivity().startActivity(new Intent(getActivity(), StartRewardActivity.class));
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {

        int rewardStatus = getItem(position).status;
        // Statuses 1301 to 1304 show a toast instead of opening the detail screen. 1304 is listed
        // here, though getView renders it through its default case.
        if (rewardStatus == 1301 || rewardStatus == 1302 || rewardStatus == 1303 || rewardStatus == 1304) {
            ToastHelper.showShortToastInContext(getActivity(), R.string.reward_toast_end);
        } else {
            Intent intent = new Intent(getActivity(), RewardDetailAvtivity.class);
            // The detail screen receives the entry's name under the "rewardID" key.
            intent.putExtra("rewardID", getItem(position).name);
            startActivity(intent);
        }

    }

    @Override
    protected List<DraftEntry> loadData(int page, int pagesize) throws Exception {

        List<DraftEntry> data = new ArrayList<DraftEntry>();

        // Offline, the empty view gets the check-network text and null is returned; onDataLoaded
        // treats null as an empty page.
        if (!NetworkUtils.isAnyNetworkConnected(getActivity())) {
            emptyView.setText(R.string.checknetwork);
            return null;
        } else if (NetworkUtils.isAnyNetworkConnected(getActivity()) && isAdded()) {

            // The request uses the currentPage field and a fixed size of 10, not the page and
            // pagesize arguments. That 10 must match the short-page check in onDataLoaded.
            final DraftGroup drafts = RewardApi.getRewardList(getActivity(), VideoApplication.getToken(),
                    false, true, "", currentPage, 10);
            // A null group or null entries yields an empty list rather than null, and leaves
            // rewardCount and rewardAccount unchanged.
            if (drafts != null && drafts.entries != null) {
                rewardCount = drafts.total;
                rewardAccount = drafts.key;
                data.addAll(drafts.entries);
            }
            return data;
        }
        // Reached only when the network is up but the fragment is no longer added.
        return null;
    }

}
