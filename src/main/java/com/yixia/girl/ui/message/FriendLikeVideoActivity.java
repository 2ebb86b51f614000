/*
 * Hosts a FragmentMyVideo in a single-fragment activity and passes the suid from the launching
 * intent to the fragment as its "suid" argument, so the fragment works on the user the caller
 * named.
 */
package com.yixia.girl.ui.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.yixia.girl.ui.base.SingleFragmentActivity;
import com.yixia.girl.ui.my.FragmentMyVideo;

/**
 * 喜欢视频页面  复用FragmentMyVideo
 */
public class FriendLikeVideoActivity extends SingleFragmentActivity {

	@Override
	public Fragment createFragment() {
		FragmentMyVideo fragmentVideo = new FragmentMyVideo();
        String fromSuid = getIntent().getStringExtra("suid");
        Bundle bundle = new Bundle();
        bundle.putString("suid", fromSuid);
        fragmentVideo.setArguments(bundle);
		return fragmentVideo;
	}

}
