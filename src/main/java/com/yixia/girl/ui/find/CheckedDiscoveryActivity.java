/*
 * Shows the user's visited discovery columns in a grid and opens the one that is tapped. onCreate
 * sets the layout, then initAdapter builds the adapter from DiscoverApi.getHistory() before
 * initViews attaches it to the GridView, so the adapter must exist first. Item taps come back
 * through onItemClick; the title's left button goes back.
 */
package com.yixia.girl.ui.find;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.base.BaseActivity;
import com.yixia.star.R;

import java.util.ArrayList;

import unnamed.DiscoverApi;
import unnamed.DiscoveryGridAdapter;
import unnamed.StatusResult.Item;

public class CheckedDiscoveryActivity extends BaseActivity implements OnClickListener , DiscoveryGridAdapter.OnItemClickListener{

	
	private DiscoveryGridAdapter adapter;
	private ArrayList<Item> columns;
	private GridView gridView;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checked_discovery_layout);
		initAdapter();
		initViews();
		
	}
	
	
	
	private void initAdapter() {
		columns = DiscoverApi.getHistory();
		adapter = new DiscoveryGridAdapter(this, columns);	
		adapter.setItemClickListener(this);
	}



	private void initViews() {
		
		// titleLeft and titleText are inherited fields, used only after setContentView has put the
		// layout in place.
		titleLeft.setVisibility(View.VISIBLE);
		titleLeft.setOnClickListener(this);
		titleText.setText(R.string.discovery_subtitle);
		
		gridView = (GridView) findViewById(R.id.checked_discovery_recycler);
	    gridView.setAdapter(adapter);
		
	
	}
	
	

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId())
		{
		case R.id.titleLeft:
			this.onBackPressed();
			break;
		}

	}

	@Override
	public void onItemClick(Item item) {
		Intent intent = new Intent(this, FragmentTabsActivity.class);
		// The item's url becomes the intent data that FragmentTabsActivity receives as a VIEW
		// action.
		intent.setData(Uri.parse(item.url));
		intent.setAction(Intent.ACTION_VIEW);
		startActivity(intent);
	}



	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	

	

}
