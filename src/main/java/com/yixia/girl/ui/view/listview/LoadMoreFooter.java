/*
 * Footer helper, not a View itself. It exposes an outer vertical LinearLayout, view, for adding to
 * a list, and inside it a centered row holding a small spinner and a label. The three methods
 * switch that row between loading, no-more-data and hidden. The outer view stays attached
 * throughout; only the inner row changes visibility.
 */
package com.yixia.girl.ui.view.listview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadMoreFooter {

    public final LinearLayout view;
    private final LinearLayout content;
    private final ProgressBar progressBar;
    private final TextView textView;

    public LoadMoreFooter(Context context) {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        // 12 dp, used as the row's top and bottom padding and as the gap between spinner and text.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        content.setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        content.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setPadding(padding, 0, 0, 0);
        content.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        view.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // The row starts hidden until showLoading or showEnd is called.
        content.setVisibility(View.GONE);
    }

    public void showLoading() {
        // The spinner is made visible again because showEnd hides it.
        progressBar.setVisibility(View.VISIBLE);
        textView.setText("正在加载...");
        content.setVisibility(View.VISIBLE);
    }

    public void showEnd() {
        // The end state shows the text alone.
        progressBar.setVisibility(View.GONE);
        textView.setText("没有更多了");
        content.setVisibility(View.VISIBLE);
    }

    public void hide() {
        content.setVisibility(View.GONE);
    }
}
