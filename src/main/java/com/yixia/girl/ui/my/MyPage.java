/*
 * Shows either the current user's own profile tab or another user's profile tab, chosen from the
 * launching intent. While the activity exists it also listens for six profile-related broadcast
 * actions. The receiver is registered in onCreate and unregistered in onDestroy, so those two
 * calls pair over the activity's lifetime.
 */
package com.yixia.girl.ui.my;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.yixia.girl.ui.base.SingleFragmentActivity;

import unnamed.MyPageBroadcastReceiver;

public class MyPage extends SingleFragmentActivity {

	/**
	 * Final and created once per activity, so the instance unregistered in onDestroy is the same
	 * one registered in onCreate.
	 */
	private final BroadcastReceiver receiver = new MyPageBroadcastReceiver(this);

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.yixia.videoeditor.broadcast.activity.relation.change");
		filter.addAction("com.yixia.videoeditor.broadcast.activity.del.channel");
		filter.addAction("com.yixia.videoeditor.broadcast.activity.del.forward");
		filter.addAction("com.yixia.videoeditor.broadcast.activity.set.top");
		filter.addAction("com.yixia.videoeditor.broadcast.activity.forward.suc");
		filter.addAction("com.yixia.videoeditor.broadcast.activity.profile.suc");
		// Registration happens after super.onCreate, so broadcasts are only received once the
		// activity itself is created.
		registerReceiver(receiver, filter);
	}

	@Override
	public Fragment createFragment() {
		if (getIntent() != null) {
			// A missing "fromTab" extra reads as false and yields the other-user tab. Both
			// branches copy "suid" and "nick" into the fragment arguments under the same keys.
			final boolean isMe = getIntent().getBooleanExtra("fromTab", false);
			if (isMe) {
				final FragmentMyPageTab fragment = new FragmentMyPageTab();
				final Bundle bundle = new Bundle();
				bundle.putString("suid", getIntent().getStringExtra("suid"));
				bundle.putString("nick", getIntent().getStringExtra("nick"));
				fragment.setArguments(bundle);
				return fragment;
			} else {
				final FragmentOtherPageTab fragment = new FragmentOtherPageTab();
				final Bundle bundle = new Bundle();
				bundle.putString("suid", getIntent().getStringExtra("suid"));
				bundle.putString("nick", getIntent().getStringExtra("nick"));
				fragment.setArguments(bundle);
				return fragment;
			}
		}
		// Without a launching intent no fragment is built.
		return null;
	}

	@Override
	protected void onDestroy() {
		if (receiver != null) {
			// Unregistered before super.onDestroy so the receiver is released while the activity
			// is still valid.
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}
}
