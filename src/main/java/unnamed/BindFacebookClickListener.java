/*
 * Uses UnbindClickListener's behaviour unchanged for the Facebook friends fragment.
 */
package unnamed;

import com.yixia.girl.ui.friend.FragmentFacebookFriend;

public class BindFacebookClickListener extends UnbindClickListener {

    public BindFacebookClickListener(FragmentFacebookFriend fragment) {
        super(fragment);
    }
}
