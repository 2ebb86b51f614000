/*
 * Shows a paged topic ranking whose kind is chosen by the loadType argument, which is passed to
 * TopicApi.getTopicRank and also picks the banner's rule text. As in the host ranking, adapter
 * position 0 is a banner and each topic row sits one position after its dataList index.
 * bindTopicRow fills a row with title, cover, host, rank number, new badge and rank change. A
 * StatCollector records a timed event with the page size when a page loads while the fragment is
 * visible. It also records a click when a topic is opened, and both are tagged with fromPage,
 * which is also passed to TopicActivity.
 */
package com.yixia.girl.ui.find;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.base.fragment.FragmentPagePull;
import com.yixia.star.R;

import java.util.List;

import unnamed.DensityUtils;
import unnamed.ImageUrlUtils;
import unnamed.StatCollector;
import unnamed.StringUtils;
import unnamed.TopicApi;
import unnamed.TopicRank;

public class TopicRankTopFragment  extends FragmentPagePull<TopicRank> implements View.OnClickListener{
    
    /**
     * Page code sent to StatCollector and passed to TopicActivity as "fromPage".
     */
    private int fromPage = 10006;
    private StatCollector statsTracker;
    /**
	 * 为0时显示新榜单，其他值显示上榜榜单
	 * */
	private int loadType = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return LayoutInflater.from(getActivity()).inflate(R.layout.list_down, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Requires the fragment to be created with an arguments bundle. If the key is missing, the
		// value is 0.
		loadType = getArguments().getInt("loadType");
		emptyView.setOnClickListener(this);
		// The tracker is created before refresh so that loadData can record the first page.
		statsTracker = new StatCollector(true);
        refresh();
	}
	
	@Override
	public void refresh() {
		super.refresh();
	}

