/*
 * Lists rewards in three tabs, each backed by a FragmentRewardforSystem, with a button for
 * starting a new reward. initViews fills titles and fragments in the same order, and initPager
 * gives the adapter that same fragments list and wires the tab strip. Choosing a tab then calls
 * loadDataOnce on the fragment at that position. The start button passes through a login check and
 * then a per-user rules agreement. Once onAgree stores the flag, later taps skip the rules dialog
 * and open StartRewardActivity directly.
 */
package com.yixia.girl.ui.reward;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.base.BaseActivity;
import com.yixia.girl.ui.record.view.PagerSlidingTabStrip2;
import com.yixia.girl.ui.reward.fragment.FragmentRewardforSystem;
import com.yixia.star.R;

import java.util.ArrayList;

import unnamed.AdverStatsHelper;
import android.support.v4.app.FragmentManager;
import unnamed.PrefsHelper;
import android.support.v4.app.FragmentPagerAdapter;
import unnamed.SessionHelper;
import unnamed.RewardRulesDialog;

public class RewardforSystemAvtivity extends BaseActivity implements View.OnClickListener,
        RewardRulesDialog.RewardRulesListener, PagerSlidingTabStrip2.PagerSlidingTabStripInterface {

    private ViewPager viewPager;
    private PagerSlidingTabStrip2 tabStrip;
    private ArrayList<FragmentRewardforSystem> fragments = new ArrayList<FragmentRewardforSystem>();
    private ArrayList<String> titles = new ArrayList<String>();
    private RewardSystemPagerAdapter pagerAdapter;
    private LinearLayout startRewardButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewardlist);
        // Records a stats event each time the list screen is created.
        AdverStatsHelper.sendEvent(this, "Reward_rewardListEnter");
        initViews();
        initPager();
    }


    private void initViews() {
        titleText.setText(R.string.reward_list_title);
        tabStrip = (PagerSlidingTabStrip2) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        startRewardButton = (LinearLayout) findViewById(R.id.start_reward);
        startRewardButton.setOnClickListener(this);
        // Clearing titles keeps the tab count and adapter count at exactly three, matching the
        // three fragments added below.
        titles.clear();
        titles.add(getString(R.string.square_tab_hot));
        titles.add(getString(R.string.square_tab_news));
        titles.add(getString(R.string.reward_title));
        // Each fragment's first constructor argument equals its position in the list and its tab
        // index.
        fragments.add(new FragmentRewardforSystem(0, "1"));
        fragments.add(new FragmentRewardforSystem(1, "2"));
        fragments.add(new FragmentRewardforSystem(2, "3"));
        onViewsReady();
    }

    private void initPager() {
        // The adapter receives this same list object, so the instances it stores in
        // instantiateItem are the ones refreshPage later calls.
        pagerAdapter = new RewardSystemPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setVisibility(View.VISIBLE);
        tabStrip.setPagerSlidingTabStripInterface(this);
        tabStrip.setViewPager(viewPager);
    }

    /**
     * 页面刷新
     */
    public void refreshPage(int index) {
        // Positions outside the list are ignored instead of throwing.
        if (fragments != null && fragments.size() > index) {
            FragmentRewardforSystem f = fragments.get(index);
            f.loadDataOnce();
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
        return titles.size();
    }


    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.start_reward:
                // Continues only when the login check returns true.
                boolean flag = SessionHelper.requireLoginDefault(this);
                if (flag) {
                    // The agreement flag is stored per user id, so each account sees the rules
                    // dialog until that account agrees.
                    if (!PrefsHelper.getFlag(VideoApplication.getSuid())) {
                        String url = getResources().getString(R.string.login_text_register_agree_url);
                        // This activity is passed as the listener, so agreeing arrives in onAgree
                        // and cancelling in onCancel.
                        RewardRulesDialog webDialog = new RewardRulesDialog(this, this, url);
                        webDialog.setContentType(11);
                    } else {
                        Intent intent = new Intent(this, StartRewardActivity.class);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    public void onAgree() {
        // The flag is saved before navigating, so the next tap on the start button goes straight
        // to StartRewardActivity.
        PrefsHelper.setFlag(VideoApplication.getSuid());
        Intent intent = new Intent(this, StartRewardActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCancel() {

    }

    public class RewardSystemPagerAdapter extends FragmentPagerAdapter {
        /**
         * Same list object as the activity's fragments field; writes made here are visible to
         * refreshPage.
         */
        private ArrayList<FragmentRewardforSystem> fragments2;

        public RewardSystemPagerAdapter(FragmentManager fm, ArrayList<FragmentRewardforSystem> fragments) {
            super(fm);
            fragments2 = fragments;
        }

        @Override
        public int getCount() {
            // The count comes from titles while items come from fragments2. Both hold three
            // entries, and they must stay equal in length.
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments2.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Records the instance the FragmentManager actually uses, which can be a restored
            // fragment rather than the one from getItem.
            Object item = super.instantiateItem(container, position);
            fragments2.set(position, (FragmentRewardforSystem) item);
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

    }

}
