/*
 * Holds the four top-level home tabs: the feed tab strip, an attention page, a same-city page and
 * a live page, shown through the base class's pager and radio buttons. onViewCreated picks tab 1
 * as the starting tab, creates all four fragments once and styles the radio group; createFragment
 * then hands back those same instances by index. Tab changes report homepage stats. Login and
 * logout notifications, together with button clicks, move the pager and the checked button through
 * the shared currentTab.
 */
package com.yixia.girl.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.base.fragment.FragmentTabs;
import com.yixia.girl.ui.view.PagerTabNestRadioGroup;
import com.yixia.star.R;

import java.util.Observable;

import unnamed.AdverStatsHelper;
import unnamed.FindClickListener;
import unnamed.FriendClickListener;
import unnamed.PrefsHelper;

public class FragmentHompageTabs extends FragmentTabs {

    private FragmentFeedTabs feedFragment;
    private FragmentAttentionBase attentionFragment;
    private Fragment sameCityFragment;
    private FragmentLive liveFragment;
    private int currentTab;
    private ImageView searchButton;
    private ImageView addFriendButton;
    private ImageView friendTipView;

    @Override
    public Fragment createFragment(int index) {
        Object fragment = null;
        switch(index) {
            case 0:
                AdverStatsHelper.sendHomepageTabClick(this.getActivity(), "Home_Feed");
                fragment = this.feedFragment;
                break;
            case 1:
                AdverStatsHelper.sendHomepageTabClick(this.getActivity(), "Home_Find");
                fragment = this.attentionFragment;
                break;
            case 2:
                AdverStatsHelper.sendHomepageTabClick(this.getActivity(), "Home_SameCity");
                fragment = this.sameCityFragment;
                break;
            case 3:
                fragment = this.liveFragment;
        }

        return (Fragment)fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_homepage_tabs, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Set before super.onViewCreated, so the value is already 1 when the base setup runs.
        this.initialTab = 1;
        super.onViewCreated(view, savedInstanceState);
        this.feedFragment = new FragmentFeedTabs();
        this.sameCityFragment = new FragmentSameCity();
        this.attentionFragment = new FragmentAttentionBase();
        this.liveFragment = new FragmentLive();
        ((PagerTabNestRadioGroup)this.radioGroup).setLineColor(this.getResources().getColor(R.color.yellow));
        ((PagerTabNestRadioGroup)this.radioGroup).setPaddingBottom(0);
        ((PagerTabNestRadioGroup)this.radioGroup).setLineWidth(0);
        this.searchButton = (ImageView)view.findViewById(R.id.search);
        this.addFriendButton = (ImageView)view.findViewById(R.id.add_friend);
        this.addFriendButton.setOnClickListener(this.addFriendClickListener);
        this.friendTipView = (ImageView)view.findViewById(R.id.friend_tip);
        this.searchButton.setOnClickListener(this.searchClickListener);

        // The live tab button is made visible only when the open_live preference is true;
        // otherwise it keeps whatever visibility the layout gives it.
        boolean liveOpen = PrefsHelper.getDefaultBoolean("open_live", false);
        if(liveOpen){
            this.tabButtons[3].setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getTabCount() {
        // Must agree with the length of getTabIds and with the cases in createFragment.
        return 4;
    }

    @Override
    public void onTabSelected(int tabIndex) {
        // Only tabs 0 and 2 are reported here; tabs 1 and 3 send nothing.
        switch (tabIndex) {
            case 0:
                AdverStatsHelper.sendHomepageTabClick(getActivity(), "Home_Feed");
                break;
            case 2:
                AdverStatsHelper.sendHomepageTabClick(getActivity(), "Home_SameCity");
                break;
            default:
                break;
        }
    }

    private View.OnClickListener addFriendClickListener = new FriendClickListener(this);
    private View.OnClickListener searchClickListener = new FindClickListener(this);

    @Override
    public int[] getTabIds() {
        // Button ids in tab order, so index i here is tab i.
        return new int[]{R.id.radio_button0, R.id.radio_button1, R.id.radio_button2, R.id.radio_button3};
    }

    @Override
    public void update(Observable observable, Object data) {
        if(data.equals("logout_succss")) {
            this.currentTab = 0;
            this.viewPager.setCurrentItem(this.currentTab);
            this.tabButtons[this.currentTab].setChecked(true);
        } else if(data.equals("login_success") && this.currentTab >= 0) {
            this.viewPager.setCurrentItem(this.currentTab);
            this.tabButtons[this.currentTab].setChecked(true);
        }

    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        int tabIndex = ((Integer)view.getTag()).intValue();
        if(tabIndex < this.getTabCount()) {
            this.currentTab = tabIndex;
            this.viewPager.setCurrentItem(this.currentTab);
            this.tabButtons[this.currentTab].setChecked(true);
        }

        super.onClick(view);
    }

}
