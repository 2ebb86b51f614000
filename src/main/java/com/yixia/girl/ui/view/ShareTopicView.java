/*
 * Lays out a list of topic strings as clickable labels that wrap into stacked horizontal rows.
 * setData stores the list and the click listener, then layoutTopics rebuilds every child. For each
 * label, layoutTopics measures the text width plus 20 dp of padding. It starts a new row whenever
 * the running width plus the gap would pass the screen width minus 30 dp. The density read at
 * construction scales both the gap between labels and the top margin of each row, and currentRow
 * counts the rows after the first.
 */
package com.yixia.girl.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.star.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.ScreenUtils;

/**
 * 分享的话题流布局
 */
public class ShareTopicView extends LinearLayout{

	/** 界面话题之间的横向间距 */
	private int topicMargin = 10;
	private float density;
	private List<String> topics;
	private Context context;
	private OnClickListener clickListener;
	/** 当前布局的行数 */
	public int currentRow = 0;

	public ShareTopicView(Context context) {
		super(context);
		this.initDensity(context);
	}

	public ShareTopicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initDensity(context);
	}
	
	private void initDensity(Context context) {
		this.density = ScreenUtils.getDensity(context);
		// Converts the 10 dp default gap into pixels once; at density 3.0 it becomes 30 px.
		this.topicMargin = Math.round(topicMargin*density);
	}
	
	public void setData(Context context, List<String> list, OnClickListener listener) {
		// A null list is treated as empty, so layoutTopics only clears the children; with a null
		// context nothing is stored and the current layout stays.
		if (list == null) list = new ArrayList<String>();
		if (context != null) {
			this.topics = list;
			this.clickListener = listener;
			this.layoutTopics(context);
		}
	}
	
	public void layoutTopics(Context context) {
		if (context != null) {
			this.removeAllViews();
			this.currentRow = 0;
			this.context = context;
			// Usable row width in pixels: if 30 dp converts to 90 px, a 1080 px screen leaves 990
			// px.
			int m = ScreenUtils.getScreenWidth(context) - DensityUtils.dipToPx(context, 30.0F);//屏幕宽度就-2个page的左右边距
			LinearLayout row = this.createRowLayout(context);
			int w = 0;//计算一行是否还能添加item
			if (null != row) {
				int size = topics.size();
				for (int i = 0; i < size; i ++) {
					String str = topics.get(i);
					if (str != null) {
						TextView single = this.createTopicView(context, i, str);
						float stringWidth = single.getPaint().measureText(str);//string占的宽
						// Estimated label width: measured text plus the 10 dp left and right
						// padding set in createTopicView.
						float x = stringWidth + DensityUtils.dipToPx(context, 20.0F);//item的宽
						//第一次addView
						if (i == 0) {
							// The first row goes at index 0 of this view; each later row goes at
							// the incremented currentRow, keeping rows in top-to-bottom order.
							addView(row, currentRow);
						}
						// The gap is counted even when w is 0. With m = 990, w = 900, gap 30 and x
						// = 80, 1010 > 990 starts a new row.
						if (w + topicMargin + x > m) {//该addView了
							row = createRowLayout(context);
							currentRow += 1;
							w = 0;
							addView(row, currentRow);
						}
						
						// The first label in a row gets no margin; each later one gets topicMargin
						// on its left, and w grows by x + topicMargin, truncated to int.
						if (w == 0) {
							w = (int) (w + x);
							row.addView(single);
						} else {
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							lp.setMargins(this.topicMargin, 0, 0, 0);
							w = (int) (w + (x + topicMargin));
							row.addView(single, lp);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Each label's id is its list index and its tag is its text, so the shared listener receives a
	 * view that carries both.
	 */
	private TextView createTopicView(Context context, int i, String str) {
		TextView single = new TextView(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		single.setLayoutParams(lp);
		single.setTextSize(12);
		single.setId(i);
		single.setText(str);
		single.setTag(str);
		single.setGravity(Gravity.CENTER);
		single.setBackgroundResource(R.drawable.video_item_topic_shape);
		single.setPadding(DensityUtils.dipToPx(context, 10.0F), DensityUtils.dipToPx(context, 5.0F), 
				DensityUtils.dipToPx(context, 10.0F), DensityUtils.dipToPx(context, 5.0F));
		single.setTextColor(getResources().getColor(R.color.my_expert_color));
		single.setOnClickListener(clickListener);//#话题监听
		single.setSingleLine(true);
		return single;
	}
	
	/**
	 * Returns null only for a null context. Rows fill the width, wrap their height and sit 10
	 * units, scaled by density, below the previous row.
	 */
	private LinearLayout createRowLayout(Context context) {
		LinearLayout row = null;
		if (context != null) {
			row = new LinearLayout(context);//创建行布局
			ViewGroup.LayoutParams rowLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(rowLp);
			lp.setMargins(0, Math.round(10*density), 0, 0);
			row.setLayoutParams(lp);
			row.setOrientation(HORIZONTAL);
		}
		return row;
	}
}
