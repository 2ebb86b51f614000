/*
 * A full-screen, focusable popup with a translucent backdrop, a message text and a close button.
 * Its content is inflated and wired in the constructor. showAt centres it on the window of the
 * given view and gives the close button a new dismiss listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yixia.star.R;

public class TopicHostPopup extends PopupWindow {

    public TextView messageText;
    private Context context;
    private View contentView;
    private ImageView closeButton;

    public TopicHostPopup(Activity context) {
        super(context);
        this.context = context;
        // Inflated without a parent, so the popup sizes it through setWidth and setHeight below.
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.topic_first_host_dialog, null);
        initViews(contentView);
    }

    private void initViews(View contentView) {
        messageText = (TextView) contentView.findViewById(R.id.tx1);
        closeButton = (ImageView) contentView.findViewById(R.id.close);
        closeButton.setOnClickListener(new TopicDismissListener(this));
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.translucent_background_75));
    }


    public void showAt(View view) {
        showAtLocation(view, Gravity.CENTER, 0, 0);
        // Replaces the listener set in initViews; both of them dismiss the popup.
        closeButton.setOnClickListener(new TopicDismissListener2(this));
    }

}
