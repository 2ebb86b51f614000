/*
 * A dialog that builds its own layout in code: a white vertical panel with an optional title, an
 * optional message and an optional row of up to two buttons. The Builder collects texts and
 * listeners, and create constructs the dialog and runs setup once. The window background is made
 * transparent, so only the panel shows.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertDialogBuilder extends Dialog {

    /**
     * The title bar is turned off here, before setup calls setContentView, because window features
     * must be requested first.
     */
    public AlertDialogBuilder(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected void setup(Builder builder) {
        Context context = getContext();
        // Sizes are in dp scaled by density. At density 3, this gives 60 px padding, an 840 px
        // minimum width and a 144 px button row.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth((int) (280 * density));
        if (builder.title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(builder.title);
            titleView.setTextColor(0xFF23232B);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setGravity(Gravity.CENTER);
            // The bottom padding is dropped when a message follows, because the message's own top
            // padding separates the two.
            titleView.setPadding(padding, padding, padding, builder.message != null ? 0 : padding);
            root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (builder.message != null) {
            TextView messageView = new TextView(context);
            messageView.setText(builder.message);
            messageView.setTextColor(0xFF666666);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            messageView.setGravity(Gravity.CENTER);
            messageView.setPadding(padding, padding, padding, padding);
            root.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The separator line and the button row are added only if at least one button has text.
        // Negative sits left, positive right, with a divider only between two buttons.
        if (builder.negativeText != null || builder.positiveText != null) {
            View line = new View(context);
            line.setBackgroundColor(0xFFE5E5E5);
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            if (builder.negativeText != null) {
                buttons.addView(createButton(builder.negativeText, builder.negativeListener,
                        DialogInterface.BUTTON_NEGATIVE, 0xFF666666, density));
            }
            if (builder.negativeText != null && builder.positiveText != null) {
                View divider = new View(context);
                divider.setBackgroundColor(0xFFE5E5E5);
                buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            if (builder.positiveText != null) {
                buttons.addView(createButton(builder.positiveText, builder.positiveListener,
                        DialogInterface.BUTTON_POSITIVE, 0xFFFF8A00, density));
            }
            root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (48 * density)));
        }
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * A zero width with weight 1 makes the buttons share the row equally. A click passes the
     * dialog and the button constant to the listener, then always dismisses, even with no
     * listener.
     */
    private TextView createButton(CharSequence text, final DialogInterface.OnClickListener listener,
                                  final int which, int color, float density) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(AlertDialogBuilder.this, which);
                }
                dismiss();
            }
        });
        return button;
    }

    /**
     * The fields are package-private, so setup can read them directly. Setting a value again
     * overwrites the earlier one.
     */
    public static class Builder {
        protected final Context context;
        CharSequence title;
        CharSequence message;
        CharSequence positiveText;
        CharSequence negativeText;
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Resource overloads resolve the text through the context, then use the text setters.
         */
        public Builder setTitle(int titleId) {
            return setTitle(context.getText(titleId));
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(context.getText(messageId));
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(textId), listener);
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /**
         * Only builds the dialog; the caller still has to show it.
         */
        public AlertDialogBuilder create() {
            AlertDialogBuilder dialog = new AlertDialogBuilder(context);
            dialog.setup(this);
            return dialog;
        }
    }
}
