/*
 * Hosts another user's profile as a three-page pager: pages 0 and 1 are
 * FragmentOtherForwardAndVideo tabs and page 2 is a FragmentTopic, each created once with
 * position, suid and isMyTab false. With a suid argument, the pager is built at once. With only a
 * nick, fetchUserInfo runs FragmentOtherPageLoadRunnable on a new thread. TabHandler, created on
 * the view thread in onViewCreated, then handles message 0 by taking the found suid and building
 * the pager, or message 1 by showing the invite layout. Child tabs store the profile owner in
 * refreshHelper, updateTopicHeader binds the title-right relation button to it, and onResult
 * restyles that button after a relation action.
 */
package com.yixia.girl.ui.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.base.fragment.FragmentBase;
import com.yixia.girl.ui.view.ContainerViewPager;
import com.yixia.star.R;

import java.lang.reflect.Field;

import unnamed.DensityUtils;
import android.support.v4.app.FragmentManager;
import unnamed.FragmentOtherPageLoadRunnable;
import android.support.v4.app.FragmentPagerAdapter;
import unnamed.Logger;
import unnamed.RelationButtonBinder;
import unnamed.RelationGroup;
import unnamed.ResultCallback;
import unnamed.StringUtils;
import unnamed.User;

public class FragmentOtherPageTab extends FragmentBase implements
        View.OnClickListener, ResultCallback {

    private FragmentOtherForwardAndVideo forwardFragment;
    private FragmentOtherForwardAndVideo videoFragment;
    public FragmentTopic topicFragment;

    private View loadingView, inviteLayout;
    private ContainerViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private String suid;
    private String nick;
    private TabHandler handler;
    /**
     * Set by the child tabs from their loadData; read by getRefreshHelper and updateTopicHeader.
     */
    private User refreshHelper; //可刷新的实体

    /**
     * Public so FragmentOtherForwardAndVideo.onScroll can pass these views to its header's
     * sticky-title update.
     */
    public View titleLayout3;
    public TextView titleText;
    public View titleLine;

    private TextView backButton;


    /**
     * Returns the fragment's handler, which is null before onViewCreated and after onDestroyView.
     */
    public static TabHandler getHandler(FragmentOtherPageTab fragment) {
        return fragment.handler;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        handler = new TabHandler();
        inviteLayout = view.findViewById(R.id.invite_layout);
        loadingView = view.findViewById(R.id.loading);
        viewPager = (ContainerViewPager) view.findViewById(R.id.viewpager);
        // Without arguments, neither the title bar nor the pager is set up.
        if (getArguments() != null) {
            suid = getArguments().getString("suid");
            nick = getArguments().getString("nick");
            initTitleBar(view);
            initContent();
        }
    }

    private void initContent() {
        // suid takes priority over nick; with neither, the views keep their layout state and
        // nothing is loaded.
        if (StringUtils.isNotEmpty(suid)) {
            loadingView.setVisibility(View.GONE);
            setupViewPager();
        } else if (StringUtils.isNotEmpty(nick)) {
            viewPager.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            fetchUserInfo(nick);
        }
    }

    protected void setRefreshHelper(User user) {
        refreshHelper = user;
    }

    private void initTitleBar(View view) {
        titleLayout3 = view.findViewById(R.id.my_title_layout);
        backButton = (TextView) titleLayout3.findViewById(R.id.titleLeft);
        titleText = (TextView) titleLayout3.findViewById(R.id.titleText);
        titleLine = titleLayout3.findViewById(R.id.title_line);
        titleLayout3.setBackgroundColor(getResources().getColor(R.color.transparent));
        backButton.setOnClickListener(this);
        titleText.setVisibility(View.VISIBLE);
        titleText.setTextColor(getResources().getColor(R.color.title_txt_color));
        titleText.setText(R.string.my_page);

    }

    /**
     * Runs when the lookup fails: clears the title text and its drawables and keeps the back
     * button visible and wired to onClick.
     */
    private void resetTitle() {
        if (titleText != null) {
            titleText.setText("");
            titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);

        }
        if (backButton != null) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(FragmentOtherPageTab.this);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not resolved against the
        // container.
        return LayoutInflater.from(getActivity()).inflate(
                R.layout.my_page_tabs, null);

    }


    public void updateTopicHeader() {
        // Returns early until a profile owner is known; the relation button needs a user to bind.
        if (getActivity() == null || refreshHelper == null) {
            return;
        }
        titleRightTextView.setText("");
        titleRightTextView.setTextSize(14);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleRightTextView.getLayoutParams();
        // Gives the relation button a 15dp right margin, converted to pixels for this screen.
        params.setMargins(0, 0, DensityUtils.dipToPx(getActivity(), 15), 0);
        RelationButtonBinder.bindUserRelation(getActivity(), this, titleRightTextView, refreshHelper);

    }


    public void fetchUserInfo(String nick) {
        FragmentOtherPageLoadRunnable runnable = new FragmentOtherPageLoadRunnable(this, nick);
        // The lookup runs on a plain thread, so its result has to come back through TabHandler
        // before any view is touched.
        new Thread(runnable).start();
    }

    protected boolean isSelf() {
        return StringUtils.isNotEmpty(suid) ? suid
                .equals(VideoApplication.getSuid()) : false;
    }

    protected User getRefreshHelper() {
        // For the signed-in user's own profile, the app's cached user info is used instead of the
        // fetched owner.
        return isSelf() ? VideoApplication.getUserInfo() : refreshHelper;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    private void setupViewPager() {
        if (viewPager != null) {
            // A limit of 3 keeps all three pages alive, so each tab's loaded list survives swiping
            // between tabs.
            viewPager.setOffscreenPageLimit(3);
            pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clear Fragment's internal field "E" through reflection once detached
        try {
            // Reflection reaches the support Fragment's private child-manager field and sets it to
            // null after detach; if the field is absent or inaccessible, the exception is only
            // logged.
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            Logger.logException(e);
        } catch (IllegalAccessException e) {
            Logger.logException(e);
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only for pages its manager has not yet created;
     * createTabFragment additionally caches one fragment per index.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int index) {
            return createTabFragment(index);
        }

        @Override
        public int getCount() {
            return 3;
        }

    }

    /**
     * Returns null for any index outside 0 to 2, which getCount never produces.
     */
    private Fragment createTabFragment(int index) {
        Fragment fragment = null;
        switch (index) {
            case 0:
                if (forwardFragment == null) {
                    forwardFragment = new FragmentOtherForwardAndVideo();
                    initTabArguments(forwardFragment, index);

                }
                fragment = forwardFragment;
                break;
            case 1:
                if (videoFragment == null) {
                    videoFragment = new FragmentOtherForwardAndVideo();
                    initTabArguments(videoFragment, index);
                }
                fragment = videoFragment;
                break;
            case 2:
                if (topicFragment == null) {
                    topicFragment = new FragmentTopic();
                    initTabArguments(topicFragment, index);
                }
                fragment = topicFragment;
                break;
            default:
        }

        return fragment;
    }

    private void initTabArguments(Fragment fragment, int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", index);
        bundle.putString("suid", suid);
        // isMyTab is always false here, so every tab casts its parent to FragmentOtherPageTab.
        bundle.putBoolean("isMyTab", false);
        fragment.setArguments(bundle);
    }

    @Override
    public void onDestroyView() {
        // After teardown, TabHandler's null checks and setupViewPager's viewPager check keep a
        // late message from touching released views.
        suid = null;
        nick = null;
        handler = null;
        loadingView = null;
        viewPager = null;
        pagerAdapter = null;
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Only the back button is handled, and it closes the host.
        switch (v.getId()) {
            case R.id.titleLeft:
                closeHost();
                break;
        }
    }

    public class TabHandler extends Handler {
        TabHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    // A found user: its suid replaces the field when non-empty, then the pager is
                    // shown and built; even a null group still builds the pager with the existing
                    // suid.
                    case 0:
                        RelationGroup otherPage = (RelationGroup) msg.obj;
                        if (otherPage != null && otherPage.target != null
                                && StringUtils.isNotEmpty(otherPage.target.suid)) {
                            suid = otherPage.target.suid;
                        }
                        if (loadingView != null) {
                            loadingView.setVisibility(View.GONE);
                        }
                        if (viewPager != null) {
                            viewPager.setVisibility(View.VISIBLE);
                        }
                        setupViewPager();
                        break;
                    // The lookup failed: the loading view gives way to the invite layout, and the
                    // title is reset.
                    case 1:
                        if (loadingView != null) {
                            loadingView.setVisibility(View.GONE);
                        }
                        if (inviteLayout != null) {
                            inviteLayout.setVisibility(View.VISIBLE);
                        }
                        resetTitle();
                        break;
                }

            }
        }
    }

    @Override
    public void onResult(int actionId, int resultCode, Object bundle,
                         String relandId) {
        // Only action 1 on another user's page, with a non-null Integer result, restyles the
        // relation button; any other non-null bundle type would fail the cast.
        if (actionId == 1 && !isSelf() && bundle != null) {
            RelationButtonBinder.applyRelationStyle(getActivity(), titleRightTextView,
                    (Integer) bundle, relandId);
        }
    }

}
