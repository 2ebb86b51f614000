package unnamed;

import com.yixia.girl.ui.friend.FragmentFriendRecommend;

/**
 * 推荐好友头像：打开用户主页
 */
public class RecommendAvatarClickListener extends AvatarClickListener {

    public RecommendAvatarClickListener(FragmentFriendRecommend fragment, User user) {
        super(fragment, user);
    }
}
