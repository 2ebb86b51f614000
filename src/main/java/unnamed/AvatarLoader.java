package unnamed;

import android.widget.ImageView;

/**
 * 列表卡片的头像、认证图标、点赞和直播状态绑定；与 FeedViewBinder 是同一组方法
 */
public class AvatarLoader extends FeedViewBinder {

    /** 推荐用户列表的认证图标（与头像旁的大图标相同） */
    public static void showVerifiedIcon(ImageView imageView, int orgVerified, boolean verified) {
        setBigVerifiedIcon(imageView, orgVerified, verified);
    }
}
