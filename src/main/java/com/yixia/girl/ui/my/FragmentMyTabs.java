/*
 * Hosts the logged-in user's own tab: a title bar with a settings icon and a draft-box button, a
 * draft counter and a one-page pager holding the user's video list. The pager is built only once a
 * non-empty suid is known, either from the arguments or from a login event received through
 * update. update also reacts to logout and to draft changes. The draft count is refreshed on every
 * resume. Draft-box opening, whether from a tap or from the openDraft argument in onStart, goes
 * through openDraftBox, which needs the fragment attached and the user logged in.
 */
package com.yixia.girl.ui.my;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.base.fragment.FragmentBase;
import com.yixia.girl.ui.setting.SettingActivity;
import com.yixia.girl.ui.upload.DraftActivity;
import com.yixia.girl.ui.view.ContainerViewPager;
import com.yixia.star.R;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Observable;

import android.support.v4.app.FragmentManager;
import unnamed.FragmentMyTabsReceiver;
import android.support.v4.app.FragmentPagerAdapter;
import unnamed.StringUtils;
import unnamed.Logger;
import unnamed.CachedVideo;
import unnamed.ResultCallback;
import unnamed.VideoDbHelper;

public class FragmentMyTabs extends FragmentBase implements View.OnClickListener,
		ResultCallback {
	private String suid;
	private String nick;
	private View noLoginView;
	private View loadingView;
	private ImageView settingIcon;
	private TextView draftCountView;
	private ContainerViewPager viewPager;
	private MyTabsPagerAdapter pagerAdapter;
	private FragmentMyVideo myVideoFragment;
	private ImageView settingRedDot;
	private boolean draftOpened = false;

	private String weiboIcon;

	/**
	 * Created with this fragment. onDestroy unregisters it from the application context.
	 */
	BroadcastReceiver broadcastReceiver = new FragmentMyTabsReceiver(this);

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		noLoginView = view.findViewById(R.id.no_login);
		noLoginView.findViewById(R.id.login).setOnClickListener(this);
		draftCountView = (TextView) view.findViewById(R.id.draft_count);
		loadingView = view.findViewById(R.id.loading);
		viewPager = (ContainerViewPager) view.findViewById(R.id.viewpager);
		if (getArguments() != null) {
			suid = getArguments().getString("suid");
			nick = getArguments().getString("nick");
			weiboIcon = getArguments().getString("weiboIcon");
			initTitleBar(view);
			initIfLoggedIn();
		}

	}

	private void initIfLoggedIn() {
		if (StringUtils.isNotEmpty(suid)) {
			loadingView.setVisibility(View.GONE);
			initViewPager();
		}
	}

	/**
	 * Counts the locally stored videos with the given status; a null query result counts as 0.
	 */
	public int getDraftCount(int draftStatus) {
		List<CachedVideo> cachedVideos = VideoDbHelper
				.queryVideosByStatus(draftStatus);
		return cachedVideos != null ? cachedVideos.size() : 0;
	}

	/**
	 * When logged out, the counter is hidden and the title-bar draft button is recoloured. When
	 * logged in, a count of 1 or more is shown as text (for example 3 becomes "3") and 0 hides the
	 * counter. The null check covers calls that come before onViewCreated.
	 */
	public void updateDraftCount(int draftStatus) {
		if (!VideoApplication.isLoggedIn()) {
			draftCountView.setVisibility(View.GONE);
			titleRightTextView.setTextColor(getActivity().getResources()
					.getColor(R.color.button_black_background));
			return;
		}
		if (draftCountView != null) {
			int count = getDraftCount(draftStatus);
			if (count >= 1) {
				draftCountView.setVisibility(View.VISIBLE);
				draftCountView.setText(count + "");
			} else {
				draftCountView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Shows the settings red dot while the app-wide exitingFlag is set, otherwise hides it.
	 * settingRedDot is never assigned in this class, so the null checks keep this from throwing;
	 * the text colour change still runs.
	 */
	public void updateSettingBadge() {
		if (VideoApplication.exitingFlag) {
			if (settingRedDot != null)
				settingRedDot.setVisibility(View.VISIBLE);
			titleRightTextView.setTextColor(getActivity().getResources()
					.getColor(R.color.button_black_background));
		} else {
			if (settingRedDot != null)
				settingRedDot.setVisibility(View.GONE);
		}
	}

	/**
	 * Uses the inherited title views. updateSettingBadge is called here, so those views must
	 * already be bound when this runs.
	 */
	private void initTitleBar(View view) {
		titleLayout = view.findViewById(R.id.my_title_layout);
		settingIcon = (ImageView) titleLayout.findViewById(R.id.titleLeft);
		settingIcon.setOnClickListener(this);
		updateSettingBadge();
		settingIcon.setImageResource(R.drawable.setting_selector);
		titleTextView.setText(R.string.bottom_my);
		titleRightTextView.setVisibility(View.VISIBLE);
		titleRightTextView.setText(R.string.draft_box);
		titleRightTextView.setTextColor(getResources().getColor(
				R.color.title_txt_color));
		titleRightTextView.setOnClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.my_tabs, null);
		return view;
	}

	private void initViewPager() {
		viewPager.setOffscreenPageLimit(3);
		pagerAdapter = new MyTabsPagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
	}

	/**
	 * Clears Fragment's private mChildFragmentManager through reflection after detaching, so the
	 * detached fragment no longer holds its old child manager. If the field is absent or
	 * inaccessible, the error is only logged and detaching goes on.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			Logger.error(e);
		} catch (IllegalAccessException e) {
			Logger.error(e);
		}
	}

	/**
	 * Only position 0 exists (getCount returns 1); it always returns the same cached video page.
	 */
	private Fragment createPageFragment(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			if (myVideoFragment == null) {
				myVideoFragment = new FragmentMyVideo();
				setFragmentArgs(myVideoFragment, position);
			}
			fragment = myVideoFragment;
			break;
		}
		return fragment;
	}

	private void setFragmentArgs(Fragment fragment, int position) {
		Bundle args = new Bundle();
		args.putInt("position", position);
		args.putString("suid", suid);
		args.putBoolean("isMyTab", true); // 判断是否是在"MY"的TAB页
		fragment.setArguments(args);
	}

	@Override
	public void onDestroy() {
		suid = null;
		nick = null;
		loadingView = null;
		viewPager = null;
		pagerAdapter = null;
		// unregisterReceiver throws IllegalArgumentException when the receiver was never
		// registered; that case is logged so destruction still reaches super.onDestroy.
		try {
			getActivity().getApplicationContext()
					.unregisterReceiver(broadcastReceiver);
		} catch (IllegalArgumentException e) {
			Logger.error(e);
		}
		super.onDestroy();
	}

	class MyTabsPagerAdapter extends FragmentPagerAdapter {

		public MyTabsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return createPageFragment(position);
		}

		@Override
		public int getCount() {
			return 1;
		}
	}

	/* 已添加且已登录时打开草稿箱 */
	public void openDraftBox() {
		if (getActivity() == null) {
			return;
		}

		if (!isAdded()) {
			return;
		}

		// Logged-out taps do nothing here; logging in is reached through the no-login view's
		// button instead.
		if (VideoApplication.isLoggedIn()) {
			startActivity(new Intent(getActivity(), DraftActivity.class));
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.titleLeft:
			if (settingRedDot != null)
				settingRedDot.setVisibility(View.GONE);
			startActivity(new Intent(getActivity(), SettingActivity.class));
			getActivity().overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.titleRightTextView:
			openDraftBox();
			break;
		// Assumes the host activity is a FragmentTabsActivity; any other host would fail the cast.
		case R.id.login:
			((FragmentTabsActivity) getActivity()).startLoginForResult();
			break;
		}
	}

	@Override
	public void onResult(int action, int resultCode, Object data, String message) {

	}

	/**
	 * On a login event it takes the new suid, shows the pager and builds it through
	 * initIfLoggedIn. Logout hides the pager and loading view. An Integer 7 refreshes the draft
	 * count for status 2. Other values are ignored.
	 */
	@Override
	public void update(Observable observable, Object data) {
		if (data != null) {
			if (data.equals("login_success")) {
				suid = VideoApplication.getSuid();
				viewPager.setVisibility(View.VISIBLE);
				titleRightTextView.setTextColor(getActivity().getResources()
						.getColor(R.color.text_color_selector));
				initIfLoggedIn();
			} else if (data.equals("logout_succss")) {
				viewPager.setVisibility(View.GONE);
				loadingView.setVisibility(View.GONE);
			} else if (data.equals(7)) {
				updateDraftCount(2);
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		updateDraftCount(2);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (getArguments() != null) {
			if (getArguments().getBoolean("openDraft")) {
				if (!draftOpened) {
					draftOpened = true;
					openDraftBox();
				}
			}
		}
	}
}
