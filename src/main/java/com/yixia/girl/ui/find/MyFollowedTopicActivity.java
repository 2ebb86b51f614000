/*
 * Screen listing the topics the user follows: the activity hosts one MyAttentionTopicFragment, a
 * paged pull-to-refresh list fed by TopicApi.getFollowedTopics. Each row shows a topic's name, its
 * view, comment and like counts, and its host's nickname. Loading starts only when a network is
 * connected, and after each load either the list or the empty view is shown. Tapping the empty
 * view retries, tapping a row opens TopicActivity, and the left title button closes the host.
 */
package com.yixia.girl.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.base.SingleFragmentActivity;
import com.yixia.girl.ui.base.fragment.FragmentPagePull;
import com.yixia.star.R;

import java.util.List;

import unnamed.CustomToast;
import unnamed.NetworkUtils;
import unnamed.ResultCallback;
import unnamed.StringUtils;
import unnamed.TopicApi;
import unnamed.TopicInfo;

public class MyFollowedTopicActivity extends SingleFragmentActivity {

	@Override
	public Fragment createFragment() {
		return new MyAttentionTopicFragment();
	}
	public static final class MyAttentionTopicFragment extends
		FragmentPagePull<TopicInfo> implements View.OnClickListener,ResultCallback{

		@Override
		public void onResult(int callId, int resultCode, Object result,
				String msg) {
			
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.find_user, null);
			return view;
		}
		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			titleTextView.setText(R.string.attention_topic);
			titleLeftTextView.setOnClickListener(this);
			emptyView.setText(R.string.follow_topic_nothing);
			emptyView.setOnClickListener(this);
			// With no connection, no refresh starts and a network error toast is shown; tapping
			// the empty view retries later.
			if (!NetworkUtils.isAnyNetworkConnected(getActivity())) {
				CustomToast.showNetworkError();
			} else {
				refresh();
			}
		}
		
		@Override
		protected void onDataLoaded(List<TopicInfo> data, String tipMsg) {
			// The isAdded check skips all view changes once the fragment is detached.
			super.onDataLoaded(data, tipMsg);
			if (isAdded()) {
				loadingView.setVisibility(View.GONE);
				// The empty view is shown whenever a tip message is present, even with data. For 3
				// items and tip x, the list is hidden and x is shown; with no data and no tip, the
				// default nothing-followed text is used.
				if (data == null || data.size() == 0
						|| StringUtils.isNotEmpty(tipMsg)) {
					listView.setVisibility(View.GONE);
					loadingView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
					emptyView.setGravity(Gravity.CENTER);
					emptyView.setText(StringUtils.isNotEmpty(tipMsg) ? tipMsg: getString(R.string.follow_topic_nothing));
				} else {
					listView.setVisibility(View.VISIBLE);
					loadingView.setVisibility(View.GONE);
					emptyView.setVisibility(View.GONE);
				}
			}
		}
		
		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			switch (v.getId()) {
			// Retry from the empty view: runs only with a connection, and shows the loading view
			// and hides the empty view before refreshing.
			case R.id.nodata:
				if (!NetworkUtils.isAnyNetworkConnected(getActivity())) {
					CustomToast.showNetworkError();
				} else {
					loadingView.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
					refresh();
				}
				break;
			case R.id.titleLeft:
				closeHost();
				break;
			default:
				break;
			}
		}
		
		
		@Override
		protected void onListItemClick(AdapterView<?> parent, View view, int positon, long id) {
			TopicInfo info = getItem(positon);
			if (null != info) {
				Intent intent = new Intent(getActivity(), TopicActivity.class);
				// Reads stpid and topic for the extras, whereas the hot-topic list reads topicId
				// and title.
				intent.putExtra("stpId", info.stpid);
				intent.putExtra("stpName", info.topic);
				startActivity(intent);
			}
		}
		
		@Override
		protected List<TopicInfo> loadData(int pageIndex, int pageSize)
				throws Exception {
			// Forwards only currentPage; pageIndex and pageSize are not passed on.
			return TopicApi.getFollowedTopics(currentPage);
		}
		
		/**
		 * Holds the five TextViews of a topic_follow_item row, so each inflated row is searched
		 * only once.
		 */
		class TopicViewHolder {

			TextView topicName;	
			
			TextView lookCount;
			
			TextView commentCount;
			
			TextView likeCount;
			//主播昵称 话题归属
			TextView topicNickname;
			
			
			TopicViewHolder(View convertView){
				topicName = (TextView) convertView.findViewById(R.id.topic_name);
				lookCount = (TextView) convertView.findViewById(R.id.look_count);
				commentCount = (TextView) convertView.findViewById(R.id.comment_count);
				likeCount = (TextView) convertView.findViewById(R.id.like_count);
				topicNickname = (TextView) convertView.findViewById(R.id.topic_nicname);
			}
			
		}
		
		@Override
		public View getView(final int position, View convertView,
                            ViewGroup parent) {
			TopicViewHolder mHolder = null;
			// The holder is stored as the row's tag on inflation and fetched from the tag when the
			// row is recycled.
			if(convertView == null){
				LayoutInflater inflater = LayoutInflater.from(getActivity());
				convertView = inflater.inflate(R.layout.topic_follow_item, null);
				mHolder = new TopicViewHolder(convertView);
				convertView.setTag(mHolder);
			}else{
				mHolder = (TopicViewHolder) convertView.getTag();
			}
			final TopicInfo item = getItem(position);
			if (item != null) {
				mHolder.topicName.setText(item.topic);
				mHolder.likeCount.setText(StringUtils.intToString(item.likeCount));
				mHolder.commentCount.setText(StringUtils.intToString(item.commentCount));
				mHolder.lookCount.setText(StringUtils.intToString(item.count));
				// With a null user, the nickname view keeps whatever text the recycled row had.
				// With a user, an empty nick falls back to the no-host string, and otherwise the
				// nick is formatted into the host-name string.
				if(item.user != null){
					
					mHolder.topicNickname.setText(StringUtils.isNotEmpty(item.user.nick) ? getString(R.string.topic_host_format,item.user.nick) : getString(R.string.topic_compere_no));
				}
			}
			return convertView;
		}

	
	}
	
}
