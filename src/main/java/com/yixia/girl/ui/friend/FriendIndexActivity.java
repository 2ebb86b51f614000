/*
 * Hosts FragmentFriendIndex as its single fragment.
 */
package com.yixia.girl.ui.friend;

import android.support.v4.app.Fragment;

import com.yixia.girl.ui.base.SingleFragmentActivity;

public class FriendIndexActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        return new FragmentFriendIndex();
    }
}
