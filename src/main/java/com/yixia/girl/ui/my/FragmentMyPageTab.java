/*
 * Shows a user's page as a swipeable pager of three child pages (videos, forwards, topics) for the
 * user id passed in the arguments, under a transparent title bar whose left button closes the
 * host. onViewCreated reads suid, nick, weiboIcon and focusWhich from the arguments, sets up the
 * title bar and builds the pager only when suid is non-empty, opening on page focusWhich. Each
 * page is created lazily when the adapter asks for it, cached in a field, and given position, suid
 * and isMyTab as arguments. Child pages push loaded profile data in through applyUserInfo and read
 * it back through getUserInfo. When the shown user is the logged-in one, that data is merged into
 * the app-wide user object and written to preferences.
 */
package com.yixia.girl.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.base.fragment.FragmentBase;
import com.yixia.girl.ui.view.ContainerViewPager;
import com.yixia.star.R;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import unnamed.StringUtils;
import unnamed.SessionHelper;
import unnamed.User;

public class FragmentMyPageTab extends FragmentBase implements View.OnClickListener {
	private ContainerViewPager viewPager;
	private MyPageTabPagerAdapter pagerAdapter;
	private String suid;
	/**
	 * Cached page fragments, created on first request. They let this fragment reach a page
	 * directly, as onActivityResult does with the video page.
	 */
	private FragmentMyVideo myVideoFragment;
	private FragmentOtherForwardAndVideo otherForwardFragment;
	public FragmentTopic topicFragment;
	private View loadingView;
	/**
	 * Profile last passed to applyUserInfo. For the logged-in user it is replaced by the app-wide
	 * user object, so both refer to the same instance.
	 */
	private User userInfo;
	private String nick;
	private String weiboIcon;
	public View titleLayout2;
	private View titleLeftView;
	public TextView titleText;
	public View titleLine;

	int focusWhich; // 哪个Tab，0为视频tab 1为转TAB

	/**
	 * Views must be looked up before showTabsIfSelf runs, because it hides loadingView and fills
	 * viewPager. Without arguments neither the title bar nor the pager is set up, and the loading
	 * view stays as inflated.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadingView = view.findViewById(R.id.loading);
		viewPager = (ContainerViewPager) view.findViewById(R.id.viewpager);
		if (getArguments() != null) {
			suid = getArguments().getString("suid");
			nick = getArguments().getString("nick");
			weiboIcon = getArguments().getString("weiboIcon");
			focusWhich = getArguments().getInt("focusWhich");
			initTitleBar(view);

			showTabsIfSelf();
		}
	}

	/**
	 * An empty or null suid leaves the loading view showing and creates no adapter, so no child
	 * page is ever created.
	 */
	private void showTabsIfSelf() {
		if (StringUtils.isNotEmpty(suid)) {
			loadingView.setVisibility(View.GONE);
			initViewPager(focusWhich);
		}
	}

