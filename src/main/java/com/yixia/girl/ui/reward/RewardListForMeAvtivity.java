/*
 * Shows the signed-in user's own rewards in two swipeable tabs: rewards they started and rewards
 * they joined. initViews fills titles and fragments in matching order, and initPager then attaches
 * a pager adapter and hands this activity to the tab strip as its data source. The adapter and the
 * strip both read those two lists by position, so their indices must stay aligned. Selecting a tab
 * calls refreshPage, which asks that tab's fragment to load its data once. Tapping the title bar's
 * right-hand text opens RedEnvelopeActivity.
 */
package com.yixia.girl.ui.reward;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.base.BaseActivity;
import com.yixia.girl.ui.my.RedEnvelopeActivity;
import com.yixia.girl.ui.record.view.PagerSlidingTabStrip2;
import com.yixia.girl.ui.reward.fragment.FragmentRewardListParticipate;
import com.yixia.girl.ui.reward.fragment.FragmentRewardListSponsor;
import com.yixia.star.R;

import java.util.ArrayList;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class RewardListForMeAvtivity extends BaseActivity implements View.OnClickListener,
        PagerSlidingTabStrip2.PagerSlidingTabStripInterface {

    private ViewPager viewPager;
    private PagerSlidingTabStrip2 tabStrip;
    /**
     * Kept index-aligned with titles. The adapter overwrites each slot with the instance the
     * FragmentManager actually attaches, so refreshPage reaches the live fragment.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private ArrayList<String> titles = new ArrayList<String>();
    private RewardListPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewardlistforme);
        // initViews must run first: initPager uses the viewPager and tabStrip found there, and the
        // adapter counts the titles it adds.
        initViews();
        initPager();
    }

    private void initViews() {
        titleText.setText(R.string.reward_list_title);
        tabStrip = (PagerSlidingTabStrip2) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        titleRightTextView.setOnClickListener(this);
        int sponsorNum = VideoApplication.getUserInfo().rewardRaiseCount;
        int participateNum = VideoApplication.getUserInfo().rewardJoinCount;
        titles.add(getString(R.string.reward_my_sponsor));
        titles.add(getString(R.string.reward_my_participate));
        fragments.add(new FragmentRewardListSponsor());
        fragments.add(new FragmentRewardListParticipate());
        onViewsReady();
    }

    private void initPager() {
        pagerAdapter = new RewardListPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setVisibility(View.VISIBLE);
        tabStrip.setPagerSlidingTabStripInterface(this);
        tabStrip.setViewPager(viewPager);
    }

    /**
     * 页面刷新
     */
    public void refreshPage(int index) {
        // An index past the end, such as 2 with two fragments, is ignored. Because the list holds
        // plain Fragment, the type check picks which loadDataOnce to call.
        if (fragments != null && fragments.size() > index) {
            Fragment f = fragments.get(index);
            if (f instanceof FragmentRewardListSponsor) {
                ((FragmentRewardListSponsor) f).loadDataOnce();
            } else if (f instanceof FragmentRewardListParticipate) {
                ((FragmentRewardListParticipate) f).loadDataOnce();
            }
        }
    }


    @Override
    public boolean useTabIcons() {
        return false;
    }

    @Override
    public String getTabTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getTabIcon(int position) {
        return 0;
    }

    @Override
    public void onTabSelected(int position) {
        refreshPage(position);
    }

    @Override
    public int getTabCount() {
        // Two tabs here, one per title added in initViews.
        return titles.size();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.titleRightTextView:
                Intent intent = new Intent(this, RedEnvelopeActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Inner class, so it reads the activity's titles and fragments lists directly rather than its
     * own copies.
     */
    public class RewardListPagerAdapter extends FragmentPagerAdapter {
        public RewardListPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a restore, the FragmentManager can hand back an existing fragment instead of
            // the one from getItem. Storing the returned instance keeps refreshPage pointed at the
            // fragment actually on screen.
            Fragment f = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, f);
            return f;
        }

        /**
         * The superclass detach is not called, so pages scrolled off screen stay attached to the
         * FragmentManager.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

}
