/*
 * Dialog button handler that closes its dialog, by cancelling and then dismissing it, whichever
 * button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

class DismissDialogListener4 implements DialogInterface.OnClickListener {

        final TopicHeader header;

        DismissDialogListener4(TopicHeader header) {
            this.header = header;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            dialog.dismiss();

        }

    }
