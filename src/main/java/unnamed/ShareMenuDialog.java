/*
 * A full-width share menu. Each button passes the tap to the listener set by setClickListener,
 * after setting the view's tag to tagObject or, if that is null, to the tag string. Two extra
 * buttons are shown or hidden by flags: showForward comes from the constructor and showDelForward
 * from each showAt call, and updateButtons applies both. Unlike the icon and language dialogs, a
 * tap does not dismiss this dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.star.R;

public class ShareMenuDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private View.OnClickListener clickListener;
    private String tag;
    private Object tagObject;
    private boolean showForward = false;
    private TextView forwardButton;
    private View delForwardButton;
    private boolean showDelForward;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    protected Context context;

    public ShareMenuDialog(Context context, final boolean showForward) {
        super(context, R.style.ListDialog);
        this.showForward = showForward;
        setCanceledOnTouchOutside(true);
        this.context = context;
    }

    /**
     * Sets the layout; onCreate calls it before any view lookup.
     */
    public void setMenuLayout() {
        setContentView(R.layout.menu_list);
    }

    /**
     * Runs during the first show(), so the views do not exist until then.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMenuLayout();

        findViewById(R.id.qq_weibo).setOnClickListener(this);
        findViewById(R.id.sina_weibo).setOnClickListener(this);
        findViewById(R.id.weixin).setOnClickListener(this);
        findViewById(R.id.weixin_friends).setOnClickListener(this);
        findViewById(R.id.qq).setOnClickListener(this);
        findViewById(R.id.multi_grid).setOnClickListener(this);
        findViewById(R.id.copy_url).setOnClickListener(this);
        findViewById(R.id.qq_zone).setOnClickListener(this);
        findViewById(R.id.momo_friend).setOnClickListener(this);
        findViewById(R.id.momo_feed).setOnClickListener(this);
        findViewById(R.id.cancel_button).setOnClickListener(this);
        forwardButton = (TextView) findViewById(R.id.forward_button);
        forwardButton.setOnClickListener(this);

        delForwardButton = findViewById(R.id.delforward_button);
        delForwardButton.setOnClickListener(this);

        setDialogWidth();
        titleView = (TextView) findViewById(android.R.id.title);
        // Applies flags that showAt may have set before the views existed.
        updateButtons();
    }

    public void updateButtons() {
        // This is null until onCreate has run; in that case onCreate applies the visibility later.
        if (delForwardButton != null) {
            if (showDelForward) {
                delForwardButton.setVisibility(View.VISIBLE);
            } else {
                delForwardButton.setVisibility(View.GONE);
            }

            if (showForward) {
                forwardButton.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE, so the forward button keeps its space in the layout
                // while the delete-forward button's space is removed.
                forwardButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void showAt(final int position, final boolean showDelForward) {
        getWindow().setGravity(position);
        this.showDelForward = showDelForward;
        // Called before show() so that a dialog that already exists updates at once. On the first
        // show, onCreate picks up the flag instead.
        updateButtons();
        show();
    }

    public void setDialogWidth() {
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (clickListener != null) {
            if (tagObject == null) {
                v.setTag(tag);
            } else {
                v.setTag(tagObject);
            }
            clickListener.onClick(v);
        }
    }
}
