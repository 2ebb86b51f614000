/*
 * AvatarClickListener for the friend recommendation fragment that adds no behavior of its own.
 */
package unnamed;

import com.yixia.girl.ui.friend.FragmentFriendRecommend;

public class RecommendAvatarClickListener extends AvatarClickListener {

    public RecommendAvatarClickListener(FragmentFriendRecommend fragment, User user) {
        super(fragment, user);
    }
}
