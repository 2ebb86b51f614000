/*
 * Builds, in code, a two-tab header above a ViewPager whose pages come from MessagePagerAdapter
 * over the child fragment manager. Each tab stores its index as a tag, so a click both moves the
 * pager and recolors the tabs through selectTab; a page-change listener is also attached to the
 * pager. Static accessors let other classes read and store the attention and messages child
 * fragments and ask whether this fragment is resumed.
 */
package com.yixia.girl.ui.message;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.base.fragment.FragmentBase;
import com.yixia.star.R;

import unnamed.DensityUtils;
import unnamed.MessagePageChangeListener;
import unnamed.MessagePagerAdapter;

public class FragmentMessag extends FragmentBase implements View.OnClickListener {
    private FragmentMessageAttention attentionFragment;
    private FragmentMessages messagesFragment;
    private ViewPager viewPager;
    private TextView[] tabs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tabBar = new LinearLayout(getActivity());
        tabBar.setOrientation(LinearLayout.HORIZONTAL);
        int pad = DensityUtils.dipToPx(getActivity(), 12);
        String[] titles = new String[] { "关注", "消息" };
        tabs = new TextView[titles.length];
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getActivity());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, pad, pad, pad);
            tab.setTag(i);
            tab.setOnClickListener(this);
            tabs[i] = tab;
            // Zero width with weight 1 splits the bar equally between the tabs.
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(tabBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        viewPager = new ViewPager(getActivity());
        // The pager is created in code, so it needs an explicit id; fragment-based pager adapters
        // attach their pages by the container's id.
        viewPager.setId(R.id.viewpager);
        // Zero height with weight 1 lets the pager fill all the height left below the tab bar.
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager.setAdapter(new MessagePagerAdapter(this, getChildFragmentManager()));
        viewPager.addOnPageChangeListener(new MessagePageChangeListener(this));
        // Highlights the first tab to match the pager's initial page 0.
        selectTab(0);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The tag is the Integer index set when the tab was built, so position is 0 or 1.
        int position = (Integer) v.getTag();
        viewPager.setCurrentItem(position);
        selectTab(position);
    }

    /**
     * Marks only the tab at position as selected and colors it yellow, with the others gray; a
     * position outside 0..1 deselects every tab. Returns early while the tabs have not been built,
     * as before onCreateView.
     */
    public void selectTab(int position) {
        if (tabs == null) {
            return;
        }
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
            tabs[i].setTextColor(getResources().getColor(i == position ? R.color.yellow : R.color.text_gray));
        }
    }

    public static FragmentBase getAttentionFragment(FragmentMessag messag) {
        return messag.attentionFragment;
    }

    public static void setAttentionFragment(FragmentMessag messag, FragmentMessageAttention fragment) {
        messag.attentionFragment = fragment;
    }

    public static FragmentBase getMessagesFragment(FragmentMessag messag) {
        return messag.messagesFragment;
    }

    public static void setMessagesFragment(FragmentMessag messag, FragmentMessages fragment) {
        messag.messagesFragment = fragment;
    }

    public static boolean isResumed(FragmentMessag messag) {
        return messag.isResumed();
    }
}
