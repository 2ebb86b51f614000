/*
 * Activity shell that shows a FragmentMessageIndex as its only screen.
 */
package com.yixia.girl.ui.message;

import android.support.v4.app.Fragment;

import com.yixia.girl.ui.base.SingleFragmentActivity;

public class MessagesActivity extends SingleFragmentActivity {

	@Override
	public Fragment createFragment() {
		return new FragmentMessageIndex();
	}

}
