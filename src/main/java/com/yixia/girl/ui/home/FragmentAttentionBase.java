/*
 * Hosts the follow tab and swaps its content between two child fragments, based on login state and
 * the users stored locally. refresh() loads users from UserStore. It shows FragmentFriendIndex
 * when logged out with no stored users and FragmentMessageAttention otherwise, then hides the
 * see-videos row. Login, logout, an observed value of 8 and a callback with flag 1 each call
 * refresh(). updateAttentionCount keeps a running follow count that drives the see-videos row
 * while logged out. Static helpers expose private fields and methods to code outside the class.
 */
package com.yixia.girl.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.base.fragment.FragmentBase;
import com.yixia.girl.ui.friend.FragmentFriendIndex;
import com.yixia.girl.ui.message.FragmentMessageAttention;
import com.yixia.star.R;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Observable;

import unnamed.AttentionClickListener;
import android.support.v4.app.FragmentTransaction;
import unnamed.Logger;
import unnamed.User;
import unnamed.UserStore;
import unnamed.ResultCallback;

public class FragmentAttentionBase extends FragmentBase implements ResultCallback {

	private LinearLayout seeVideosLayout;
	private TextView followCountView;
	List<User> feedItems;
	/**
	 * Net follows counted since the last refresh that found stored users; only
	 * updateAttentionCount changes it, and onFeedsLoaded resets it.
	 */
	private int attentionCount = 0;
	/**
	 * Both child fragments are created lazily and then reused, so their arguments are set only
	 * when they are created.
	 */
	private FragmentMessageAttention attentionFragment;
	private FragmentFriendIndex friendFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_attention_base, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		seeVideosLayout = (LinearLayout) view.findViewById(R.id.see_videos);
		followCountView = (TextView) view.findViewById(R.id.follow_count);
		// The clickable row's parent is what gets shown or hidden, here and in
		// updateAttentionCount; it starts out hidden.
		View seeVideosParent = (View) seeVideosLayout.getParent();
		seeVideosParent.setVisibility(View.GONE);
		seeVideosLayout.setOnClickListener(new AttentionClickListener(this));
		refresh();
	}

	private void refresh() {
		feedItems = UserStore.loadAll();
		// Example: logged out with zero stored users gives the friend index; logged in, or with at
		// least one stored user, gives the attention list.
		if (!VideoApplication.isLoggedIn() && (feedItems == null || feedItems.size() <= 0)) {
			if (friendFragment == null) {
				friendFragment = new FragmentFriendIndex();
				initFragmentArgs(friendFragment);
			}
			replaceContentFrame(friendFragment);
		}else{
			if (attentionFragment == null) {
				attentionFragment = new FragmentMessageAttention();
				initFragmentArgs(attentionFragment);
			}
			replaceContentFrame(attentionFragment);
		}
		onFeedsLoaded(feedItems); 
	}

	/**
	 * Static helpers give code outside this class access to private members; showFragment only
	 * sets the HomeAttention argument and does not display the fragment.
	 */
	public static void showFragment(FragmentAttentionBase host, Fragment fragmentFriendIndex) {
		host.initFragmentArgs(fragmentFriendIndex);
	}

	public static FragmentMessageAttention getAttentionFragment(FragmentAttentionBase host) {
		return host.attentionFragment;
	}

	public static FragmentMessageAttention setAttentionFragment(FragmentAttentionBase host, FragmentMessageAttention attentionFragment) {
		host.attentionFragment = attentionFragment;
		return host.attentionFragment;
	}

	public static void replaceFragment(FragmentAttentionBase host, Fragment content) {
		host.replaceContentFrame(content);
	}

	public static LinearLayout getSeeVideosLayout(FragmentAttentionBase host) {
		return host.seeVideosLayout;
	}

	private void initFragmentArgs(Fragment fragment) {
		Bundle args = new Bundle();
		args.putBoolean("HomeAttention", true);
		fragment.setArguments(args);
	}

	/**
	 * The tag must be an Integer: 1 adds one, 0 subtracts one, and other values leave the count
	 * unchanged. Example: from 0, tag 1 gives 1 and, while logged out, the row shows "1"; a
	 * following tag 0 gives 0 and hides the row.
	 */
	public void updateAttentionCount( Object tag) {
		if (((Integer) tag).intValue() == 1) {//新关注
			attentionCount++;
		}else if (((Integer) tag).intValue() == 0) {//取消关注
			attentionCount--;
		}
		if (attentionCount > 0 && !VideoApplication.isLoggedIn()) {
			View seeVideosParent = (View) seeVideosLayout.getParent();
			seeVideosParent.setVisibility(View.VISIBLE);
			followCountView.setText(String.valueOf(attentionCount));
		}else {
			View seeVideosParent = (View) seeVideosLayout.getParent();
			seeVideosParent.setVisibility(View.GONE);
		}
	}

	private void onFeedsLoaded(List<User> feedItems) {
		// Stored users reset the count to zero; with none, the count carries over. The row is
		// hidden either way, as long as it has a parent.
		if (feedItems != null && feedItems.size() > 0) {
			attentionCount = 0;
		}
		if (seeVideosLayout != null && (View) seeVideosLayout.getParent() != null) {
			View seeVideosParent = (View) seeVideosLayout.getParent();
			seeVideosParent.setVisibility(View.GONE);
		}
	}

	private void replaceContentFrame(Fragment fragment) {
		// Each swap is pushed onto the child back stack and committed allowing state loss, so a
		// swap after state is saved does not throw.
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.replace(R.id.content_frame, fragment);
		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();
	}


	@Override
	public void update(Observable observable, Object data) {
		// The two string keys and the Integer 8 all reload the content; equals(8) matches only an
		// Integer payload.
		if (data.equals("login_success")) {
			refresh();
		}else if (data.equals("logout_succss")) {
			refresh();
		}else if (data.equals(8)) {
			refresh();
		}
	}

	@Override
	public void onResult(int flag, int state, Object params, String thirdData) {
		if (flag == 1) {
			refresh(); 
		}
	}

	public void setTabsVisible(boolean visible) {
		// Acts only inside FragmentTabsActivity and when nested in a parent fragment, which is
		// cast to FragmentFeedTabs to turn off its friend tip.
		if (getActivity() == null || !(getActivity() instanceof FragmentTabsActivity)) {
			return;
		}
		if (getParentFragment() != null) {
			FragmentFeedTabs fragment = (FragmentFeedTabs) getParentFragment();
			fragment.updateFriendTip(false);
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Clears the support Fragment's private child FragmentManager by reflection after detach,
		// so a later getChildFragmentManager call builds a new one; if the field is missing or
		// inaccessible, the exception is only logged.
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			Logger.logException(e);
		} catch (IllegalAccessException e) {
			Logger.logException(e);
		}
	}
}
