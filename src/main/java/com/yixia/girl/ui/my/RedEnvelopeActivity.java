/*
 * Opens the "my change" screen with a slide-in transition and a tab fragment. The fragment's
 * starting tab comes from the intent's "type" extra, which defaults to 0 when absent.
 */
package com.yixia.girl.ui.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.yixia.girl.ui.base.SingleFragmentActivity;
import com.yixia.star.R;

/**
 * 我的零钱
 *
 */
public class RedEnvelopeActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        return newTab(getIntent().getIntExtra("type", 0)/*选项卡*/);
    }

    public static FragmentRedEnvelopeTab newTab(int index) {
        FragmentRedEnvelopeTab fragmentRedEnvelopeTab=new FragmentRedEnvelopeTab();
        Bundle bundle = new Bundle();
        // The tab index is handed over under "type", the same key this activity reads from its
        // intent.
        bundle.putInt("type", index);
        fragmentRedEnvelopeTab.setArguments(bundle);
        return fragmentRedEnvelopeTab;
    }
}
