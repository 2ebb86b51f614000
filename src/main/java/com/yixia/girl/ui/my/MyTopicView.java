/*
 * Lays out topic titles as "#title#" tags in horizontal rows that wrap to fit the screen width
 * less 10dp on each side. setData stores the list and a shared click listener, then calls
 * layoutTags. layoutTags measures each tag as text width plus spacing and padding, and starts a
 * new row when the next tag would overflow. Each tag is a single-line, ellipsized TextView whose
 * tag is its TopicInfo, so the shared listener can tell which topic was tapped. Rows and tags are
 * inserted at index 0, so the last row ends on top and each row reads right to left in list order.
 */
package com.yixia.girl.ui.my;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.star.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.Logger;
import unnamed.ScreenUtils;
import unnamed.TopicInfo;

/**
 * Class MyTopicView.java
 * 我的话题
 */
public class MyTopicView extends LinearLayout {
    private OnClickListener clickListener;
    private List<TopicInfo> topics;
    /**
     * Starts as 10 dp; initSpacing turns it into pixels, so afterwards it holds px, not dp.
     */
    private int itemSpacing = 10;
    /**
     * Set by layoutTags and also read by createTagView, so it must be computed before any tag is
     * created.
     */
    private int maxWidth;
    private Context context;

    public MyTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each constructor converts exactly once; converting again would scale an already-pixel
        // value a second time.
        initSpacing(context);
    }

    public MyTopicView(Context context) {
        super(context);
        initSpacing(context);
    }

    private void initSpacing(Context context) {
        this.itemSpacing = DensityUtils.dp2px(context, itemSpacing);
    }

    public void setData(Context context, List<TopicInfo> hashtags, OnClickListener clickListener) {
        // A null list becomes an empty one; the loop then adds no rows and the view stays empty.
        if (hashtags == null)
            topics = new ArrayList<TopicInfo>();
        else
            this.topics = hashtags;
        this.clickListener = clickListener;
        layoutTags(context);
    }

    public void layoutTags(Context context) {
        removeAllViews();
        this.context = context;
        // Screen width minus 2×10dp, matching the 10dp left and right margins each row gets in
        // createRow.
        maxWidth = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 10) * 2;
        int width = 0;
        LinearLayout layout = createRow(context);
        try {
            for (int i = 0, numberOfTag = topics.size(); i < numberOfTag; i++) {
                String content="#"+topics.get(i).title+"#";
                if (content != null) {
                    TextView tv = createTagView(context, i, content, topics.get(i));
                    // Estimated slot width is text width + itemSpacing + 20dp of horizontal
                    // padding. At density 2, a 100px text gives 100 + 20 + 40 = 160px. The spacing
                    // is counted even for the first tag of a row.
                    float length = tv.getPaint().measureText(content) + itemSpacing + DensityUtils.dp2px(context, 10) * 2;
                    // An overflowing tag closes the current row, which is inserted at index 0
                    // above earlier rows; a fresh row then starts at width 0.
                    if (width + length > maxWidth) {
                        addView(layout, 0);
                        layout = createRow(context);
                        width = 0;
                    }
                    // The first tag of a row needs no margin. Later tags go in at index 0 with an
                    // itemSpacing right margin, which separates them from the tag already to their
                    // right.
                    if (width == 0) {
                        width += length;
                        layout.addView(tv, 0);
                    } else {
                        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 0, itemSpacing, 0);
                        width += length;
                        layout.addView(tv, 0, params);
                    }

                    // The last row is only attached here, when the final index is reached; rows
                    // closed by overflow were already attached above.
                    if (i == numberOfTag - 1) {
                        addView(layout, 0);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is logged and layout stops, leaving the rows attached so far in place.
            Logger.error(e);
        }
    }

    private TextView createTagView(Context context, int index, String text, TopicInfo tag) {
        TextView tv = new TextView(context);
        LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tv.setTextSize(16);
        // The view id is the topic's index in the list.
        tv.setId(index);
        tv.setTag(tag);
        tv.setText(text);

        LayoutParams lp = p;

        float length = tv.getPaint().measureText(text) + itemSpacing + DensityUtils.dp2px(context, 10) * 2;
        // A tag wider than the usable width is capped at maxWidth, and the END ellipsize below
        // truncates its text.
        if (length > maxWidth) {
            lp.width = maxWidth;
        }

        tv.setLayoutParams(lp);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundResource(R.drawable.my_topic_item_shape);
        // Horizontal padding is 10dp, matching the 2×10dp in the width estimate; the vertical 20
        // is raw pixels.
        tv.setPadding(DensityUtils.dp2px(context, 10), 20, DensityUtils.dp2px(context, 10), 20);
        tv.setTextColor(getResources().getColor(R.color.black));
        tv.setOnClickListener(clickListener);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        return tv;
    }

    private LinearLayout createRow(Context context) {
        LinearLayout layout = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Left and right margins of 10dp per row are the ones subtracted when computing maxWidth.
        params.setMargins(DensityUtils.dp2px(context, 10), DensityUtils.dp2px(context, 5), DensityUtils.dp2px(context, 10), DensityUtils.dp2px(context, 5));
        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        return layout;
    }
}
