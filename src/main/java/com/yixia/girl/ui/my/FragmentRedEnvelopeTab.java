/*
 * Shows the user's red-envelope wallet: a three-tab pager of FragmentRedEnveolpe lists for income,
 * disburse and withdraw, plus a balance label, a withdraw button and a placeholder view.
 * onViewCreated sets pageLimit before the base FragmentTabs setup, opens the tab named by the type
 * argument and wires click listeners that each receive this fragment. It then starts loadSummary,
 * which either shows the placeholder when offline or runs BalanceLoadTask with the token. The
 * static getters and setters expose private state such as balance, counts, the dialog and views to
 * those helper classes. A receiver registered in onActivityCreated reloads the summary after a
 * successful withdrawal and moves to the withdraw tab.
 */
package com.yixia.girl.ui.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.base.fragment.FragmentTabs;
import com.yixia.girl.ui.view.PagerTabNestRadioGroup;
import com.yixia.star.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.BalanceLoadTask;
import unnamed.CommonProblemsClickListener;
import unnamed.CustomToast;
import unnamed.DensityUtils;
import unnamed.Logger;
import unnamed.NetworkUtils;
import unnamed.RedEnvelopeActionClickListener;
import unnamed.RedEnvelopeRefreshClickListener;
import unnamed.RewardRulesDialog;
import unnamed.WithdrawClickListener;

public class FragmentRedEnvelopeTab extends FragmentTabs {

    /**
     * Per-tab counts, read and written only through the static accessors below.
     */
    private int withdrawCount;
    private int disburseCount;
    private int incomeCount;
    private EnchashmentResultReceiver resultReceiver;
    private TextView nextButton;
    private TextView moneyCountView;
    private TextView emptyView;
    private FragmentRedEnveolpe incomeFragment;
    private FragmentRedEnveolpe disburseFragment;
    private FragmentRedEnveolpe withdrawFragment;
    /**
     * Written only through setSelectedIndex; onTabSelected does not update it.
     */
    private int selectedIndex; //位置
    private String displayName;

    /**
     * Dialog reference held for the helper classes through getEnchashRequest and
     * setEnchashRequest.
     */
    private RewardRulesDialog enchashRequest;
    /**
     * Stays at 0.0 until setBalance stores a loaded value.
     */
    private Double balance = 0.0d;
    /**
     * Initial tab from the type argument, defaulting to 0; 0, 1 and 2 map to income, disburse and
     * withdraw.
     */
    private int envelopeType = 0;


    /**
     * The setters return the value they assign, so a caller can assign and use it in one
     * expression.
     */
    public static int setSelectedIndex(FragmentRedEnvelopeTab fragment, int index) {
        fragment.selectedIndex = index;
        return index;
    }

    public static RewardRulesDialog getEnchashRequest(FragmentRedEnvelopeTab fragment) {
        return fragment.enchashRequest;
    }

    public static RewardRulesDialog setEnchashRequest(FragmentRedEnvelopeTab fragment, RewardRulesDialog request) {
        fragment.enchashRequest = request;
        return request;
    }

    public static Double setBalance(FragmentRedEnvelopeTab fragment, Double balance) {
        fragment.balance = balance;
        return balance;
    }

    public static String setDisplayName(FragmentRedEnvelopeTab fragment, String displayName) {
        fragment.displayName = displayName;
        return displayName;
    }

    public static int setIncomeCount(FragmentRedEnvelopeTab fragment, int count) {
        fragment.incomeCount = count;
        return count;
    }

    /**
     * Closes the hosting screen of the given fragment.
     */
    public static void refreshTabs(FragmentRedEnvelopeTab fragment) {
        fragment.closeHost();
    }


    public static int setDisburseCount(FragmentRedEnvelopeTab fragment, int count) {
        fragment.disburseCount = count;
        return count;
    }

    public static void reloadSummary(FragmentRedEnvelopeTab fragment) {
        fragment.loadSummary();
    }

    public static int getIncomeCount(FragmentRedEnvelopeTab fragment) {
        return fragment.incomeCount;
    }

    public static int setWithdrawCount(FragmentRedEnvelopeTab fragment, int count) {
        fragment.withdrawCount = count;
        return count;
    }

    public static int getDisburseCount(FragmentRedEnvelopeTab fragment) {
        return fragment.disburseCount;
    }

    public static int getWithdrawCount(FragmentRedEnvelopeTab fragment) {
        return fragment.withdrawCount;
    }


    public static Double getBalance(FragmentRedEnvelopeTab fragment) {
        return fragment.balance;
    }

    public static TextView getEmptyView(FragmentRedEnvelopeTab fragment) {
        return fragment.emptyView;
    }

    public static TextView getMoneyCountView(FragmentRedEnvelopeTab fragment) {
        return fragment.moneyCountView;
    }

    public static int getSelectedIndex(FragmentRedEnvelopeTab fragment) {
        return fragment.selectedIndex;
    }

