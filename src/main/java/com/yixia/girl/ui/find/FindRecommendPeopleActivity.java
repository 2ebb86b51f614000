/*
 * Opens a single recommended-follow list from intent extras. newInstance stores the "id" and
 * "title" strings in a new FragmentFindRecommendPeople's arguments, and with no intent
 * createFragment returns null. The id is stored here as a String, while the tab screen puts an int
 * under the same key.
 */
package com.yixia.girl.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.yixia.girl.ui.base.SingleFragmentActivity;

/**
 * 推荐关注某一类栏目
 * 
 * 
 */
public class FindRecommendPeopleActivity extends SingleFragmentActivity
{
	@Override
	public Fragment createFragment()
	{
		Intent i = getIntent();
		FragmentFindRecommendPeople fra = null;
		String id = null;
		String title = null;
		if (null != i)
		{
			id = i.getStringExtra("id");
			title = i.getStringExtra("title");
			fra = newInstance(id, title);
		}
		return fra;
	}

	public static FragmentFindRecommendPeople newInstance(String id,
			String title)
	{
		FragmentFindRecommendPeople f = new FragmentFindRecommendPeople();
		Bundle b = new Bundle();
		b.putString("id", id);
		b.putString("title", title);
		f.setArguments(b);
		return f;
	}
}
