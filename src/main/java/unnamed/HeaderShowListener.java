/*
 * Show listener that forwards the show event of the header's image dialog to whatever listener the
 * header holds at that moment. It does nothing when no listener is set.
 */
package unnamed;

import android.content.DialogInterface;

class HeaderShowListener implements DialogInterface.OnShowListener {
    final MyPageHeader owner;

    HeaderShowListener(MyPageHeader owner) {
        this.owner = owner;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (this.owner.showListener != null) {
            this.owner.showListener.onShow(dialog);
        }
    }
}
