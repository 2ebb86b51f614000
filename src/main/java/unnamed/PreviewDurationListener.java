/*
 * On each position update, hides the cover image and moves the progress bar, whose maximum
 * PreparedListener set to the video duration.
 */
package unnamed;

import android.view.View;

import com.yixia.girl.ui.view.MediaView1;

class PreviewDurationListener implements MediaView1.DurationListener {
    final PreviewPopupWindow owner;

    PreviewDurationListener(PreviewPopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onDurationChanged(int position) {
        this.owner.coverImage.setVisibility(View.INVISIBLE);
        this.owner.videoProgress.setProgress(position);
    }
}
