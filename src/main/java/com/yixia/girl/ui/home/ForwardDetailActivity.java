/*
 * Opens a channel detail screen by passing the PoChannel from the intent's "channel" extra into a
 * new ChannelFragment.
 */
package com.yixia.girl.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.yixia.girl.ui.base.SingleFragmentActivity;

import unnamed.ChannelFragment;
import unnamed.PoChannel;

public class ForwardDetailActivity extends SingleFragmentActivity {
	@Override
	public Fragment createFragment() {
		PoChannel channel = (PoChannel) this.getIntent().getExtras().getSerializable("channel");
		ChannelFragment fragment = newInstance(channel);
		return fragment;
	}

	/**
	 * Stores the channel as the fragment's argument under the same "channel" key.
	 */
	public static ChannelFragment newInstance(PoChannel channel) {
		ChannelFragment instance = new ChannelFragment();
		Bundle args = new Bundle();
		args.putSerializable("channel", channel);
		instance.setArguments(args);
		return instance;
	}
}