	private void initTitleBar(View view) {
		titleLayout2 = view.findViewById(R.id.my_title_layout);
		titleLeftView = titleLayout2.findViewById(R.id.titleLeft);
		titleText = (TextView) titleLayout2.findViewById(R.id.titleText);
		titleLine = titleLayout2.findViewById(R.id.title_line);
		// The background is made transparent so the page content shows behind the title bar;
		// FragmentMyVideo later restyles these views while scrolling.
		titleLayout2
				.setBackgroundColor(getResources().getColor(R.color.transparent));
		titleLeftView.setOnClickListener(this);
		titleText.setVisibility(View.VISIBLE);
		titleText.setTextColor(getResources().getColor(R.color.title_txt_color));
		titleText.setText(R.string.my_page);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.my_tabs, null);
		return view;
	}

	/**
	 * Called by the video page after each load. For any user it keeps the given profile. For the
	 * logged-in user it copies the fields into the app-wide user object, which getUserInfo then
	 * returns, and persists them under the USERINFO preference group.
	 */
	@SuppressWarnings("deprecation")
	protected void applyUserInfo(User userInfo) {
		this.userInfo = userInfo;
		if (isSelf()) {
			VideoApplication.getUserInfo().nick = userInfo.nick;
			VideoApplication.getUserInfo().gender = userInfo.gender;
			VideoApplication.getUserInfo().desc = userInfo.desc;
			VideoApplication.getUserInfo().icon = userInfo.icon;
			VideoApplication.getUserInfo().oldIcon = userInfo.oldIcon;
			VideoApplication.getUserInfo().topicCount = userInfo.topicCount;
			VideoApplication.getUserInfo().gold = userInfo.gold;
			VideoApplication.getUserInfo().topicCount = userInfo.topicCount;
			VideoApplication.getUserInfo().followTopicCount = userInfo.followTopicCount;
			VideoApplication.getUserInfo().fansCount = userInfo.fansCount;
			VideoApplication.getUserInfo().followCount = userInfo.followCount;
			VideoApplication.getUserInfo().forwardCount = userInfo.forwardCount;
			VideoApplication.getUserInfo().likedVideo = userInfo.likedVideo;
			VideoApplication.getUserInfo().mediaTotal = userInfo.mediaTotal;
			VideoApplication.getUserInfo().talentV = userInfo.talentV;
			VideoApplication.getUserInfo().talentName = userInfo.talentName;
			VideoApplication.getUserInfo().verifyReason = userInfo.verifyReason;
			VideoApplication.getUserInfo().goldOpen = userInfo.goldOpen;

			// Reads the stored VMOVEOPEN flag, with the new value as the fallback. Only when the
			// stored or fallback result is false is the new value copied in; once true is stored,
			// the app-wide value is left as it was.
			boolean tmpVmoveOpen = SessionHelper.getBooleanPrefWithDefault(
					getActivity(), User.FieldKey.USERINFO.toString(),
					User.FieldKey.VMOVEOPEN.toString(), userInfo.vmoveOpen);
			if (!tmpVmoveOpen) {
				VideoApplication.getUserInfo().vmoveOpen = userInfo.vmoveOpen;
			}
			// From here on this fragment holds the shared object, so the preference writes below
			// and later getUserInfo calls see the merged values.
			this.userInfo = VideoApplication.getUserInfo();
			SessionHelper.putStringPref(getActivity(),
					User.FieldKey.USERINFO.toString(),
					User.FieldKey.ICON_YIXIA.toString(),
					VideoApplication.getUserInfo().icon);
			SessionHelper.putStringPref(getActivity(),
					User.FieldKey.USERINFO.toString(),
					User.FieldKey.ICON_BIG_YIXIA.toString(),
					VideoApplication.getUserInfo().oldIcon);
			SessionHelper.putStringPref(getActivity(),
					User.FieldKey.USERINFO.toString(),
					User.FieldKey.NICK_YIXIA.toString(),
					VideoApplication.getUserInfo().nick);
			SessionHelper.putIntPref(getActivity(),
					User.FieldKey.USERINFO.toString(),
					User.FieldKey.GENDER.toString(),
					VideoApplication.getUserInfo().gender);
			SessionHelper.putStringPref(getActivity(),
					User.FieldKey.USERINFO.toString(),
					User.FieldKey.USER_DESC.toString(),
					VideoApplication.getUserInfo().desc);
			SessionHelper.putIntPref(getActivity(),
					User.FieldKey.USERINFO.toString(),
					User.FieldKey.TOPIC_CNT.toString(),
					VideoApplication.getUserInfo().topicCount);
			SessionHelper.putIntPref(getActivity(),
					User.FieldKey.USERINFO.toString(),
					User.FieldKey.FANS_CNT.toString(),
					VideoApplication.getUserInfo().fansCount);
			SessionHelper.putIntPref(getActivity(),
					User.FieldKey.USERINFO.toString(),
					User.FieldKey.FOLLOW_CNT.toString(),
					VideoApplication.getUserInfo().followCount);
			SessionHelper.putIntPref(getActivity(), User.FieldKey.USERINFO
					.toString(), User.FieldKey.LIKE_CNT.toString(),
					VideoApplication.getUserInfo().likedVideo);
			SessionHelper.putIntPref(getActivity(), User.FieldKey.USERINFO
					.toString(), User.FieldKey.FORWARD_CNT.toString(),
					VideoApplication.getUserInfo().forwardCount);

			SessionHelper.putIntPref(getActivity(), User.FieldKey.USERINFO
					.toString(), User.FieldKey.MEDIA_CNT.toString(),
					VideoApplication.getUserInfo().mediaTotal);
			SessionHelper
					.putStringPref(getActivity(), User.FieldKey.USERINFO
							.toString(),
							User.FieldKey.TALENT_NAME.toString(),
							VideoApplication.getUserInfo().talentName);

			SessionHelper.putIntPref(getActivity(), User.FieldKey.USERINFO
					.toString(), User.FieldKey.TALENT_V.toString(),
					VideoApplication.getUserInfo().talentV);
			SessionHelper.putStringPref(getActivity(),
					User.FieldKey.USERINFO.toString(),
					User.FieldKey.WEIBOREASON.toString(),
					VideoApplication.getUserInfo().verifyReason);
			SessionHelper.putBooleanPref(getActivity(),
					User.FieldKey.USERINFO.toString(),
							User.FieldKey.GOLDOPEN.toString(),
							VideoApplication
									.getUserInfo().goldOpen);
			SessionHelper.putBooleanPref(getActivity(),
					User.FieldKey.USERINFO.toString(),
							User.FieldKey.VMOVEOPEN.toString(),
							VideoApplication
									.getUserInfo().vmoveOpen);
			SessionHelper.putIntPref(getActivity(), User.FieldKey.USERINFO
					.toString(), User.FieldKey.TOPIC_CNT.toString(),
					VideoApplication.getUserInfo().topicCount);

			SessionHelper
					.putIntPref(getActivity(), User.FieldKey.USERINFO
							.toString(), User.FieldKey.FOLLOWTOPIC_CNT
							.toString(),
							VideoApplication
									.getUserInfo().followTopicCount);

		}
	}

	/**
	 * True only when suid is non-empty and equals the logged-in id; a null suid gives false
	 * instead of throwing.
	 */
	protected boolean isSelf() {
		return StringUtils.isNotEmpty(suid) ? suid.equals(VideoApplication
				.getSuid()) : false;
	}

	/**
	 * For another user this is null until the first applyUserInfo call.
	 */
	protected User getUserInfo() {
		return isSelf() ? VideoApplication.getUserInfo() : userInfo;

	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	/**
	 * With three pages, an offscreen limit of 3 keeps every page alive once created, so switching
	 * tabs does not rebuild them. setCurrentItem must follow setAdapter, because the pager has no
	 * pages to select before it.
	 */
	private void initViewPager(int focusWhich) {
		viewPager.setOffscreenPageLimit(3);
		pagerAdapter = new MyPageTabPagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(focusWhich);
	}

	/**
	 * Maps pager positions 0, 1 and 2 to the video, forward and topic pages. Any other position
	 * returns null, which getCount never requests since it reports 3.
	 */
	private Fragment createPageFragment(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = getMyVideoFragment(position);
			break;
		case 1:
			fragment = getOtherForwardFragment(position);
			break;
		case 2:
			fragment = getTopicFragment(position);
			break;
		}
		return fragment;
	}

	private Fragment getMyVideoFragment(int position) {
		if (myVideoFragment == null) {
			myVideoFragment = new FragmentMyVideo();
			setFragmentArgs(myVideoFragment, position);
		}
		return myVideoFragment;
	}

	private Fragment getOtherForwardFragment(int position) {
		if (otherForwardFragment == null) {
			otherForwardFragment = new FragmentOtherForwardAndVideo();
			setFragmentArgs(otherForwardFragment, position);
		}
		return otherForwardFragment;
	}

	private Fragment getTopicFragment(int position) {
		if (topicFragment == null) {
			topicFragment = new FragmentTopic();
			setFragmentArgs(topicFragment, position);
		}
		return topicFragment;
	}

	/**
	 * Each page gets its own Bundle holding the current suid. A page created after suid is cleared
	 * in onDestroy would receive null.
	 */
	private void setFragmentArgs(Fragment fragment, int position) {
		Bundle args = new Bundle();
		args.putInt("position", position);
		args.putString("suid", suid);
		args.putBoolean("isMyTab", true);
		fragment.setArguments(args);
	}

	/**
	 * References are dropped before super.onDestroy. The cached page fields are not cleared.
	 */
	@Override
	public void onDestroy() {
		suid = null;
		nick = null;
		loadingView = null;
		viewPager = null;
		pagerAdapter = null;
		super.onDestroy();
	}

	/**
	 * FragmentPagerAdapter asks getItem only for positions whose fragment is not already held by
	 * the child FragmentManager; the lazy fields above also keep a single instance per position.
	 */
	class MyPageTabPagerAdapter extends FragmentPagerAdapter {

		public MyPageTabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return createPageFragment(position);
		}

		@Override
		public int getCount() {
			return 3;
		}
	}

	/**
	 * Request code 101 is the one FragmentMyVideo uses to open video details. Result 102 for it
	 * makes the video page reset paging and reload, but only if that page has been created.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 101 && resultCode == 102 && myVideoFragment != null) {
			myVideoFragment.checkAvailable();
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.titleLeft:
			closeHost();
			break;
		default:
			break;
		}
	}

}
