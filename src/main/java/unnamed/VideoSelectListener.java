package unnamed;

import com.yixia.girl.ui.home.FragmentVideoList;

/**
 * Decides whether the video controller may prepare playback for a list row. With auto-play on,
 * only playingPosition is accepted. With it off, any row is accepted and recorded as the playing
 * position and current item.
 */
public class VideoSelectListener implements VideoController.PrepareFilter {

    final FragmentVideoList list;

    public VideoSelectListener(FragmentVideoList list) {
        this.list = list;
    }

    @Override
    public boolean acceptPrepare(VideoItemHolder itemHolder, int position) {
        // Example: with auto-play off, position 5 returns true and sets playingPosition to 5.
        if (position == list.playingPosition || !list.autoPlay) {
            if (!list.autoPlay) {
                list.playingPosition = position;
                list.currentItem = itemHolder;
            }
            return true;
        } else {
            return false;
        }
    }
}
