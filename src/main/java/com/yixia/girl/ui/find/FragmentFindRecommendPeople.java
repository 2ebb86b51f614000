/*
 * Lists recommended users for one user id, each row showing the user's avatar, name, badges, fan
 * count and up to three recent videos as square thumbnails. onViewCreated reads the "id" and
 * "title" arguments and wires the title-bar button and the empty view to onClick. It then calls
 * refresh(), and loadData asks TopicApi for the inherited currentPage. getView inflates a row once
 * through PeopleItemHolder, writes the row position into view tags, then fills the row with
 * bindUserInfo and bindVideos. dispatchVideoClick lets outside code turn a tapped slot back into a
 * PoChannel and open its detail screen.
 */
package com.yixia.girl.ui.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.base.fragment.FragmentPagePull;
import com.yixia.girl.ui.home.VideoDetailActivity1;
import com.yixia.star.R;

import java.util.List;

import unnamed.DensityUtils;
import unnamed.FeedViewBinder;
import unnamed.FindRecommendPeopleItemClickListener;
import unnamed.FindRecommendPeopleRowClickListener;
import unnamed.ImageUrlUtils;
import unnamed.PoChannel;
import unnamed.ResultCallback;
import unnamed.ScreenUtils;
import unnamed.StringUtils;
import unnamed.TopicApi;
import unnamed.UserChannels;

public class FragmentFindRecommendPeople extends FragmentPagePull<UserChannels> implements View.OnClickListener, ResultCallback {
	private String userId;
	private String title;
	private View.OnClickListener iconClickListener = new FindRecommendPeopleItemClickListener(this);

