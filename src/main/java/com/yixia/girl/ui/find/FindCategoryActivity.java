/*
 * Opens a category feed by turning intent extras into a FragmentCategory. newInstance stores only
 * the id and the title in the arguments; the boolean it receives is not stored. createFragment
 * returns null when there is no intent.
 */
package com.yixia.girl.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.yixia.girl.ui.base.SingleFragmentActivity;

/**
 * 栏目点进分类，继承SingleFragmentActivity，重载createFragment 方法。在这个方法里创建一个
 * FragmentCategory并且返回它新开一个实例。
 * 
 * 
 */
public class FindCategoryActivity extends SingleFragmentActivity
{

	public static String categoryIdKey = "categoryId";
	public static String titleKey = "title";

	@Override
	public Fragment createFragment()
	{
		Intent in = getIntent();
		FragmentCategory fCategory = null;

		if (null != in)
		{
			String id = in.getStringExtra(categoryIdKey);
			// titleKey is "title", the same key that the next line reads as a string. When a
			// string sits there, Bundle returns the default false.
			boolean isSubject = in.getBooleanExtra(titleKey, false);
			String title = in.getStringExtra("title");
			fCategory = newInstance(id, isSubject, title);
		}

		return fCategory;
	}

	public static FragmentCategory newInstance(String id, boolean isSubject,
			String title)
	{
		FragmentCategory f = new FragmentCategory();
		Bundle b = new Bundle();
		b.putString(FindCategoryActivity.categoryIdKey, id);
		b.putString("title", title);
		f.setArguments(b);

		return f;
	}
}
