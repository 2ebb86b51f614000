/*
 * Tab host fragment that connects a row of RadioButtons to a ViewPager whose pages the subclass
 * creates through createFragment. onViewCreated finds the pager and the radio group, binds each
 * button to its index, then sets the page listener, the offscreen limit, the adapter and the
 * initial tab, and links the PagerTabNestRadioGroup to the pager. A click on a button moves the
 * pager to that button's index. The `stopped` flag follows the fragment's life, and onDetach
 * clears the child fragment manager field by reflection.
 */
package com.yixia.girl.ui.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.view.PagerTabNestRadioGroup;

import java.lang.reflect.Field;

import unnamed.Logger;
import unnamed.TabsPagerAdapter;
import unnamed.TabsPageChangeListener;

public abstract class FragmentTabs extends FragmentBase implements View.OnClickListener{

    public ViewPager viewPager;

    public RadioButton[] tabButtons;

    public ViewGroup radioGroup;

    protected ImageView newMessageTips;

    /**
     * False from view creation until onDestroy. Others read it through the static isStopped.
     */
    private volatile boolean stopped;

    public abstract int getTabCount();

    public abstract int[] getTabIds();

    public abstract Fragment createFragment(int position);

    public int pageLimit = 3;

    public int initialTab = 0;

    public ViewPager.SimpleOnPageChangeListener pageChangeListener = new TabsPageChangeListener(this);

    public abstract void onTabSelected(int position);

    public static boolean isStopped(FragmentTabs fragment) {
        return fragment.stopped;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        stopped = false;

        viewPager = (ViewPager) view.findViewById(com.yixia.star.R.id.viewpager);
        radioGroup = (ViewGroup) view.findViewById(com.yixia.star.R.id.main_radio);

        // If getTabIds returns null, none of the pager wiring below happens and the pager gets no
        // adapter.
        if (bindTabs(view, getTabIds())) {
            newMessageTips = (ImageView) view
                    .findViewById(com.yixia.star.R.id.new_message_tips);
            viewPager.setOnPageChangeListener(pageChangeListener);
            viewPager.setOffscreenPageLimit(pageLimit);
            setupAdapter();
            // This runs after setupAdapter because ViewPager ignores setCurrentItem while it has
            // no adapter.
            viewPager.setCurrentItem(initialTab);
            ((PagerTabNestRadioGroup) radioGroup).setViewPager(viewPager);
            ((PagerTabNestRadioGroup) radioGroup).setOnPageChangeListener(pageChangeListener);
        }
    }

    private boolean bindTabs(View view, int[] tabIds) {
        if (tabIds != null && view != null) {
            tabButtons = new RadioButton[tabIds.length];

            for (int i = 0; i < tabIds.length; ++i) {
                tabButtons[i] = (RadioButton) view.findViewById(tabIds[i]);
                // The tag stores the button's index, and onClick reads it back to choose the page.
                tabButtons[i].setTag(i);
                tabButtons[i].setOnClickListener(this);
            }

            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        int index = (Integer) v.getTag();
        // Indices at or beyond getTabCount are ignored, so extra buttons do not change the page.
        if (index < getTabCount()) {
            viewPager.setCurrentItem(index);
        }
    }

    protected void setupAdapter() {
        if (viewPager != null) {

            viewPager.setAdapter(new TabsPagerAdapter(this,
                    getChildFragmentManager()));

        }
    }

    @Override
    public void onDestroy() {
        stopped = true;
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // clears the support Fragment's private field "E" through reflection
        try {
            // This sets the support Fragment's mChildFragmentManager to null after detach. If the
            // field is not found or cannot be set, the exception is logged and the detach still
            // completes.
            Field localField = Fragment.class.getDeclaredField("mChildFragmentManager");
            localField.setAccessible(true);
            localField.set(this, null);
        } catch (NoSuchFieldException e) {
            Logger.log(e);
        } catch (IllegalAccessException e) {
            Logger.log(e);
        }
    }

}
