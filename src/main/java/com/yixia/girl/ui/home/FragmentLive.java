/*
 * Shows a two-column waterfall of hot live channels and keeps their praise counts in sync. The
 * base pager class drives loading: reload and loadMoreIfNeeded lead to loadPage, which asks
 * FeedApi for the next page using a channel already shown as the cursor. handleResult then
 * switches between the list and the no-data view. Each cell gets per-column padding and its live
 * status. Taps open a detail screen or run a login check depending on status, and sticky
 * PraiseEvents posted on EventBus while the fragment is started update matching items in place.
 */
package com.yixia.girl.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.yixia.girl.ui.base.fragment.warterfall.FragmentWaterFallPagePull;
import com.yixia.star.R;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.DensityUtils;
import unnamed.FeedApi;
import unnamed.FeedViewBinder;
import unnamed.LiveClickListener;
import unnamed.Logger;
import unnamed.PagedResponse;
import unnamed.PoChannel;
import unnamed.PraiseEvent;
import unnamed.SessionHelper;
import unnamed.StatCollector;
import unnamed.StringUtils;
import unnamed.VideoItemViewHolder;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FragmentLive extends FragmentWaterFallPagePull<PoChannel> {

    protected StatCollector liveLoader;

    /**
     * Page id reported with the stats; onItemClicked passes the same value, 10007, as a literal.
     */
    private int fromPageId = 10007;

    public static TextView getNoDataView(FragmentLive live) {
        return live.noDataView;
    }

    public static View getLoadingView(FragmentLive live) {
        return live.loadingView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.waterfall_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before reload, so the collector is in place when the first page loads.
        this.liveLoader = new StatCollector(true);
        this.layoutInflater = LayoutInflater.from(this.getActivity());
        this.noDataView.setOnClickListener(this.itemClickListener);
        this.reload();
    }

    @Override
    public void onItemClick(PLA_AdapterView<?> parent, View view, int pos, long id) {
        super.onItemClick(parent, view, pos, id);
    }

    @Override
    public void handleResult(List<PoChannel> list, String message) {
        super.handleResult(list, message);
        if(list != null && list.size() > 0) {
            this.listView.setVisibility(View.VISIBLE);
            this.noDataView.setVisibility(View.GONE);
        } else {
            this.listView.setVisibility(View.GONE);
            this.noDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void reload() {
        super.reload();
    }

    @Override
    public void loadMoreIfNeeded() {
        super.loadMoreIfNeeded();
    }

    @Override
    public void onItemClicked(PLA_AdapterView<?> parent, View view, int position, long id) {
        try {
            if(this.items == null || this.items.size() <= 0 || position >= this.items.size()) {
                return;
            }

            PoChannel channel = (PoChannel)this.items.get(position);
            if(channel == null) {
                return;
            }

            if(channel.liveStatus == 1) {
                if(SessionHelper.requireLoginDefault(this.getActivity())) {
                }
            } else if(channel.liveStatus == 2) {
                Intent intent = new Intent(this.getActivity(), VideoDetailActivity1.class);
                intent.putExtra("scid", channel.channelId);
                intent.putExtra("fromPage", 10007);
                this.getActivity().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private View.OnClickListener itemClickListener = new LiveClickListener(this);

    /**
     * Picks the cursor item for the next request. With refresh set, it returns the first item
     * whatever its type. Otherwise it returns the last item if its type is "channel", else the
     * nearest earlier item of that type, else null. For items [A channel, B channel, C ad] it
     * returns B. A null or empty list gives null, and the last item's type must be non-null
     * because equals is called on it.
     */
    private PoChannel checkAvailable() {
        PoChannel result;
        if (this.items != null && this.items.size() > 0) {
            if (this.refresh) {
                result = (PoChannel) this.items.get(0);
            } else {
                int last = this.items.size() - 1;
                if (last < this.items.size()) {
                    result = (PoChannel) this.items.get(last);
                    if (result != null && result.type.equals("channel")) {
                        return result;
                    }

                    for (int size = this.items.size(); size > 0; size--) {
                        result = (PoChannel) this.items.get(size - 1);
                        if (result != null && "channel".equals(result.type)) {
                            return result;
                        }
                    }
                }

                result = null;
            }
        } else {
            result = null;
        }

        return result;
    }

    /**
     * The cursor is the chosen channel's id only when appending; on a refresh, or when no channel
     * is found, an empty string is sent along with the base class's pageIndex. Stats are recorded
     * only while the fragment is visible to the user. A null or empty page returns null rather
     * than an empty list.
     */
    private List<PoChannel> loadLiveItems() throws Exception {
        PoChannel lastChannel = checkAvailable();
        PagedResponse channelPage = FeedApi.getHotLiveChannels(lastChannel != null && !this.refresh ? lastChannel.channelId : "", this.pageIndex);
        if (this.getUserVisibleHint() && this.liveLoader != null) {
            this.liveLoader.recordTimedEvent(this.fromPageId, channelPage != null ? channelPage.items.size() : 0);
            this.liveLoader.recordClick(this.fromPageId);
        }

        return channelPage != null && channelPage.items.size() > 0 ? channelPage.items : null;
    }

    @Override
    public List<PoChannel> loadPage(int pageSize, int page) throws Exception {
        List<PoChannel> videoItemList = this.loadLiveItems();
        return videoItemList;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if(this.getActivity() != null) {
            if(view == null) {
                view = LayoutInflater.from(this.getActivity()).inflate(R.layout.video_item_small, (ViewGroup) null);
                VideoItemViewHolder newHolder = new VideoItemViewHolder(view);
                view.setTag(newHolder);
            }

            VideoItemViewHolder holder = (VideoItemViewHolder)view.getTag();
            int column = this.listView.getColumnIndex(position + this.listView.getHeaderViewsCount());
            holder.topicText.setVisibility(View.GONE);
            this.bindItemView(position, column, holder);
        }

        return view;
    }

    /**
     * Outer edges get 4dp and inner edges 2dp. Positions 0 and 1 form the first row with a 4dp
     * top, and later rows get 2dp. The left column has 4dp left and 2dp right, the right column
     * the reverse. Positions 0 and 1 are treated as left and right without reading column. At
     * density 2, position 0 gets 8, 8, 4 and 4 px for left, top, right and bottom.
     */
    protected void bindItemView(int position, int column, VideoItemViewHolder holder) {
        PoChannel channelItem = this.getItem(position);
        if (position == 0) {
            holder.videoItemSmall.setPadding(DensityUtils.dipToPx(this.getActivity(), 4.0F), DensityUtils.dipToPx(this.getActivity(), 4.0F), DensityUtils.dipToPx(this.getActivity(), 2.0F), DensityUtils.dipToPx(this.getActivity(), 2.0F));
        } else if (position == 1) {
            holder.videoItemSmall.setPadding(DensityUtils.dipToPx(this.getActivity(), 2.0F), DensityUtils.dipToPx(this.getActivity(), 4.0F), DensityUtils.dipToPx(this.getActivity(), 4.0F), DensityUtils.dipToPx(this.getActivity(), 2.0F));
        } else if (column == 0) {
            holder.videoItemSmall.setPadding(DensityUtils.dipToPx(this.getActivity(), 4.0F), DensityUtils.dipToPx(this.getActivity(), 2.0F), DensityUtils.dipToPx(this.getActivity(), 2.0F), DensityUtils.dipToPx(this.getActivity(), 2.0F));
        } else {
            holder.videoItemSmall.setPadding(DensityUtils.dipToPx(this.getActivity(), 2.0F), DensityUtils.dipToPx(this.getActivity(), 2.0F), DensityUtils.dipToPx(this.getActivity(), 4.0F), DensityUtils.dipToPx(this.getActivity(), 2.0F));
        }

        FeedViewBinder.bindFeedCard(this.getActivity(), holder, channelItem);
        FeedViewBinder.bindLiveStatus(this.getActivity(), holder.liveStateText, holder.liveTimeText, holder.liveAudienceText, channelItem.liveStatus, channelItem.finishTime, channelItem.playLength, channelItem.uniqueViewCount, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart pairs with unregistering in onStop, so events arrive only while
        // the fragment is started; because the subscriber is sticky, the latest PraiseEvent is
        // delivered as soon as the fragment registers.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN,
            sticky = true
    )
    public void onPraiseEvent(PraiseEvent event) {
        try {
            if(event == null || StringUtils.isEmpty(event.itemId)) {
                return;
            }

            PoChannel channel = this.findItemById(event.itemId);
            if(channel != null && StringUtils.isNotEmpty(channel.channelId) && this.getActivity() != null && this.isAdded()) {
                FeedViewBinder.clearFeedEvent();
                if(channel.selfMark != event.selfMark || channel.mainCount != event.count) {
                    channel.selfMark = event.selfMark;
                    channel.mainCount = event.count;
                    this.notifyDataChanged();
                }

                return;
            }
        } catch (Exception e) {
            Logger.debug("" + e.getMessage());
        }

    }

    /**
     * Linear scan that returns the first non-null item whose channelId equals id; it returns null
     * when items is null, when id is empty, or when nothing matches.
     */
    private PoChannel findItemById(String id) {
        if(this.items != null && !StringUtils.isEmpty(id)) {
            Iterator iterator = this.items.iterator();

            PoChannel channel;
            do {
                if(!iterator.hasNext()) {
                    return null;
                }

                channel = (PoChannel)iterator.next();
            } while(channel == null || !id.equals(channel.channelId));

            return channel;
        } else {
            return null;
        }
    }

}
