/*
 * Shows a five-page help ViewPager of full-screen images with a row of page dots that is hidden on
 * the last page. Any call to finish, including through onSkipClicked, first opens the next screen:
 * the main tabs if the interest_selected flag is stored, otherwise interest selection with toHome
 * true.
 */
package com.yixia.girl.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.base.BaseActivity;
import com.yixia.girl.ui.view.ImageFragment2;
import com.yixia.star.R;

import unnamed.PrefsHelper;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import unnamed.ScreenUtils;

public class HelpActivity3 extends BaseActivity implements ViewPager.OnPageChangeListener {

	private ViewPager pager;

	private PageAdapter pagerAdapter;

	/**
	 * One drawable per page. Its length sets the page count, and it must match pageIndexIds
	 * because onPageSelected treats pageDots.length - 1 as the last page.
	 */
	private final int[] pageImageIds = { R.drawable.help_1, R.drawable.help_2, R.drawable.help_3, R.drawable.help_4, R.drawable.help_5 };

	private LinearLayout indexLayout;

	private ImageView[] pageDots;

	private Integer[] pageIndexIds = new Integer[] { R.id.page_index, R.id.page_index2, R.id.page_index3,
			R.id.page_index4, R.id.page_index5 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help3);
		indexLayout = (LinearLayout) findViewById(R.id.linearLayout_index);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) indexLayout.getLayoutParams();
		// Bottom margin scales as 100/1920 of screen height with integer math, so a 1280 px screen
		// gives 66 px.
		lp.setMargins(0, 0, 0, ScreenUtils.getScreenHeight(this) * 100 / 1920);
		pageDots = new ImageView[pageIndexIds.length];
		for (int i = 0; i < pageDots.length; i++) {
			pageDots[i] = (ImageView) findViewById(pageIndexIds[i]);
		}
		pagerAdapter = new PageAdapter(getSupportFragmentManager());
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);

	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The last page hides the dots; any other page shows the big dot at its index and small
		// dots elsewhere.
		if (position == pageDots.length - 1) {
			indexLayout.setVisibility(View.GONE);
		} else {
			indexLayout.setVisibility(View.VISIBLE);
			for (int i = 0; i < pageDots.length; i++) {
				if (i == position) {
					pageDots[i].setImageResource(R.drawable.help_big_dot);
				} else {
					pageDots[i].setImageResource(R.drawable.help_small_dot);
				}
			}
		}
	}

	@Override
	public void finish() {

		// The next screen is started before this activity closes through the base class's
		// finishWithTransition.
		if (PrefsHelper.getDefaultBoolean("interest_selected", false)) {
			startActivityOf(FragmentTabsActivity.class);
		} else {
			Intent intent = new Intent(HelpActivity3.this, InterestSelectActivity.class);
			intent.putExtra("toHome", true);
			startActivity(intent);
		}
		super.finishWithTransition();
	}

	public void onSkipClicked() {
		finish();
	}

	public class PageAdapter extends FragmentPagerAdapter {

		/**
		 * Fixed when the adapter is built.
		 */
		private int pageCount = pageImageIds.length;

		public PageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each page gets an ImageFragment2 holding its drawable and this activity.
			return ImageFragment2.newInstance(pageImageIds[position], HelpActivity3.this);
		}

		@Override
		public int getCount() {
			return pageCount;
		}
	}
}