	@Override
	protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Shifts back by one and clamps at zero, so list positions 0 and 1 both open the first
		// topic.
		position = position-1 >= 0 ? position-1 : 0;
		TopicRank aTopic = getItem(position);
		// Only a topic that is nested and has a non-empty stpId can be opened.
		if (aTopic != null && aTopic.topic != null && StringUtils.isNotEmpty(aTopic.topic.stpId)) {
			if (statsTracker != null) {
				statsTracker.recordClick(fromPage);
	        }
			Intent intent = new Intent(getActivity(), TopicActivity.class);
			intent.putExtra("stpId", aTopic.topic.stpId);
			intent.putExtra("stpName", aTopic.topic.title);
			intent.putExtra("fromPage", fromPage);
			getActivity().startActivity(intent);
		}
	}
	
	@Override
	protected List<TopicRank> loadData(int pageNo, int pageSize) throws Exception {
	    List<TopicRank> statuses = TopicApi.getTopicRank(currentPage, this.pageSize, loadType);
        // The event is recorded only when the fragment is visible to the user. A null list counts
        // as zero items.
        if (getUserVisibleHint() && statsTracker != null) {
        	statsTracker.recordTimedEvent(fromPage, statuses != null ? statuses.size() : 0);
        }
		return statuses;
	}
	
	@Override
	protected void onLoadComplete() {
	    super.onLoadComplete();
	    // Once the page counter is 2, the list jumps to position 1.
	    if (currentPage == 2) {
            listView.setSelection(1); 
        }
	}
	
	@Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }
    
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return dataList.size() + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Stays null when the fragment has no activity, so no row view is returned then.
        View retView = null;
        Context context = getActivity();
        if (context != null) {
            switch (getItemViewType(position)) {
                case 0:
                    retView = new TextView(context);
                    ((TextView) retView).setTextColor(getResources().getColor(R.color.color_919191));
                    ((TextView) retView).setTextSize(12);
                    ((TextView) retView).setGravity(Gravity.CENTER);
                    ((TextView) retView).setPadding(DensityUtils.dipToPx(getActivity(), 15), DensityUtils.dipToPx(getActivity(), 10), DensityUtils.dipToPx(getActivity(), 15), DensityUtils.dipToPx(getActivity(), 10));
                    ((TextView) retView).setText(loadType == 0 ? getString(R.string.new_rank_rule) : getString(R.string.top_rank_rule));
                    break;
                case 1:
                    RankViewHolder holder;
                    // Reuses the holder stored in the recycled view's tag and inflates a new row
                    // only when none is given.
                    if (convertView == null) {
                        retView = LayoutInflater.from(context).inflate(R.layout.topic_top_item, null);
                        holder = new RankViewHolder(retView);
                        retView.setTag(holder);
                    } else {
                        holder = (RankViewHolder) convertView.getTag();
                        retView = convertView;
                    }
                    // bindTopicRow gets the unshifted position, which equals the 1-based rank. For
                    // example, position 3 binds index 2 as rank "03".
                    TopicRank aTopic = getItem((position - 1 > 0 ? position -1 : 0));
                    bindTopicRow(aTopic, holder, position);
                    break;
                default:
                    retView = convertView;
                    break;
            }
        }
        return retView;
    }

    /**
     * Does nothing when the item or its topic is null, so a recycled row keeps what it showed
     * before.
     */
    public void bindTopicRow(TopicRank aTopic, RankViewHolder holder, int position){
        if (aTopic!= null && aTopic.topic != null){
            holder.title.setText(aTopic.topic.title);
            if (aTopic.isNew > 0) {
                holder.newBadge.setVisibility(View.VISIBLE);
            } else {
                holder.newBadge.setVisibility(View.GONE);
            }
            holder.cover.setImageURI(ImageUrlUtils.toUri(aTopic.topic.picUrl));
            // INVISIBLE rather than GONE keeps the host line's space in the layout.
            holder.host.setVisibility(StringUtils.isNotEmpty(aTopic.host) ? View.VISIBLE : View.INVISIBLE);
            holder.host.setText(getString(R.string.topic_host_format, (StringUtils.isNotEmpty(aTopic.host) ? aTopic.host : "")));
            // Single digits are zero-padded, so 7 shows as "07" and 15 shows as "15".
            holder.rankNum.setText(String.valueOf(position).length() <= 1 ? "0" + position : position + "");
            // Ranks 1 to 3 get the highlight colour.
            holder.rankNum.setTextColor(position < 4 ? getResources().getColor(R.color.my_expert_color) : getResources()
                    .getColor(R.color.user_assist_color));
            // The sign of rise picks the up or down arrow and its magnitude is shown. For example,
            // rise -3 shows "3" with the down arrow. Zero hides the field.
            if (aTopic.rise != 0) {
                holder.rankChange.setVisibility(View.VISIBLE);
                holder.rankChange.setText(Math.abs(aTopic.rise) + "");
                holder.rankChange.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        aTopic.rise > 0 ? R.drawable.topic_rank_rising : R.drawable.topic_rank_down, 0);
            } else {
                holder.rankChange.setVisibility(View.GONE);
            }
        }
    }
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
			case R.id.nodata:
				loadingView.setVisibility(View.VISIBLE);
	            emptyView.setVisibility(View.GONE);
	            refresh();
				break;

			default:
				break;
		}
	    
	}
	
	/**
	 * Caches the topic row's child views, and the rank number is set in italic.
	 */
	public class RankViewHolder {

        private SimpleDraweeView cover;
        private TextView title;
        private TextView host;
        private TextView rankNum;
        private TextView rankChange;
        private ImageView newBadge;

        RankViewHolder(View view) {
            cover = (SimpleDraweeView) view.findViewById(R.id.cover);
            title = (TextView) view.findViewById(R.id.title);
            host = (TextView) view.findViewById(R.id.host);
            rankNum = (TextView) view.findViewById(R.id.num);
            rankNum.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
            rankChange = (TextView) view.findViewById(R.id.num_img);
            newBadge = (ImageView) view.findViewById(R.id.topic_new);
        }
    }
	
}
