/*
 * Lists the discovery columns. Each onResume, and each tap on the empty view, checks connectivity,
 * shows the loading layout and starts a thread running DiscoveryTabsLoadTask. The
 * OnColumnsLoadListener callbacks do not touch views; they post messages to DiscoveryTabsHandler:
 * what 100 for an error, 101 for loaded items and 102 for more items. Columns are grouped three
 * per row and handed to the adapter, flagged when history exists. A column tap records the column
 * in history and opens its url in FragmentTabsActivity.
 */
package com.yixia.girl.ui.find;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.base.fragment.FragmentBase;
import com.yixia.star.R;

import java.util.ArrayList;

import unnamed.AdverStatsHelper;
import unnamed.CustomToast;
import unnamed.DiscoverApi;
import unnamed.DiscoveryColumnAdapter;
import unnamed.DiscoveryTabsHandler;
import unnamed.DiscoveryTabsLoadTask;
import unnamed.NetworkUtils;
import unnamed.StatusResult.Item;

/**
 * 
 * 栏目页面
 * 
 */
public class FragmentDiscoveryTabs extends FragmentBase implements
		OnClickListener, DiscoverApi.OnColumnsLoadListener,
		DiscoveryColumnAdapter.OnColumnClickListener,
		DiscoveryColumnAdapter.OnCheckAllClickListener
{
	private ListView listView;
	private DiscoveryColumnAdapter columnAdapter;
	private RelativeLayout loadingLayout;
	private ProgressBar progressBar;
	private TextView emptyView;
	private TextView titleLine;
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState)
	{
		// This event is sent on every view creation, before the layout is inflated.
		AdverStatsHelper.sendEvent(getActivity(),
				"DiscoveryPage_TotalHits");
		View v = inflater.inflate(
				R.layout.fragment_find_layout, container, false);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		titleLeftTextView.setVisibility(View.GONE);

		titleTextView.setText(R.string.discovery_title);
		titleLine = (TextView)view.findViewById(R.id.title_line);
		titleLine.setVisibility(View.GONE);
		listView = (ListView) view.findViewById(R.id.discovery_recycler);
		
		columnAdapter = new DiscoveryColumnAdapter(getActivity());
		columnAdapter.setOnColumnClickListener(this);
		columnAdapter.setOnCheckAllClickListener(this);
		
		listView.setAdapter(columnAdapter);
		
		loadingLayout = (RelativeLayout) view.findViewById(R.id.loading_layout);
		progressBar = (ProgressBar) view.findViewById(R.id.loading);
		emptyView = (TextView) view.findViewById(R.id.nodata);
		emptyView.setOnClickListener(this);
	}
	

	/**
	 * The handler is created with this fragment during construction; the load callbacks post their
	 * results to it.
	 */
	private Handler handler = new DiscoveryTabsHandler(this);

	@Override
	public void onResume()
	{
		super.onResume();
		// Loading on every resume means the list is fetched again after returning from a column
		// page.
		loadColumns();
	}

	@Override
	public void onClick(View v)
	{
		NBSEventTrace.onClickEvent(v);
		switch (v.getId())
		{

		case R.id.nodata:
			loadColumns();
			break;
		}
	}
	
	/**
	 * Resets the loading layout to its starting state: progress showing, empty view hidden.
	 */
	public void showLoading()
	{
		loadingLayout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
	}
	
	/**
	 * Only the outer layout is hidden; the progress bar and empty view keep whatever visibility
	 * they had.
	 */
	public void hideLoading()
	{
		loadingLayout.setVisibility(View.GONE);
	}
	
	/**
	 * loadingLayout stays visible, with the empty view, which also acts as the retry target,
	 * replacing the progress bar. The toast appears only for a non-empty message while the
	 * fragment is added to a live activity.
	 */
	public void showError(String msg)
	{
		progressBar.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		if (null != msg && !msg.equals("") && getActivity() != null && !getActivity().isFinishing() && isAdded())
		{
			CustomToast.showMessage(getActivity() ,  msg);
		}
	}
	
	 /**
	  * Loading is hidden only for a non-empty list, but rows are applied either way; a null or
	  * empty list clears the adapter's rows.
	  */
	 private void showColumnsIfAny(ArrayList<Item> columns)
	 {
		 if ((null != columns) && (columns.size() > 0))
		 {
			 hideLoading();
		 }
		 ArrayList<ArrayList<Item>> rows = groupIntoRows(columns);
		 applyRows(rows);
	 }

	 private void showColumns(ArrayList<Item> columns)
	 {
		  hideLoading();
		  ArrayList<ArrayList<Item>> rows = groupIntoRows(columns);
		  applyRows(rows);
	 }

	 public static void updateColumns(FragmentDiscoveryTabs tabs, ArrayList<Item> columns)
	 {
		 tabs.showColumns(columns);
	 }

	 public static void refreshColumns(FragmentDiscoveryTabs tabs, ArrayList<Item> columns)
	 {
		 tabs.showColumnsIfAny(columns);
	 }

	 private void loadColumns()
	 {
		// With no network, only a toast is shown and the current loading state is left as it is.
		if (!NetworkUtils.isAnyNetworkConnected(getActivity()))
		{
			CustomToast.showNetworkError();
		}
		else
		{
			showLoading();
		   // Each call starts a new thread, so resumes that follow each other quickly can overlap
		   // loads.
		   new Thread(new DiscoveryTabsLoadTask(this)).start();
		}
	 }

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
	}

	@Override
	public void onCheckAllClick()
	{
		AdverStatsHelper.sendEvent(getActivity(), "DiscoveryPage_CheckAll");
		Intent intent = new Intent(getActivity(), CheckedDiscoveryActivity.class);
		startActivity(intent);
	}

	@Override
	public void onColumnClick(int index, Item item)
	{
		AdverStatsHelper.sendEventWithParam(getActivity(),
				"DiscoveryPage_EachColumn", "Column", item.name);
		// Index 10 sends RecentTotalHits; any other index sends ExceptRecent. Either event follows
		// the per-column event.
		if (index == 10)
		{
			AdverStatsHelper.sendEvent(getActivity(),
					"DiscoveryPage_RecentTotalHits");
		}
		else
		{
			AdverStatsHelper.sendEvent(getActivity(),
					"DiscoveryPage_ExceptRecent");
		}
		// The item is added to history before its page opens, so it then appears in
		// CheckedDiscoveryActivity's grid.
		DiscoverApi.addHistoryItem(item);
		openColumn(item);
		
	}
	
	private void openColumn(Item item)
	{
		Intent intent = new Intent(getActivity(), FragmentTabsActivity.class);
		intent.setData(Uri.parse(item.url));
		intent.setAction(Intent.ACTION_VIEW);
		startActivity(intent);
	}

	@Override
	public void onError(String msg)
	{
		// The error text travels as message.obj, with what 100.
		Message message = new Message();
		message.what = 100;
		message.obj = msg;
		handler.sendMessage(message);
	}
	
	@Override
	public void onLoaded(ArrayList<Item> items)
	{
		Message message = new Message();
		message.what = 101;
		message.obj = items;
		handler.sendMessage(message);
	}
	
	@Override
	public void onLoadedMore(ArrayList<Item> moreItems)
	{
		Message message = new Message();
		message.what = 102;
		message.obj = moreItems;
		handler.sendMessage(message);
	}

	/** 每3个栏目分为一行 */
	private ArrayList<ArrayList<Item>> groupIntoRows(
			ArrayList<Item> columns)
	{
		// A row is closed after every third item, and a leftover partial row is added at the last
		// index. Seven items give [0,1,2], [3,4,5], [6]; six give two rows. Null or empty input
		// gives an empty list.
		ArrayList<ArrayList<Item>> rows = new ArrayList<ArrayList<Item>>();
		ArrayList<Item> row = new ArrayList<Item>();
		if ((null != columns) && (columns.size() > 0))
		{
			for (int i = 0; i < columns.size(); i++)
			{
				Item item = columns.get(i);
				row.add(item);

				if ((i + 1) % 3 == 0)
				{
					rows.add(row);
					row = new ArrayList<Item>();
				}

				if ((i == columns.size() - 1) && (row.size() != 0))
				{
					rows.add(row);
				}
			}
		}
		return rows;
	}
	
	private void applyRows(
			ArrayList<ArrayList<Item>> rows)
	{
		// setHasRecent is only ever set to true here, so once history exists the flag stays on for
		// this adapter.
		ArrayList<Item> recentlyColumn = DiscoverApi.getHistory();
		 if ((null != recentlyColumn) && (recentlyColumn.size() > 0))
		 {
			 columnAdapter.setHasRecent(true);
		 }
		 columnAdapter.setRows(rows);
	}
}
