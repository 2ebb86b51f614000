/*
 * Lays out topic strings as clickable labels in wrapping rows. Each label is inserted at index 0
 * of its row, and each finished row at index 0 of this view. So within a row, later topics appear
 * left of earlier ones, and later rows sit above earlier rows. setData stores the list and
 * listener, then rebuilds. setStyle picks label colors for labels made by the next layoutTopics
 * call. Any exception during layout is logged and leaves the rows already added in place.
 */
package com.yixia.girl.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.star.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.Logger;
import unnamed.ScreenUtils;

/**
 * 多个topic流式布局
 */
public class TopicView extends LinearLayout{

	/** 界面话题之间的横向间距 */
	private int topicMargin = 10;
	private float density;
	private List<String> topics;
	private OnClickListener clickListener;
	private int style = 1;
	private Context context;

	public TopicView(Context context) {
		super(context);
		this.initDensity(context);
	}

	public TopicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initDensity(context);
	}
	
	private void initDensity(Context context) {
		this.density = ScreenUtils.getDensity(context);
		this.topicMargin = Math.round(topicMargin * density);
	}
	
	public void setData(Context context, List<String> list, OnClickListener listener) {
		// A null list becomes empty, and layoutTopics then only clears the children.
		this.topics = list == null ? new ArrayList<String>() : list;
		this.clickListener = listener;
		this.layoutTopics(context);
	}
	
	public void layoutTopics(Context context) {
		this.removeAllViews();
		this.context = context;
		// Usable row width: screen width minus 30 dp, so with 90 px for 30 dp a 1080 px screen
		// gives 990 px.
		int m = ScreenUtils.getScreenWidth(context) - DensityUtils.dipToPx(context, 30.0F);
		LinearLayout row = this.createRowLayout(context);
		int w = 0;
		try {
			int size = topics.size();
			for (int i = 0; i < size; i++) {
				String str = topics.get(i);
				// Null entries are skipped, but label ids still use the list position i.
				if (null == str) continue;
				
				TextView single = this.createTopicView(context, i, str);
				float stringWidth = single.getPaint().measureText(str);//string占的宽
				float x = stringWidth + DensityUtils.dipToPx(context, 20.0F);//item的宽
				
				// A full row is attached before a new one is started, and w resets so the next
				// label opens the new row without a margin.
				if (w + topicMargin + x > m) {//该addView了
					addView(row, 0);
					row = createRowLayout(context);
					w = 0;
				}
				
				if (w == 0) {
					w = (int) (w + x);
					row.addView(single, 0);
				} else {
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// The margin is on the right because labels are prepended: the new label sits
					// left of the previous one, so the gap falls between them.
					lp.setMargins(0, 0, this.topicMargin, 0);
					w = (int) (w + (x + topicMargin));
					row.addView(single, 0, lp);
				}
				// The row still being filled is attached only here, when the final list index is
				// processed.
				if (i == size - 1) {
					addView(row, 0);
					break;
				}
			}
		} catch (Exception e) {
			Logger.logError(e);
		}
	}
	
	/**
	 * Affects only labels created afterwards. Values 2 and 3 each choose their own background and
	 * text color, and any other value uses the default pair.
	 */
	public void setStyle(int style) {
		this.style = style;
	}
	
	private TextView createTopicView(Context context, int i, String str) {
		TextView single = new TextView(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		single.setLayoutParams(lp);
		single.setTextSize(12);
		single.setId(i);
		single.setText(str);
		single.setGravity(Gravity.CENTER);
		switch (style) {
		case 2:
			single.setBackgroundResource(R.drawable.reward_topic_shape);
			single.setTextColor(getResources().getColor(R.color.my_expert_color));
			break;
		case 3:
			single.setBackgroundResource(R.drawable.start_reward_topic_shape);
			single.setTextColor(getResources().getColor(R.color.color_919191));
			break;
		default:
			single.setBackgroundResource(R.drawable.publish_topic_content_bg);
			single.setTextColor(getResources().getColor(R.color.title_txt_color));
			break;
		}
		single.setPadding(DensityUtils.dipToPx(context, 10.0F), DensityUtils.dipToPx(context, 5.0F), 
				DensityUtils.dipToPx(context, 10.0F), DensityUtils.dipToPx(context, 5.0F));
		// Long text is cut with a trailing ellipsis, while the wrap check in layoutTopics uses the
		// full measured text width.
		single.setEllipsize(TextUtils.TruncateAt.END);
		single.setOnClickListener(clickListener);//#话题监听
		single.setSingleLine(true);
		return single;
	}

	private LinearLayout createRowLayout(Context context) {
		LinearLayout row = new LinearLayout(context);//创建行布局
		ViewGroup.LayoutParams rowLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(rowLp);
		// Each row fills the width, wraps its height and sits 10 units, scaled by density, below
		// the row under it in child order.
		lp.setMargins(0, Math.round(10 * density), 0, 0);
		row.setLayoutParams(lp);
		row.setOrientation(HORIZONTAL);
		return row;
	}
}
