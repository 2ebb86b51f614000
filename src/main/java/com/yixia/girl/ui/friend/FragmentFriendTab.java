/*
 * Hosts a three-tab friends screen, creating a recommendation, contact or new Weibo friend list
 * fragment for each tab. It adds title bar invite and back actions and a search box, and opens on
 * the second tab when the isFrom argument is 1. InviteDialog opens at the bottom with share
 * targets. Clicking any id other than btn_cancel tags the clicked view, forwards it to the
 * listener, then dismisses the dialog. After detaching, the support Fragment's private child
 * fragment manager field is cleared by reflection.
 */
package com.yixia.girl.ui.friend;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.base.fragment.FragmentPagePull;
import com.yixia.girl.ui.base.fragment.FragmentTabs;
import com.yixia.girl.ui.view.PagerTabNestRadioGroup;
import com.yixia.star.R;

import java.lang.reflect.Field;

import unnamed.FriendTabShareClickListener;
import unnamed.Logger;
import unnamed.ScreenUtils;
import unnamed.TabBackClickListener;
import unnamed.TabInviteClickListener;
import unnamed.TabSearchClickListener;
import unnamed.User;

@Deprecated
public class FragmentFriendTab extends FragmentTabs {
    /**
     * Created on the first showInviteDialog call and reused after that.
     */
    private InviteDialog inviteDialog;
    /**
     * Defaults to 0. The value 1, read from the isFrom argument, opens tab index 1.
     */
    private int fromType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragmentfriend, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTextView.setText(R.string.menu_friend);
        if (getArguments() != null) {
            fromType = getArguments().getInt("isFrom", 0);
        }
        titleRightTextView.setVisibility(View.VISIBLE);
        titleRightTextView.setText(R.string.invite_friend);
        titleRightTextView.setOnClickListener(new TabInviteClickListener(this));
        titleLeftTextView.setOnClickListener(new TabBackClickListener(this));
        ((PagerTabNestRadioGroup) radioGroup).setLineColor(getResources().getColor(R.color.yellow));
        ((PagerTabNestRadioGroup) radioGroup).setPaddingBottom(0);
        ((PagerTabNestRadioGroup) radioGroup).setLineWidth(ScreenUtils.getScreenWidth((Context) getActivity()) / 2);
        // Index 1 is the contacts tab, matching createFragment(1).
        if (viewPager != null && fromType == 1) {
            viewPager.setCurrentItem(1);
        }
        ((PagerTabNestRadioGroup) radioGroup).setOnPageChangeListener(pageChangeListener);
        LinearLayout searchLayout = (LinearLayout) view.findViewById(R.id.search_view);
        TextView searchTextView = (TextView) searchLayout.findViewById(R.id.search_textview);
        searchTextView.setText(R.string.labe_search_miaopaiuser);
        searchLayout.setOnClickListener(new TabSearchClickListener(this));

    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
        case R.id.titleRightTextView:
            break;
        default:
            super.onClick(v);
            break;
        }
    }

    /**
     * The dialog's click listener is replaced with a new FriendTabShareClickListener on each call.
     * Gravity.BOTTOM places the window at the bottom edge.
     */
    public void showInviteDialog() {
        if (inviteDialog == null) {
            inviteDialog = new InviteDialog(getActivity(), R.style.ListDialog);
        }
        inviteDialog.setCanceledOnTouchOutside(true);
        inviteDialog.setClickListener(new FriendTabShareClickListener(this));
        if (inviteDialog != null) {
            inviteDialog.showAtGravityWithTag("test", Gravity.BOTTOM);// 参数不在使用
        }
    }

    /**
     * This and the next two methods wrap getActivity, getString and startActivity so classes
     * outside the fragment can call them.
     */
    public Activity getHostActivity() {
        return getActivity();
    }

    public String getStringRes(int resId) {
        return getString(resId);
    }

    public void startIntent(Intent intent) {
        startActivity(intent);
    }

    public static class InviteDialog extends Dialog implements View.OnClickListener {
        private View.OnClickListener clickListener;
        private String tagString;
        private Object tagObject;
        private Context context;

        public void setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @SuppressWarnings("unused")
        public InviteDialog(Context context, int theme) {
            super(context, theme);
            this.context = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Dialog.onCreate runs on the first show(), so the content view and listeners exist
            // only from then on. setFullWidth stretches the window across the screen.
            setContentView(R.layout.invatefriends);
            setFullWidth();
            findViewById(R.id.sina_weibo).setOnClickListener(this);
            findViewById(R.id.weixin).setOnClickListener(this);
            findViewById(R.id.qq).setOnClickListener(this);
            findViewById(R.id.phone).setOnClickListener(this);
            findViewById(R.id.weixin_friends).setOnClickListener(this);
            findViewById(R.id.qq_zone).setOnClickListener(this);
            findViewById(R.id.cancel_button).setOnClickListener(this);
            setCanceledOnTouchOutside(true);
        }

        @SuppressWarnings("deprecation")
        public void showAtGravity(int gravity) {
            // Sets the window gravity and then shows the dialog.
            getWindow().setGravity(gravity);
            show();
        }

        /**
         * The tag argument is ignored; only the gravity is used.
         */
        public void showAtGravityWithTag(String tag, int gravity) {
            showAtGravity(gravity);
        }

        public void setFullWidth() {
            // The window width is MATCH_PARENT and its height is WRAP_CONTENT.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            // btn_cancel only dismisses. Every other id, including the registered cancel_button,
            // goes through the default branch: it is forwarded when a listener is set, and the
            // dialog dismisses either way.
            switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            default:
                if (clickListener != null) {
                    // tagObject takes precedence over tagString as the tag on the clicked view, so
                    // the listener can read it through getTag.
                    if (tagObject == null) {
                        v.setTag(tagString);
                    } else {
                        v.setTag(tagObject);
                    }
                    clickListener.onClick(v);
                }
                dismiss();
                break;
            }
        }
    }

    @Override
    public int[] getTabIds() {
        return new int[] { R.id.radio_button0, R.id.radio_button1, R.id.radio_button2,// RadioGroup
                                                                                      // ID
        };
    }

    @Override
    public int getTabCount() {
        // Must equal the length of getTabIds.
        return 3;
    }

    @Override
    public Fragment createFragment(int tabIndex) {
        FragmentPagePull<User> fragment;
        switch (tabIndex) {
        case 0:
            fragment = new FragmentFriendRecommend();
            break;
        case 1:
            fragment = new FragmentContactFriend();
            break;
        case 2:
            fragment = new FragmentNewSinaFriend();
            break;
        default:
            fragment = new FragmentFriendRecommend();
            break;
        }
        return fragment;
    }

    /**
     * Rebuilds the pager adapter through setupAdapter, for callers outside the class.
     */
    public static void resetTabs(FragmentFriendTab fragmentFreindTab) {
        fragmentFreindTab.setupAdapter();
    }

    @Override
    public void onTabSelected(int tabIndex) {
        ((RadioButton) radioGroup.getChildAt(tabIndex)).setChecked(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            Logger.logError(e);
        } catch (IllegalAccessException e) {
            Logger.logError(e);
        }
    }
}
