/*
 * Runs the fragment's static refreshFrom helper each time the dialog is shown, so the refresh
 * happens on every show, not only the first.
 */
package unnamed;

import android.content.DialogInterface;

import com.yixia.girl.ui.my.FragmentOtherForwardAndVideo;

public class FragmentOtherShowListener implements DialogInterface.OnShowListener {

    final FragmentOtherForwardAndVideo video;

    public FragmentOtherShowListener(FragmentOtherForwardAndVideo fragmentOtherForwardAndVideo) {
        this.video = fragmentOtherForwardAndVideo;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        FragmentOtherForwardAndVideo.refreshFrom(this.video);
    }

}
