/*
 * Progress dialog built in code: a spinner and the text "clearing cache…" in a horizontal row,
 * with 20dp padding on every side.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ClearCacheDialog extends Dialog {

    public ClearCacheDialog(Context context) {
        super(context);
        // The window feature has to be requested before content is set, so it is done here rather
        // than after setContentView in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither the back key nor a tap outside closes it, so whoever shows it must dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = DensityUtils.dipToPx(getContext(), 20);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(getContext()));
        TextView text = new TextView(getContext());
        text.setText("正在清除缓存…");
        // Left padding only, to keep the text apart from the spinner.
        text.setPadding(pad, 0, 0, 0);
        layout.addView(text);
        setContentView(layout);
    }
}
