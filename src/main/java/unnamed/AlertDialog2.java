/*
 * Reuses the base dialog's layout and behaviour unchanged. Its Builder overrides every setter only
 * to narrow the return type, so chained calls keep this Builder and end in a create that returns
 * this subclass.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog2 extends AlertDialogBuilder {

    public AlertDialog2(Context context) {
        super(context);
    }

    /**
     * Each setter stores its value through the base Builder and returns this, so calls such as
     * setTitle then create stay typed as this class.
     */
    public static class Builder extends AlertDialogBuilder.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public Builder setTitle(int titleId) {
            super.setTitle(titleId);
            return this;
        }

        @Override
        public Builder setTitle(CharSequence title) {
            super.setTitle(title);
            return this;
        }

        @Override
        public Builder setMessage(int messageId) {
            super.setMessage(messageId);
            return this;
        }

        @Override
        public Builder setMessage(CharSequence message) {
            super.setMessage(message);
            return this;
        }

        @Override
        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            super.setPositiveButton(textId, listener);
            return this;
        }

        @Override
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            super.setPositiveButton(text, listener);
            return this;
        }

        @Override
        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            super.setNegativeButton(textId, listener);
            return this;
        }

        @Override
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            super.setNegativeButton(text, listener);
            return this;
        }

        /**
         * Builds from the same context and runs the same setup as the base create, but returns
         * this subclass.
         */
        @Override
        public AlertDialog2 create() {
            AlertDialog2 dialog = new AlertDialog2(context);
            dialog.setup(this);
            return dialog;
        }
    }
}
