/*
 * Lays out a list of topic strings as tappable text chips that wrap onto new rows. setData stores
 * the topics and a shared click listener, then calls layoutTopics. layoutTopics clears the view,
 * measures each chip's text width plus its horizontal padding, and appends the chip to the current
 * horizontal row. It starts a new row when the chip would pass the screen width less 30dp. Each
 * chip carries its list index as its id and its text as its tag, so the shared click listener can
 * tell chips apart.
 */
package com.yixia.girl.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.star.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.ScreenUtils;

/**
 * 分类视图
 */
public class VideoItemTopicView extends LinearLayout {

    private Context context;
    private List<String> topics;
    private OnClickListener clickListener;
    private float density;
    /**
     * Starts as 10 in dp and is converted to pixels once in init; at density 3 it becomes 30px.
     */
    private int itemSpacing = 10;


	public VideoItemTopicView(Context context) {
		super(context);
        init(context);
	}

	public VideoItemTopicView(Context context, AttributeSet attrs) {
		super(context, attrs);
        init(context);
	}

    private void init(Context context) {
        density = ScreenUtils.getDensity(context);
        itemSpacing = Math.round(itemSpacing * density);
    }

    public void setData(Context context, List<String> topics, OnClickListener clickListener) {

        // A null list becomes empty, so layoutTopics adds no chips and no row, leaving the view
        // cleared.
        if(topics == null) topics = new ArrayList<String>();

        if(context != null) {
            this.topics = topics;
            this.clickListener = clickListener;
            layoutTopics(context);
        }
    }

    public void layoutTopics(Context context) {

        if(context == null) return;

        removeAllViews();
        this.context = context;

        int screenWidth = ScreenUtils.getScreenWidth(context);
        // Usable width is the screen width less 15dp on each side.
        screenWidth -= DensityUtils.dipToPx(context, 15 * 2);

        int xWidth = 0;
        int rowIndex = 0;
        // The first row is built up front but only attached when index 0 is reached, so an empty
        // list leaves no empty row behind.
        LinearLayout linearLayout = createRow(context, false);

        if(linearLayout != null) {
            for (int index = 0, length = topics.size(); index < length; index++) {
                String topicText = topics.get(index);
                if (topicText != null) {
                    TextView topic = createTopicView(context, index, topicText);
                    Paint p = topic.getPaint();
                    float textWidth = p.measureText(topicText);
                    // Measured text plus the 10dp left and right padding from createTopicView
                    // approximates the chip's full width.
                    textWidth += DensityUtils.dipToPx(context, 10 * 2);

                    if (index == 0) {
                        addView(linearLayout, rowIndex);
                    }

                    // Start a new row when the topic no longer fits
                    if(xWidth + itemSpacing + textWidth > screenWidth) {
                        // The test counts itemSpacing even for a row's first chip. With
                        // screenWidth 1000, xWidth 900, spacing 30 and a 100px chip, 1030 > 1000,
                        // so a new row starts, placed below the others by index.
                        xWidth = 0;
                        linearLayout = createRow(context, true);
                        rowIndex++;
                        addView(linearLayout, rowIndex);
                    }

                    if(xWidth == 0) { // 第1个不需要设置边距
                        xWidth += textWidth;
                        linearLayout.addView(topic);

                    } else {
                        // Chips after the first in a row get a left margin of itemSpacing, and
                        // xWidth advances by chip width plus that spacing.
                        LayoutParams layoutParamsTopic = new LayoutParams(
                                LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT
                        );
                        layoutParamsTopic.setMargins(itemSpacing, 0, 0, 0);
                        xWidth += (textWidth + itemSpacing);
                        linearLayout.addView(topic, layoutParamsTopic);
                    }

                }
            }
        }
    }

    private TextView createTopicView(Context context, int position, String topicText) {
        TextView topic = new TextView(context);
        topic.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        ));
        topic.setTextSize(12);
        // The id is the chip's position in the topics list, so ids repeat between instances of
        // this view.
        topic.setId(position);
        topic.setText(topicText);
        topic.setTag(topicText);
        topic.setGravity(Gravity.CENTER);
        topic.setBackgroundResource(R.drawable.video_item_topic_shape);
        topic.setPadding(
                DensityUtils.dipToPx(context, 10),
                DensityUtils.dipToPx(context, 5),
                DensityUtils.dipToPx(context, 10),
                DensityUtils.dipToPx(context, 5)
        );
        topic.setTextColor(getResources().getColor(R.color.my_expert_color));
        topic.setOnClickListener(clickListener);
        topic.setSingleLine(true);
        return topic;
    }

    /**
     * Returns null only for a null context; showTopView adds a 10dp top margin so rows after the
     * first are spaced apart.
     */
    private LinearLayout createRow(Context context, boolean showTopView) {
        LinearLayout linearLayout = null;
        if(context != null) {

            linearLayout = new LinearLayout(context);
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
            );
            if(showTopView) {
                layoutParams.setMargins(0, Math.round(10 * density), 0, 0);
            }
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setOrientation(HORIZONTAL);
        }
        return linearLayout;
    }
}
