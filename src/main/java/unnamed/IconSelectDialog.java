/*
 * A full-width dialog with capture, album and cancel buttons. The tapped button goes to the
 * listener set by setClickListener, and the dialog then closes. Before that call, the view's tag
 * is set to tagObject or, when tagObject is null, to the tag string.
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

public class IconSelectDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private View.OnClickListener clickListener;
    private String tag;
    private Object tagObject;
    private TextView captureButton;
    private TextView albumButton;
    private TextView cancelButton;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public IconSelectDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(true);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectico_dialog);
        // Views exist only after setContentView, so they are looked up here and not in the
        // constructor.
        captureButton = (TextView) findViewById(R.id.reset_capture);
        captureButton.setOnClickListener(this);

        albumButton = (TextView) findViewById(R.id.reset_abum);
        albumButton.setOnClickListener(this);

        cancelButton = (TextView) findViewById(R.id.remove_cancel);
        cancelButton.setOnClickListener(this);

        setDialogWidth();
    }

    public void showAt(int gravity) {
        getWindow().setGravity(gravity);
        show();
    }

    public void setDialogWidth() {
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        // The click is reported to event-trace instrumentation before any handling.
        NBSEventTrace.onClickEvent(v);
        if (clickListener != null) {
            if (tagObject == null) {
                v.setTag(tag);
            } else {
                v.setTag(tagObject);
            }
            clickListener.onClick(v);
        }
        // Dismisses on every tap, even when no listener is set.
        dismiss();
    }
}
