/*
 * Looks up the child views of one video list item once and keeps them for reuse when binding. A
 * null view leaves every field null. Any id missing from the inflated layout also leaves its field
 * null, so callers must null-check views that only some item layouts have, such as the ad or live
 * parts.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.star.R;

public class VideoItemViewHolder {

    /** 背景板 */
    public View videoItemSmall;
    /** 话题背景 */
    public SimpleDraweeView topicBackground;
    /** 话题标题文字 */
    public TextView topicText;
    /** 阴影背景 */
    public ImageView shadowImage;
    /** 图标布局 */
    public View iconLayout;
    /** 图片封面 */
    public SimpleDraweeView coverImage;
    /** 直播封面 **/
    public SimpleDraweeView liveCoverImage;
    /** 封面阴影 */
    public ImageView coverShadowImage;
    /** 图标 */
    public SimpleDraweeView iconImage;
    /** 认证标识 */
    public ImageView verifiedImage;
    /**
     * Description text, found under R.id.des.
     */
    public TextView descriptionText;
    /** 点赞数  */
    public TextView likeCountText;
    
    
    /**
     * The nickname, recommend icon and hot recommend fields are found under nickname,
     * ico_video_recommend and hot_recommend.
     */
    public TextView nicknameText;
    public ImageView recommendIcon;
    public TextView hotRecommendText;

    /** 广告布局*/
    public View adLayout;
    /** 广告标题*/
    public TextView adTitleText;
    /** 广告入口*/
    public TextView adEnterText;

    /** 直播状态 */
    public TextView liveStateText;
    /**
     * Live time and audience count text, found under live_time and live_audience like
     * liveStateText.
     */
    public TextView liveTimeText;
    public TextView liveAudienceText;

    /**
     * Each cast assumes the layout uses that widget type for the id; any other type throws
     * ClassCastException while the holder is built.
     */
    public VideoItemViewHolder(View view) {
        if (view != null) {
            videoItemSmall = view.findViewById(R.id.video_item_small);
            topicText = (TextView) view.findViewById(R.id.topic_str);
            topicBackground = (SimpleDraweeView) view.findViewById(R.id.topic_bg);
            shadowImage = (ImageView) view.findViewById(R.id.shadow);
            iconLayout = view.findViewById(R.id.icon_layout);
            coverImage = (SimpleDraweeView) view.findViewById(R.id.cover);
            liveCoverImage = (SimpleDraweeView) view.findViewById(R.id.live_cover);
            coverShadowImage = (ImageView) view.findViewById(R.id.cover_shadow);
            iconImage = (SimpleDraweeView) view.findViewById(R.id.icon);
            verifiedImage = (ImageView) view.findViewById(R.id.v);
            descriptionText = (TextView) view.findViewById(R.id.des);
            nicknameText = (TextView) view.findViewById(R.id.nickname);
            likeCountText = (TextView) view.findViewById(R.id.like_count);
            adLayout = view.findViewById(R.id.ad_layout);
            adTitleText = (TextView) view.findViewById(R.id.ad_title);
            adEnterText = (TextView) view.findViewById(R.id.ad_enter);
            hotRecommendText = (TextView)view.findViewById(R.id.hot_recommend);
            recommendIcon = (ImageView)view.findViewById(R.id.ico_video_recommend);
            liveStateText = (TextView) view.findViewById(R.id.live_state);
            liveTimeText = (TextView) view.findViewById(R.id.live_time);
            liveAudienceText = (TextView) view.findViewById(R.id.live_audience);
            
        }
    }

}