    public static TextView getNextButton(FragmentRedEnvelopeTab fragment) {
        return fragment.nextButton;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.red_envelope_activity, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Assigned before the base call so that the base tab setup sees a page limit of 1.
        pageLimit = 1;
        super.onViewCreated(view, savedInstanceState);
        titleTextView.setText(R.string.my_money);
        if (getArguments() != null) {
            envelopeType = getArguments().getInt("type", 0);
        }
        titleRightTextView.setVisibility(View.VISIBLE);
        titleRightTextView.setText(R.string.asked_questions);   //常见问题
        titleRightTextView.setOnClickListener(new CommonProblemsClickListener(this));
        titleLeftTextView.setOnClickListener(new RedEnvelopeActionClickListener(this));

        ((PagerTabNestRadioGroup) radioGroup).setLineColor(getResources().getColor(R.color.yellow));
        ((PagerTabNestRadioGroup) radioGroup).setPaddingBottom(0);
        ((PagerTabNestRadioGroup) radioGroup).setLineWidth(DensityUtils.dipToPx(getActivity(), 72));
        if (viewPager != null) {
            // envelopeType is passed to the pager without a range check.
            viewPager.setCurrentItem(envelopeType);
        }
        ((PagerTabNestRadioGroup) radioGroup).setOnPageChangeListener(pageChangeListener);


        moneyCountView = (TextView) view.findViewById(R.id._tv_money_count); //红包余额
        emptyView = (TextView) view.findViewById(R.id.nodata);   //没数据时的占位view
        // Hidden until loadSummary finds no network; clicks on it go to
        // RedEnvelopeRefreshClickListener.
        emptyView.setVisibility(View.GONE);
        emptyView.setOnClickListener(new RedEnvelopeRefreshClickListener(this));
        loadSummary();
        nextButton = (TextView) view.findViewById(R.id.next);
        nextButton.setOnClickListener(new WithdrawClickListener(this));

    }

    @Override
    public Fragment createFragment(int location) {
        return buildTabFragment(location);
    }

    /**
     * Reuses the cached fragment for an index but gives it a new Bundle on every call, with the
     * key "postion" and a type string; any other index returns null.
     */
    private Fragment buildTabFragment(int index) {
        Fragment fragmentTab = null;
        Logger.log("RedEnvelope setargument");
        Bundle bundle = new Bundle();
        switch (index) {
            case 0:
                if (incomeFragment == null) {
                    incomeFragment = new FragmentRedEnveolpe();

                }

                bundle.putInt("postion", index);  //fragment所在位置
                bundle.putString("type", "income");
                incomeFragment.setArguments(bundle);
                fragmentTab = incomeFragment;


                break;
            case 1:
                if (disburseFragment == null) {
                    disburseFragment = new FragmentRedEnveolpe();

                }

                bundle.putInt("postion", index);  //fragment所在位置
                bundle.putString("type", "disburse");


                disburseFragment.setArguments(bundle);
                fragmentTab = disburseFragment;


                break;
            case 2:
                if (withdrawFragment == null) {
                    withdrawFragment = new FragmentRedEnveolpe();

                }

                bundle.putInt("postion", index);  //fragment所在位置
                bundle.putString("type", "withdraw");
                withdrawFragment.setArguments(bundle);
                fragmentTab = withdrawFragment;


                break;
            default:
        }
        return fragmentTab;
    }


    @Override
    public void onTabSelected(int childIndex) {
        ((RadioButton) radioGroup.getChildAt(childIndex)).setChecked(true);
    }

    @Override
    public int getTabCount() {
        return 3;
    }

    @Override
    public int[] getTabIds() {
        return new int[]{R.id.radio_button0, R.id.radio_button1,
                R.id.radio_button2};
    }

    private void loadSummary() {
        // When offline, the error toast and placeholder replace the request, and the balance keeps
        // its previous value.
        if (!NetworkUtils.isAnyNetworkConnected(getActivity())) {
            CustomToast.showNetworkError();
            emptyView.setVisibility(View.VISIBLE);
        } else {


            HashMap<String, Object> params = new HashMap<String, Object>();
            // The balance request carries only the app's token.
            params.put("token", VideoApplication.getToken());
            new BalanceLoadTask(this, params).execute();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerResultReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(resultReceiver);
    }

    public class EnchashmentResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads the balance first; then, if the pager and withdraw tab exist, switches to
            // tab 2 and refreshes it with "withdraw".
            reloadSummary(FragmentRedEnvelopeTab.this);
            if (viewPager != null && withdrawFragment != null) {
                viewPager.setCurrentItem(2);
                withdrawFragment.refresh("withdraw");
            }
        }
    }

    private void registerResultReceiver() {
        // Registered against the activity, so the receiver's lifetime follows this fragment's
        // onActivityCreated and onDestroy calls.
        resultReceiver = new EnchashmentResultReceiver();
        IntentFilter result = new IntentFilter();
        // Only this action triggers the receiver.
        result.addAction("com.yixia.videoeditor.enchashment_success");
        getActivity().registerReceiver(resultReceiver, result);
    }
}
