/*
 * Shows a pull-to-refresh, paged list of topics for one column and opens a topic screen when a row
 * is tapped. The integer "act" argument selects the column. onViewCreated copies it into actType
 * before calling refresh(), so loadData queries TopicApi with that type. getView binds each
 * TopicInfo into a row and reuses the row's ColumItemHolder when the row is recycled.
 */
package com.yixia.girl.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.girl.ui.base.fragment.FragmentPagePull;
import com.yixia.star.R;

import java.util.List;

import unnamed.FindRecommendColumClickListener;
import unnamed.ImageUrlUtils;
import unnamed.TopicApi;
import unnamed.TopicInfo;

public class FragmentFindRecommendColum extends FragmentPagePull<TopicInfo> {
	/**
	 * Column type from the "act" argument; an int field, so it reads 0 until onViewCreated assigns
	 * it.
	 */
	public int actType;
	private View.OnClickListener clickListener = new FindRecommendColumClickListener(this);

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// getArguments() must be non-null here; Bundle.getInt gives 0 when the "act" key is
		// absent.
		actType = getArguments().getInt("act");
		emptyView.setText("点击加载");
		emptyView.setOnClickListener(clickListener);
		refresh();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return LayoutInflater.from(getHostActivity()).inflate(R.layout.list_pull_and_down, null);
	}

	@Override
	protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
		TopicInfo info = getItem(position);
		if (info != null) {
			Intent intent = new Intent(getHostActivity(), TopicActivity.class);
			intent.putExtra("stpId", info.id);
			startIntent(intent);
		}
	}

	@Override
	protected List<TopicInfo> loadData(int pageIndex, int pageSize) throws Exception {
		// Paging uses the inherited currentPage field rather than the pageIndex and pageSize
		// parameters.
		return TopicApi.getColumnTopics(actType, currentPage);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TopicInfo topic = getItem(position);
		ColumItemHolder holder = null;
		View view = convertView;
		// A holder is created only for a fresh row and stored as the view tag; recycled rows read
		// it back instead of searching the layout again.
		if (view == null) {
			view = LayoutInflater.from(getHostActivity()).inflate(R.layout.find_recommend_colum_item, null);
			holder = new ColumItemHolder(view);
			view.setTag(holder);
		} else {
			holder = (ColumItemHolder) view.getTag();
		}
		// With a null topic the row is returned as is, so a recycled row keeps the previous
		// topic's image and text.
		if (topic != null) {
			holder.cover.setImageURI(ImageUrlUtils.toUri(topic.coverUrl));
			holder.author.setText(getString(R.string.author, topic.author));
			holder.title.setText(topic.title);
			// The count becomes text by string concatenation before formatting, e.g. 1200 gives
			// "1200".
			holder.playCount.setText(getString(R.string.feed_play_count_format1, "" + topic.playCount));
			holder.updateTime.setText(getString(R.string.lastest_update_time, topic.updateTime));
		}
		return view;
	}

	class ColumItemHolder {
		public SimpleDraweeView cover;
		public TextView title;
		public TextView author;
		public TextView playCount;
		public TextView updateTime;

		/**
		 * Each child view is found once per inflated row; playCount maps to the redu id and
		 * updateTime to lastes_update.
		 */
		public ColumItemHolder(View bottomLayout) {
			cover = (SimpleDraweeView) bottomLayout.findViewById(R.id.cover);
			title = (TextView) bottomLayout.findViewById(R.id.title);
			author = (TextView) bottomLayout.findViewById(R.id.author);
			playCount = (TextView) bottomLayout.findViewById(R.id.redu);
			updateTime = (TextView) bottomLayout.findViewById(R.id.lastes_update);
		}
	}
}
