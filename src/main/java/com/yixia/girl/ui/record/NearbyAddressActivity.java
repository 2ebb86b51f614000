/*
 * Lets the user pick a nearby place. It takes the current position from PlaybackState.getPrimary,
 * or from the last known network or GPS location, then loads nearby places through VideoApi,
 * optionally filtered by a search keyword. The places are listed under a fixed first row. Tapping
 * a row returns that row's PoiInfo as the "location" extra with RESULT_OK, and the first row
 * returns null. Without a position nothing is loaded and search is ignored.
 */
package com.yixia.girl.ui.record;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.base.BaseActivity;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;
import unnamed.NetworkUtils;
import unnamed.PlaybackState;
import unnamed.PoiInfo;
import unnamed.StringUtils;
import unnamed.ToastHelper;
import unnamed.VideoApi;

public class NearbyAddressActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        TextView.OnEditorActionListener {

    /**
     * Every query asks for page 1 with this many places.
     */
    private static final int PAGE_COUNT = 30;

    private ListView listView;
    private EditText searchInput;
    private View loadingView;
    private AddressAdapter adapter;
    private List<PoiInfo> pois = new ArrayList<PoiInfo>();
    /**
     * The reference point for every query; null means no position was found.
     */
    private PoiInfo position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_address);
        listView = (ListView) findViewById(R.id.address_list);
        searchInput = (EditText) findViewById(R.id.address_search);
        loadingView = findViewById(R.id.loading);
        if (titleText != null) {
            titleText.setText("所在位置");
        }
        if (titleLeft != null) {
            titleLeft.setText(R.string.dialog_cancel);
            titleLeft.setOnClickListener(this);
        }
        adapter = new AddressAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        searchInput.setOnEditorActionListener(this);

        position = currentPosition();
        if (position == null) {
            ToastHelper.showShortToastText("无法获取当前位置");
        } else {
            load(null);
        }
    }

    private PoiInfo currentPosition() {
        PoiInfo primary = PlaybackState.getPrimary();
        // The stored primary position is used only when it has a latitude.
        if (primary != null && StringUtils.isNotEmpty(primary.latitude)) {
            return primary;
        }
        try {
            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // The network provider is tried first and GPS only if it has no location; any
            // exception, such as a missing location permission, is logged and gives null.
            Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (location != null) {
                PoiInfo info = new PoiInfo();
                // Coordinates are stored as strings, which is the form PoiInfo holds.
                info.latitude = String.valueOf(location.getLatitude());
                info.longitude = String.valueOf(location.getLongitude());
                return info;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return null;
    }

    /**
     * A null key loads places without a keyword; when offline an error toast shows and the current
     * list stays.
     */
    private void load(String key) {
        if (!NetworkUtils.isAnyNetworkConnected(this)) {
            ToastHelper.showNetworkError();
            return;
        }
        new PoiLoadTask(key).execute();
    }

    class PoiLoadTask extends AsyncTask<Void, Void, List<PoiInfo>> {

        private final String key;

        PoiLoadTask(String key) {
            this.key = key;
        }

        @Override
        protected void onPreExecute() {
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<PoiInfo> doInBackground(Void... params) {
            return VideoApi.getNearbyPois(VideoApplication.getToken(), position, key, 1, PAGE_COUNT);
        }

        @Override
        protected void onPostExecute(List<PoiInfo> result) {
            if (isFinishing()) {
                return;
            }
            loadingView.setVisibility(View.GONE);
            // Each load replaces the list, and a null result leaves it empty so only the first row
            // shows.
            pois.clear();
            if (result != null) {
                pois.addAll(result);
            }
            adapter.notifyDataSetChanged();
        }
    }

    class AddressAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra row at index 0 stands for showing no location, so list index i maps to
            // pois index i - 1.
            return pois.size() + 1;
        }

        @Override
        public PoiInfo getItem(int position) {
            return position == 0 ? null : pois.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A new view is inflated only when none is recycled; the text views are looked up
                // on every call.
                convertView = LayoutInflater.from(NearbyAddressActivity.this).inflate(R.layout.item_nearby_address, parent, false);
            }
            TextView title = (TextView) convertView.findViewById(R.id.address_title);
            TextView detail = (TextView) convertView.findViewById(R.id.address_detail);
            PoiInfo poi = getItem(position);
            if (poi == null) {
                title.setText("不显示位置");
                detail.setVisibility(View.GONE);
            } else {
                title.setText(poi.title);
                detail.setText(poi.address);
                // The detail line is hidden when the place has no address.
                detail.setVisibility(StringUtils.isNotEmpty(poi.address) ? View.VISIBLE : View.GONE);
            }
            return convertView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // Index 0 gives null, so the result carries a null location for the no-location row.
        PoiInfo poi = adapter.getItem(index);
        Intent data = new Intent();
        data.putExtra("location", poi);
        setResult(RESULT_OK, data);
        finish();
        overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Search runs only for the search IME action and only when a position exists; the typed
        // text is trimmed and may be empty.
        if (actionId == EditorInfo.IME_ACTION_SEARCH && position != null) {
            hideSoftInput();
            load(searchInput.getText().toString().trim());
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (v.getId() == R.id.titleLeft) {
            finish();
            overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out);
        }
    }
}
