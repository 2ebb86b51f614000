package unnamed;

import com.yixia.girl.ui.home.FragmentRewardVideoMineBase;

/**
 * Decides whether the video controller may prepare playback for a row. With auto-play on, only the
 * current playing position is accepted. With auto-play off, any row is accepted and becomes the
 * playing position and current holder.
 */
public class RewardSelectListener implements VideoController.PrepareFilter {

    final FragmentRewardVideoMineBase base;

    public RewardSelectListener(FragmentRewardVideoMineBase base) {
        this.base = base;
    }

    @Override
    public boolean acceptPrepare(VideoItemHolder itemHolder, int position) {
        // Example: with auto-play on and playingPosition 2, position 4 returns false. With
        // auto-play off, position 4 returns true and playingPosition becomes 4.
        if (position == base.playingPosition || !base.autoPlayEnabled) {
            if (!base.autoPlayEnabled) {
                base.playingPosition = position;
                base.currentHolder = itemHolder;
            }
            return true;
        } else {
            return false;
        }
    }
}
