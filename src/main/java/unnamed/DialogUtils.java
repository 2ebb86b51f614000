/*
 * Builds two kinds of platform dialog: an alert with a single dismiss button, and a spinner
 * progress dialog whose content is swapped for an inflated layout with an optional label.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.yixia.star.R;

public class DialogUtils {
    public static void showAlert(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // An empty title or message is skipped, so the alert shows without that part.
        if (!StringUtils.isEmptyObject(title)) {
            builder.setTitle(title);
        }
        if (!StringUtils.isEmptyObject(message)) {
            builder.setMessage(message);
        }
        builder.setPositiveButton(R.string.dialog_yes, new DismissClickListener());
        // The alert can't be cancelled with back or by tapping outside; only the positive button,
        // which dismisses it, closes it.
        builder.setCancelable(false).show();
    }

    public static ProgressDialog showProgress(Context context, String text, int marginTop, boolean canceled) {
        ProgressDialog progress = new ProgressDialog(context);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The title feature has to be requested before the content is set, so this comes ahead of
        // show().
        progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progress.setIndeterminate(true);
        progress.show();
        // Zero keeps the default centered position; any other value pins the window to the top,
        // offset down by marginTop pixels.
        if (marginTop != 0) {
            progress.getWindow().setGravity(Gravity.TOP);
            WindowManager.LayoutParams wmlp = progress.getWindow().getAttributes();
            wmlp.y = marginTop;
            progress.getWindow().setAttributes(wmlp);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_encoding_novalue, null);
        progress.setContentView(view);
        progress.setCanceledOnTouchOutside(false);
        progress.setCancelable(canceled);

        TextView contentText = (TextView) view.findViewById(R.id.text);
        // An empty text hides the label, leaving only the spinner from the inflated layout.
        if (StringUtils.isEmpty(text)) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(text);
        }
        return progress;
    }
}
