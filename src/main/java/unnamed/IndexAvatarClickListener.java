package unnamed;

import com.yixia.girl.ui.friend.FragmentFriendIndex;

/**
 * 找朋友页推荐用户头像：打开用户主页
 */
public class IndexAvatarClickListener extends AvatarClickListener {

    public IndexAvatarClickListener(FragmentFriendIndex fragment, User user) {
        super(fragment, user);
    }
}