	private View.OnClickListener videoClickListener = new FindRecommendPeopleRowClickListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return LayoutInflater.from(getHostActivity()).inflate(R.layout.fragment_common_title_listview, null);
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// String.valueOf on the Object form turns a missing "id" into the text "null", which is
		// then sent as the user id.
		userId = String.valueOf(getArguments().get("id"));
		title = getArguments().getString("title");
		titleTextView.setText(title);
		titleLeftTextView.setOnClickListener(this);
		emptyView.setOnClickListener(this);
		this.refresh();
	}

	/**
	 * Whole-row clicks do nothing; only the avatar and the video slots get listeners, set in
	 * PeopleItemHolder.
	 */
	@Override
	protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	protected List<UserChannels> loadData(int pageIndex, int pageSize) throws Exception {
		return TopicApi.getRecommendUsers(currentPage, userId);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		PeopleItemHolder holder = null;
		if (view == null) {
			view = LayoutInflater.from(getHostActivity()).inflate(R.layout.find_user_item, null);
			holder = new PeopleItemHolder(view);
			view.setTag(holder);
		} else {
			holder = (PeopleItemHolder) view.getTag();
			holder.icon.setTag(position);
		}
		// Tags are rewritten on every bind, so a recycled row always carries its current position.
		setItemTags(holder, position);
		UserChannels info = getItem(position);
		bindUserInfo(info, holder);
		bindVideos(info, holder);
		return view;
	}

	/**
	 * onVideoItemClick reads such a tag back as the row position, so it must be the position
	 * currently bound.
	 */
	private void setItemTags(FragmentFindRecommendPeople.PeopleItemHolder holder, int position) {
		holder.icon.setTag(position);
		holder.videosContainer.setTag(position);
	}

	class PeopleItemHolder {
		private SimpleDraweeView icon;
		private TextView nickname;
		private ImageView sinaV;
		private TextView daren;
		private TextView certification;
		private TextView relation;
		private LinearLayout videosContainer;
		/**
		 * Three fixed slots; the three arrays share indexes, and each slot view carries its index
		 * 0 to 2 as its tag.
		 */
		private View[] videoItems = new View[3];
		private SimpleDraweeView[] videoCovers = new SimpleDraweeView[3];
		private TextView[] videoDescs = new TextView[3];

		public PeopleItemHolder(View view) {
			icon = (SimpleDraweeView) view.findViewById(R.id.icon);
			icon.setOnClickListener(iconClickListener);
			nickname = (TextView) view.findViewById(R.id.nickname);
			sinaV = (ImageView) view.findViewById(R.id.sina_v);
			daren = (TextView) view.findViewById(R.id.daren);
			certification = (TextView) view.findViewById(R.id.certification);
			relation = (TextView) view.findViewById(R.id.relation);
			videosContainer = (LinearLayout) view.findViewById(R.id.find_user_videos);
			// The slots are built and added once per inflated row, so recycled rows keep them and
			// bindVideos only toggles and fills them.
			for (int i = 0; i < 3; i++) {
				View vView = LayoutInflater.from(getHostActivity()).inflate(R.layout.find_video_item_small, null);
				videoItems[i] = vView;
				vView.findViewById(R.id.icon).setVisibility(View.GONE);
				videoCovers[i] = (SimpleDraweeView) vView.findViewById(R.id.cover);
				vView.setOnClickListener(videoClickListener);
				vView.setTag(i);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoCovers[i].getLayoutParams();
				params.setMargins(DensityUtils.dpToPx(getHostActivity(), 15), 0, 0, 0);
				// Cover side is (screen width minus four 15dp gaps) / 3; e.g. a 1080px screen at
				// density 3 gives (1080 - 4 x 45) / 3 = 300px. The next line copies the width into
				// the height to keep the cover square.
				params.width = (ScreenUtils.getScreenWidth((Context) getHostActivity()) - DensityUtils.dpToPx(getHostActivity(), 15) * 4) / 3;
				params.height = params.width;
				videoCovers[i].setLayoutParams(params);
				videoDescs[i] = (TextView) vView.findViewById(R.id.des);
				LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) videoDescs[i].getLayoutParams();
				params1.setMargins(0, 0, 0, 0);
				videoDescs[i].setLayoutParams(params1);
				videoDescs[i].setTextSize(10);
				// setTextSize(10) is in sp, while setPadding takes raw pixels, so this padding
				// does not scale with density.
				videoDescs[i].setPadding(15, 0, 5, 0);
				videosContainer.addView(vView);
			}
		}
	}

	private void onVideoItemClick(View itemView, View videoView) {
		// itemView's tag must be an Integer row position and videoView's tag the Integer slot
		// index, both unboxed to int.
		UserChannels info = getItem((int) itemView.getTag());
		if (info != null) {
			final int tag = (int) videoView.getTag();
			// A slot past the end of the recent list is ignored, e.g. slot 2 when the user has
			// only two recent videos.
			if (tag < info.recent.size()) {
				openVideoDetail(info.recent.get(tag));
			}
		}
	}

	/**
	 * Static entry point that lets classes outside this one reach the private onVideoItemClick.
	 */
	public static void dispatchVideoClick(FragmentFindRecommendPeople obj, View itemView, View videoView) {
		obj.onVideoItemClick(itemView, videoView);
	}

	private void openVideoDetail(PoChannel channel) {
		if (channel != null) {
			Intent videoDetailIntent = new Intent(getHostActivity(), VideoDetailActivity1.class);
			videoDetailIntent.putExtra("channel", channel);
			startIntent(videoDetailIntent);
		}
	}

	private void bindVideos(UserChannels info, PeopleItemHolder holder) {
		// All slots are hidden first, with INVISIBLE so they keep their space, so a recycled row
		// shows no videos of the previous user.
		for (int i = 0; i < holder.videoCovers.length; i++) {
			holder.videoItems[i].setVisibility(View.INVISIBLE);
		}
		// At most three slots are filled even when recent holds more; a null video leaves its slot
		// hidden.
		for (int i = 0; i < Math.min(info.recent.size(), holder.videoCovers.length); i++) {
			PoChannel video = info.recent.get(i);
			if (video != null && holder.videoCovers[i] != null) {
				holder.videoItems[i].setVisibility(View.VISIBLE);
				holder.videoCovers[i].setImageURI(ImageUrlUtils.toUri(video.getPlayUrl()));
			}
			if (video != null && holder.videoDescs[i] != null) {
				// The caption prefers formattedTime, falls back to title, and is empty when both
				// are empty.
				holder.videoDescs[i].setText(StringUtils.isNotEmpty(video.formattedTime) ? video.formattedTime : StringUtils.isNotEmpty(video.title) ? video.title : "");
			}
		}
	}

	private void bindUserInfo(UserChannels info, PeopleItemHolder holder) {
		// Nothing is bound when the user is missing, so a recycled row keeps the previous user's
		// info.
		if (info != null && info.user != null && holder != null) {
			FeedViewBinder.setBigVerifiedIcon(holder.sinaV, info.user.orgV, info.user.verified);
			holder.icon.setImageURI(ImageUrlUtils.toUri(info.user.icon));
			holder.nickname.setText(info.user.nick);
			// The fan count is written only when positive; otherwise the relation text is left
			// untouched.
			if (info.user.fansCount > 0) {
				holder.relation.setText(String.valueOf(info.user.fansCount));
			}
			FeedViewBinder.bindExpertBadge(getHostActivity(), info.user, holder.daren, false);
			// The certification line is shown only when a verify reason is present and collapsed
			// with GONE otherwise.
			if (StringUtils.isNotEmpty(info.user.verifyReason)) {
				holder.certification.setVisibility(View.VISIBLE);
				holder.certification.setText(info.user.verifyReason);
			} else {
				holder.certification.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onResult(int resultCode, int requestCode, Object resultData, String tag) {
		((Integer) resultData).intValue();
		// Only resultCode 1 redraws the list; other codes are ignored.
		if (resultCode == 1) {
			notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// The nodata view reloads the list, and the titleLeft button closes the hosting screen.
		switch (v.getId()) {
		case R.id.nodata:
			refresh();
			break;
		case R.id.titleLeft:
			closeHost();
			break;

		default:
			break;
		}
	}
}
