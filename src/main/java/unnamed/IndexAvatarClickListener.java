/*
 * Avatar click listener for the friend index fragment; all of its behaviour comes from
 * AvatarClickListener.
 */
package unnamed;

import com.yixia.girl.ui.friend.FragmentFriendIndex;

public class IndexAvatarClickListener extends AvatarClickListener {

    public IndexAvatarClickListener(FragmentFriendIndex fragment, User user) {
        super(fragment, user);
    }
}
