package com.yixia.girl.ui.message;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.base.SingleFragmentActivity;
import com.yixia.girl.ui.base.fragment.FragmentPagePull;
import com.yixia.girl.ui.find.TopicActivity;
import com.yixia.girl.ui.home.VideoDetailActivity1;
import com.yixia.girl.ui.my.MyPage;
import com.yixia.girl.ui.my.SimpleWebView;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.MessageActivityClickListener;
import unnamed.TimeUtils;
import unnamed.ImageUrlUtils;
import unnamed.StringUtils;
import unnamed.SessionHelper;
import unnamed.ViewFinder;
import unnamed.MessageApi;
import unnamed.PagedResponse;
import unnamed.Notification2;

/**
 * Activity通知界面
 */
public class MessageActivity extends SingleFragmentActivity {

	/**
	 * Lists activity notices. Each tap opens a web page, topic, user or video, depending on the
	 * notice type.
	 */
	public static final class FragmentMessageActivity extends
			FragmentPagePull<Notification2> implements View.OnClickListener {

		private PagedResponse<Notification2> response;
		private ArrayList<Notification2> newMessages;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.fragment_message_message_activity, container, false);
			return v;
		}

		@Override
		public void onViewCreated(View v, Bundle savedInstanceState) {
			super.onViewCreated(v, savedInstanceState);

			titleTextView.setText(R.string.fragment_message_activity_notification);
			titleLeftTextView.setVisibility(View.VISIBLE);
			titleLeftTextView.setOnClickListener(this);
			if (emptyView != null)
				emptyView.setText(R.string.lable_message_tips);

			refresh();

			emptyView
					.setOnClickListener(new MessageActivityClickListener(this));
		}

		@Override
		public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
			switch (v.getId()) {

			case R.id.titleLeft:
				closeHost();
				break;
			default:
				break;
			}
		}

		@Override
		protected void checkAvailable() {
			super.checkAvailable();
			// Unlike the message list, this also hides the empty view while loading, so only the
			// loading view shows.
			if (isLoading || emptyView.isShown()) {
				loadingView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
			}
		}

		@Override
		protected void onDataLoaded(List<Notification2> items, String error) {
			super.onDataLoaded(items, error);
			if (isAdded()) {
				loadingView.setVisibility(View.GONE);
				if ((items != null && items.size() !=0) && !StringUtils.isNotEmpty(error)) {
					listView.setVisibility(View.VISIBLE);
					loadingView.setVisibility(View.GONE);
					emptyView.setVisibility(View.GONE);
				} else {
					listView.setVisibility(View.GONE);
					loadingView.setVisibility(View.GONE);
					// The empty view shows the server's error text, or a generic request error
					// when that text is empty, for example when the list simply came back empty.
					emptyView.setVisibility(View.VISIBLE);
					emptyView
							.setText(!StringUtils
									.isNotEmpty(error) ? getString(
									R.string.reqeust_error) : error);
				}
			}
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.fragment_message_friend_itemactivity, null);
			}

			RelativeLayout relativeLayout1 = ViewFinder.findCachedView(
					convertView, R.id.relativeLayout1);
			SimpleDraweeView video = ViewFinder.findCachedView(convertView,
					R.id.video);
			// Width is 2.726 times the height. A 1080 px wide image is drawn about 396 px tall.
			video.setAspectRatio(2.726f);//image大小
			ImageView userMenu = ViewFinder.findCachedView(convertView,
					R.id.new_tips);
			TextView videoTime = ViewFinder.findCachedView(convertView,
					R.id.update);
			TextView txtTop = ViewFinder.findCachedView(convertView,
					R.id.activity_desc);

			Notification2 activity = getItem(position);

			userMenu.setVisibility(View.GONE);
			if (activity != null) {
				txtTop.setText(activity.content);
				video.setImageURI(ImageUrlUtils.toUri(activity.picture));
				// Time is measured from the moment the row is bound.
				videoTime.setText(TimeUtils.formatTimeAgoSince(activity.createTime, new Date().getTime(), getActivity()));
			} 

			return convertView;
		}

		@Override
		protected void onListItemClick(AdapterView arg0, View arg1, int position, long arg3) {
			Notification2 notification = getItem(position);
			if (notification != null) {
				 // data carries the target (url, user suid or video scid), and empty data starts
				 // nothing. "stpid" is opened without that check, and "category" does nothing.
				 if (StringUtils.equalsSafely(notification.type, "url") ) {
					 if(StringUtils.isNotEmpty(notification.data)){
						 startActivityWithExtra(SimpleWebView.class, "url", notification.data);
					 }
				 } else if (StringUtils.equalsSafely(notification.type, "stpid")) {
					Intent it = new Intent(getActivity(), TopicActivity.class);
					it.putExtra("stpId", notification.data);
					it.putExtra("stpName", notification.title);
					startActivity(it);
				 } else if (StringUtils.equalsSafely(notification.type, "suid")) {
					if (StringUtils.isNotEmpty(notification.data)) {
						startActivityWithExtra(MyPage.class, "suid", notification.data);
				     }
				 } else if (StringUtils.equalsSafely(notification.type,"category")) {
					 if(StringUtils.isNotEmpty(notification.data)){
					 }
				 } else if (StringUtils.equalsSafely(notification.type,"scid")) {
					 if (StringUtils.isNotEmpty(notification.data)) {
						startActivityWithExtra(VideoDetailActivity1.class, "scid", notification.data);
					 }
				 }
			} 
		}

		@Override
		protected List<Notification2> loadData(int start, int limit) throws Exception {

			// Paging uses the currentPage and pageSize fields; start and limit are not used.
			response = MessageApi.getActivityList(VideoApplication.getToken(), currentPage, pageSize);
			if(response != null && response.items!=null) {
				// Items newer than the stored time are flagged unread, and the stored time moves
				// to the first new item's createTime. With stored 100 and items at 300, 200 and
				// 50, the first two are marked unread and 300 is stored. This relies on the list
				// being newest first.
				long lastUpdateTime = SessionHelper.getLongPref(getActivity(), "MessageActivity", "updateTime");
				newMessages = new ArrayList<>();

				for (Notification2 message : response.items) {
					if(message.createTime > lastUpdateTime) {
						message.isRead = false;
						newMessages.add(message);
					}
				}
				if(newMessages.size()>0) SessionHelper.putLongPref(getActivity(), "MessageActivity", "updateTime", newMessages.get(0).createTime);
				return response.items;
			} else {
				return new ArrayList<Notification2>(0);
			}
		}
	}

	@Override
	public Fragment createFragment() {
		return new FragmentMessageActivity();
	}

}
