/*
 * Builds a vertical list of clickable topic rows from a TopicInfo list, separated by underline
 * views. setData stores the list and listener, then buildItems rebuilds everything from scratch.
 * At most three topics are drawn; a fourth or later topic turns into a single "more" row.
 */
package com.yixia.girl.ui.friend;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.star.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.Logger;
import unnamed.TopicInfo;

/**
 * 查询主题列表
 */
public class SearchTopicView extends LinearLayout {
	/**
	 * Holds the last row built; createItemView and buildItems both overwrite it.
	 */
	TextView currentView;
	private List<TopicInfo> topics;
	private View.OnClickListener clickListener;

	public SearchTopicView(Context context) {
		super(context);
	}

	public SearchTopicView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(Context context, List<TopicInfo> topics, View.OnClickListener clickListener) {
		// A null list becomes an empty one, so buildItems then shows nothing.
		if (topics == null) {
			this.topics = new ArrayList<TopicInfo>();
		} else {
			this.topics = topics;
		} // end if
		this.clickListener = clickListener;
		buildItems(context);
	} // end of func

	public void buildItems(Context context) {
		// Every call starts from an empty layout, so repeated setData calls never stack rows.
		this.removeAllViews();

		try {
			// build the inner label;
			int labelCount = this.topics.size();
			// 初始化指定数量的标签
			for (int i = 0; i < labelCount; i++) {
				View line = LayoutInflater.from(context).inflate(R.layout.include_view_underline, null);
				line.setPadding(0, 0, 0, 0);

				// init the item layout params
				LayoutParams vp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				// Index 3 means a fourth topic exists. A "more" row replaces it and the loop
				// stops. With 5 topics the rows are 0, 1 and 2 with underlines, then "more".
				if (i == 3) {
					currentView = createItemView(context, i, getResources().getString(R.string.search_lab_topic_more), null);
					currentView.setGravity(Gravity.CENTER_HORIZONTAL);
					currentView.setTextColor(getResources().getColor(R.color.user_assist_color));
					currentView.setPadding(DensityUtils.dipToPx(context, 10.0F), 35, DensityUtils.dipToPx(context, 10.0F), 35);
					TopicInfo topic = new TopicInfo();
					topic.topicName = "";
					// The "more" row gets a fresh TopicInfo with an empty name as its tag, instead
					// of the null that createItemView set.
					currentView.setTag(topic);
					this.addView(currentView, vp);
					break;
				} else {
					String label = "#" + this.topics.get(i).topicName + "#";
					if (label != null) {
						currentView = createItemView(context, i, label, this.topics.get(i));
						this.addView(currentView, vp);
						// An underline follows every topic except the last one. With 2 topics this
						// gives row, underline, row.
						if (i != labelCount - 1) {
							this.addView(line, vp);
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure while building is logged, and the rows added so far stay.
			Logger.logException(e);
		}
	}

	private TextView createItemView(Context context, int seq, String label, TopicInfo topic) {
		currentView = new TextView(context);
		LayoutParams vp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		currentView.setLayoutParams(vp);
		currentView.setTextSize(16f);
		// The id is the row's index and the tag is its topic, so the shared click listener can
		// tell rows apart.
		currentView.setId(seq);
		currentView.setTag(topic);
		currentView.setText(label);
		currentView.setLayoutParams(vp);

		currentView.setBackground(getResources().getDrawable(R.drawable.item_itemclick_selector));
		currentView.setPadding(DensityUtils.dipToPx(context, 10.0F), 35, DensityUtils.dipToPx(context, 10.0F), 35);
		currentView.setTextColor(getResources().getColor(R.color.title_black_color));
		currentView.setOnClickListener(this.clickListener);

		currentView.setSingleLine(true);
		currentView.setEllipsize(TextUtils.TruncateAt.END);

		return currentView;
	}
}
