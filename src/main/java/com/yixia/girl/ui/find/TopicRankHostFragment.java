/*
 * Shows a paged ranking of topic hosts, with FragmentPagePull calling loadData per page and this
 * class's adapter methods. Adapter position 0 is a rule banner, so each data row sits one position
 * after its dataList index and getCount adds one. Rows show topic name, host avatar, verified
 * badge and nickname. Ranks 1–3 use drawables and later ranks use two-digit numbers. Tapping a row
 * opens TopicActivity, tapping an avatar opens MyPage for that host, and tapping the empty view
 * reloads. When no more data remains, a footer note is appended.
 */
package com.yixia.girl.ui.find;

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
import com.yixia.girl.ui.my.MyPage;
import com.yixia.girl.ui.view.listview.LoadMoreListView;
import com.yixia.star.R;

import java.util.List;

import unnamed.DensityUtils;
import unnamed.FeedViewBinder;
import unnamed.ImageUrlUtils;
import unnamed.StringUtils;
import unnamed.TopicApi;
import unnamed.TopicInfo;

public class TopicRankHostFragment extends FragmentPagePull<TopicInfo> implements View.OnClickListener{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflates list_down without attaching it to the container.
        return LayoutInflater.from(getActivity()).inflate(R.layout.list_down, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView.setOnClickListener(this);
        // The first load starts as soon as the view exists.
        refresh();
    }

    @Override
    protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Shifts back by one and clamps at zero, so list positions 0 and 1 both map to the first
        // item.
        position = position-1 >= 0 ? position-1 : 0;
        TopicInfo info = getItem(position);
        if (info != null && StringUtils.isNotEmpty(info.topicId)) {
            Intent intent = new Intent(getActivity(), TopicActivity.class);
            intent.putExtra("stpId", info.topicId);
            intent.putExtra("stpName", info.topicName);
            getActivity().startActivity(intent);
        }
    }

    @Override
    protected List<TopicInfo> loadData(int pageNo, int pageSize) throws Exception {
        // Reads the currentPage and pageSize fields rather than the method parameters.
        return TopicApi.getHostRank(currentPage, this.pageSize);
    }
    
    @Override
    public int getItemViewType(int position) {
        // Only the banner at position 0 uses type 0, and every data row uses type 1.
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
        // The extra slot is the banner, so an empty dataList still yields one row.
        return dataList.size() + 1;
    }
    
    @Override
    protected void onLoadComplete() {
        super.onLoadComplete();
        // Once the page counter is 2, the list jumps to position 1.
        if (currentPage == 2) {
            listView.setSelection(1);
        }
        if (noMoreData){
            TextView textView = new TextView(getActivity());
            textView.setTextSize(12);
            textView.setTextColor(getResources().getColor(R.color.user_assist_color));
            textView.setText(R.string.rank_host_footer);
            textView.setGravity(Gravity.CENTER);
            // The padding is 15dp horizontal and 10dp vertical, converted to pixels for this
            // display.
            textView.setPadding(DensityUtils.dipToPx(getActivity(), 15), DensityUtils.dipToPx(getActivity(), 10), DensityUtils.dipToPx(getActivity(), 15), DensityUtils.dipToPx(getActivity(), 10));
            ((LoadMoreListView)listView).addFooterView(textView);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View retView = convertView;
        switch (getItemViewType(position)) {
            case 0:
                // The banner is built as a new TextView on every call, and convertView is not
                // reused.
                retView = new TextView(getActivity());
                ((TextView) retView).setTextColor(getResources().getColor(R.color.user_assist_color));
                ((TextView) retView).setTextSize(12);
                ((TextView) retView).setGravity(Gravity.CENTER);
                ((TextView) retView).setPadding(DensityUtils.dipToPx(getActivity(), 15), DensityUtils.dipToPx(getActivity(), 10), DensityUtils.dipToPx(getActivity(), 15), DensityUtils.dipToPx(getActivity(), 10));
                ((TextView) retView).setText(getString(R.string.host_rank_rule));
                break;
            case 1:
                HostRankViewHolder holder;
                // Row views and their holders are created once and kept in the view tag. The
                // avatar click listener is registered only at creation.
                if (retView == null) {
                    retView = LayoutInflater.from(getActivity()).inflate(R.layout.topic_item, null);
                    holder = new HostRankViewHolder(retView);
                    holder.avatar.setOnClickListener(this);
                    retView.setTag(holder);
                } else {
                    holder = (HostRankViewHolder) retView.getTag();
                }

                // The avatar keeps the unshifted adapter position. onClick subtracts one to find
                // the item.
                holder.avatar.setTag(Integer.valueOf(position));
                // Only positions from 1 upward reach this branch, so position 1 maps to index 0
                // and position 2 to index 1.
                position = position - 1 > 0 ? position -1 : 0;
                TopicInfo topicInfo = getItem(position);
                if (topicInfo != null && topicInfo.user != null) {
                    holder.topicName.setText(topicInfo.topicName);
                    holder.avatar.setImageURI(ImageUrlUtils.toUri(topicInfo.user.icon));
                    FeedViewBinder.setBigVerifiedIcon(holder.sinaVerified, topicInfo.user.orgV,
                            topicInfo.user.verified);
                    holder.hostName.setText(topicInfo.user.nick);
                }
                // position + 1 is the 1-based rank. For example, adapter position 4 gives index 3
                // and rank 4, which is shown as "04"; rank 12 is shown as "12".
                switch (position + 1) {
                    case 1:
                        // Clears the text so a recycled row's number does not appear beside the
                        // medal drawable.
                        holder.rankNum.setText("");
                        holder.rankNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.host_rank_01, 0, 0, 0);
                        break;
                    case 2:
                        holder.rankNum.setText("");
                        holder.rankNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.host_rank_02, 0, 0, 0);
                        break;
                    case 3:
                        holder.rankNum.setText("");
                        holder.rankNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.host_rank_03, 0, 0, 0);
                        break;
                    default:
                        // Clears any medal left on a recycled row before showing the number.
                        holder.rankNum.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        holder.rankNum.setText(String.valueOf(position + 1).length() <= 1 ? "0" + (position + 1) : ""
                                + (position + 1));
                        break;
                }

                break;
        }
        return retView;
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

            case R.id.icon: {
            	// The tag was set in getView. Data rows start at adapter position 1, so their tags
            	// are positive.
            	int tag = (Integer) v.getTag();
                if (tag > 0) {
                	int value = tag - 1 >= 0 ? tag - 1 : 0;
                    TopicInfo topicInfo = getItem(value);
                    if (topicInfo != null && topicInfo.user != null) {
                        Intent intent = new Intent(getActivity(), MyPage.class);
                        intent.putExtra("suid", topicInfo.user.suid);
                        startActivity(intent);
                    }
                }
                
                break;
            }
        }

    }
    
    /**
     * Caches the row's child views so that recycled rows skip findViewById. The rank number is set
     * in italic.
     */
    public class HostRankViewHolder {

        private SimpleDraweeView avatar;
        private ImageView sinaVerified;
        private TextView hostName;
        private TextView topicName;
        private TextView rankNum;

        HostRankViewHolder(View view) {
            avatar = (SimpleDraweeView) view.findViewById(R.id.icon);
            sinaVerified = (ImageView) view.findViewById(R.id.sina_v);
            hostName = (TextView) view.findViewById(R.id.host);
            topicName = (TextView) view.findViewById(R.id.topic);
            rankNum = (TextView) view.findViewById(R.id.num);
            rankNum.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
        }
    }
    
}
