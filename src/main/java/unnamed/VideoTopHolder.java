/*
 * Binds the header views of a video page, depending on whether the layout contains
 * video_top_layout. Without that view every field stays null, so callers can test topLayout to
 * learn whether a header exists.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.star.R;

public class VideoTopHolder {

	public RelativeLayout topLayout;
	public SimpleDraweeView iconImage;
	public ImageView sinaVImage;
	public TextView nicknameText;
	public TextView updateTimeText;
	public TextView beLookCountText;
	public TextView relationText;
	public TextView topicVideoCountText;

	/**
	 * view must be non-null: unlike VideoItemViewHolder, this constructor dereferences it before
	 * any check.
	 */
	public VideoTopHolder(View view) {
		View tlayout = view.findViewById(R.id.video_top_layout);
		if (tlayout != null) {
			topLayout = (RelativeLayout) tlayout;
			iconImage = (SimpleDraweeView) view.findViewById(R.id.icon);
			sinaVImage = (ImageView) view.findViewById(R.id.sina_v);
			nicknameText = (TextView) view.findViewById(R.id.nickname);
			updateTimeText = (TextView) view.findViewById(R.id.updatetime);
			beLookCountText = (TextView) view.findViewById(R.id.be_look_count);
			relationText = (TextView) view.findViewById(R.id.relation);
			topicVideoCountText = (TextView) view
					.findViewById(R.id.topic_video_count);
		}
	}

}
