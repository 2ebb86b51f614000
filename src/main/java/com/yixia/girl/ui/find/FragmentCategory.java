/*
 * Feed page for a single category, built on FragmentFeed. The category id is parsed from the
 * arguments before the base setup runs, and a positive id hides the search header. Each loadPage
 * fetches the channel page for the current pageIndex, records stats when the page is visible, and
 * keeps the first banner as featuredItem. It returns the page's items, or null when no page came
 * back. After results arrive, the title may be replaced by customTitle.
 */
package com.yixia.girl.ui.find;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.yixia.girl.ui.home.FragmentFeed;

import java.util.List;

import unnamed.BannerItem;
import unnamed.DensityUtils;
import unnamed.FeedItem;
import unnamed.OrmDao;
import unnamed.StringUtils;
import unnamed.TopicApi;
import unnamed.TopicPage;

/**
 * 
 * 栏目分类页面
 * 
 */
public class FragmentCategory extends FragmentFeed
{
	public String defaultTitle;

	public String customTitle;
	
	/**
	 * -1 marks that no id has been parsed; reload runs only once the id is 0 or more.
	 */
	public int categoryId2 = -1;
	private OrmDao<BannerItem> adapterCache;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		// String.valueOf turns a missing key into the text "null" before toInt. This runs before
		// super, so the base setup already sees the id.
		categoryId2 = DensityUtils.toInt(String.valueOf(getArguments().get(
				FindCategoryActivity.categoryIdKey)));
		super.onViewCreated(view, savedInstanceState);
		adapterCache = new OrmDao<BannerItem>();
		if (categoryId2 > 0)
		{
			if (null != searchTextView)
			{
				listView.removeHeader(searchHeaderView);
				((LinearLayout) searchTextView.getParent().getParent())
						.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public List<FeedItem> loadPage(int page, int step) throws Exception
	{

		// The page number comes from the inherited pageIndex field, not from the parameters.
		return getCurrentChannel();
	}
	
	@Override
	public void reload()
	{
		if(categoryId2 > -1) {
			super.reload();
		}
	}
	
	@Override
	public void resetPaging() {
		super.resetPaging();
		// The loading view is shown only when a refresh is also the first load.
		if(refresh && firstLoad) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	private List<FeedItem> getCurrentChannel() throws Exception
	{
		TopicPage topicPage = TopicApi.getCategoryChannelPage(
				categoryId2, "", pageIndex, "");
		
		// Stats are recorded only while the page is visible to the user. The timed event uses the
		// inherited categoryId with 0 items when no page came back; the timed visit uses
		// categoryId2.
		if (getUserVisibleHint() && statsReporter != null)
		{
			statsReporter.recordTimedEvent(categoryId,
					topicPage != null? topicPage.items.size() : 0);
			statsReporter.recordClick(categoryId);
			if (topicPage != null)
			{
				statsReporter.recordVisitTimed(categoryId2, topicPage.topicCount);
			}
		}
		if (null != topicPage && topicPage.banners.size() > 0)
		{
			// Only the first banner is kept.
			featuredItem = topicPage.banners.get(0);
		}
		return null != topicPage ? topicPage.items : null;
	}

	@Override
	public void checkAvailable()
	{
		
	}
	
	@Override
	public void handleResult(List<FeedItem> result , String tag) {
		
		super.handleResult(result, tag);
		// customTitle is applied after the base handling, and only when defaultTitle is empty and
		// customTitle is not.
		if(StringUtils.isEmpty(defaultTitle)&& titleTextView != null && StringUtils.isNotEmpty(customTitle)) {
			titleTextView.setText(customTitle);
		}
	
	}
}
