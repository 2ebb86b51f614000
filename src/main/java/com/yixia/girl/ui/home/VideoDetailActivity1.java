/*
 * Hosts FragmentVideoDetail, copying the launch intent's extras into its arguments. Results from a
 * launched screen are reduced to the text after the first "@" and passed to observers.
 */
package com.yixia.girl.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.yixia.girl.ui.base.SingleFragmentActivity;

import unnamed.StringUtils;
import unnamed.PoChannel;

public class VideoDetailActivity1 extends SingleFragmentActivity{

	@Override
	public Fragment createFragment() {
		Intent intent = getIntent();
		PoChannel item = (PoChannel) intent.getExtras().getSerializable("channel");
		String categoryId = intent.getExtras().getString("scid");
		// Optional extras have defaults: isShowInput is false and fromPage is -1.
		boolean isShowInput = intent.getBooleanExtra("isShowInput",false);
		int fromPage = intent.getIntExtra("fromPage",-1);
		FragmentVideoDetail fragment = new FragmentVideoDetail();
		Bundle args = new Bundle();
		args.putSerializable("channel", item);
		args.putString("scid", categoryId);
		args.putBoolean("isShowInput", isShowInput);
		args.putInt("fromPage", fromPage);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			Bundle extras = data.getExtras();
			String at = extras.getString("at");
			// Only a RESULT_OK result holding "@" is acted on. Only the first "@" is removed, so
			// "ab@cd" becomes "abcd".
			if (StringUtils.isNotEmpty(at) && at.contains("@")) {
				String replaceFirst = at.replaceFirst("@", "");
				observable.notifyObservers(replaceFirst);
			}
		}
	}
}
