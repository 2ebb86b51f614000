package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.star.R;

/**
 * Holds the views of a video item's bottom bar: the like count and icon, the comment area and
 * count, and the more control. They are found once from the parent view so binding code can reach
 * them without repeated lookups.
 */
public class VideoBottomHolder {
    public View bottomLayout;
    protected View goodCountLayout;
    public TextView goodCount;
    public ImageView goodCountIcon;
    public View commentLayout;
    public TextView commentCount;
    public TextView moreText;
    public View moreLayout;

    /**
     * Any id missing from the parent layout leaves its field null. The casts require the found
     * views to be TextViews or ImageViews.
     */
    public VideoBottomHolder(View parent) {
        bottomLayout = parent.findViewById(R.id.video_bottom_layout);
        goodCountLayout = parent.findViewById(R.id.video_good_count_layout);
        goodCount = (TextView) parent.findViewById(R.id.video_good_count);
        goodCountIcon = (ImageView) parent.findViewById(R.id.video_good_count_icon);
        commentLayout = parent.findViewById(R.id.comment_layout);
        commentCount = (TextView) parent.findViewById(R.id.feed_video_comment_count);
        moreText = (TextView) parent.findViewById(R.id.more);
        moreLayout = parent.findViewById(R.id.more_layout);
    }
}
