/*
 * Shows a paged balance-record list for one record type, "income" by default or the type given in
 * the arguments. Each load requests myBalanceRecord.json with the token, type, page and page size.
 * It throws the server's msg when the status is not 200 and keeps only the JSON objects in the
 * result array. refresh(type) switches the type and reloads while attached. The empty view's
 * listener and performEnvelopeAction reload the current type. Rows are built in code and show a
 * title, a time and a signed amount.
 */
package com.yixia.girl.ui.my;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.base.fragment.FragmentPagePull;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BaseApi;
import unnamed.DensityUtils;
import unnamed.EnvelopeActionClickListener;
import unnamed.StringUtils;

public class FragmentRedEnveolpe extends FragmentPagePull<JSONObject> {
    private String type = "income";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list_pull_and_down, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An empty or missing type argument keeps the default income type.
        if (getArguments() != null && StringUtils.isNotEmpty(getArguments().getString("type"))) {
            type = getArguments().getString("type");
        }
        if (emptyView != null) {
            emptyView.setText("暂无记录，点击刷新");
            emptyView.setOnClickListener(new EnvelopeActionClickListener(this));
        }
        refresh();
    }

    public void refresh(String type) {
        // A null or empty type keeps the current one, so refresh(null) just reloads.
        if (StringUtils.isNotEmpty(type)) {
            this.type = type;
        }
        // While not added there is no view to load into, so only the type is stored.
        if (isAdded()) {
            refresh();
        }
    }

    public void performEnvelopeAction() {
        refresh(type);
    }

    @Override
    protected List<JSONObject> loadData(int page, int pageSize) throws Exception {
        List<JSONObject> items = new ArrayList<JSONObject>();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", VideoApplication.getToken());
        params.put("type", type);
        params.put("page", page);
        params.put("per", pageSize);
        String result = BaseApi.get(BaseApi.getBaseUrl() + "myBalanceRecord.json", params);
        // An empty response yields an empty page rather than an error.
        if (StringUtils.isNotEmpty(result)) {
            JSONObject json = NBSJSONObjectInstrumentation.init(result);
            if (json.optInt("status") != 200) {
                // The thrown message is the response's msg field, which reaches the base class as
                // the load error.
                throw new Exception(json.optString("msg"));
            }
            JSONArray array = json.optJSONArray("result");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // Non-object entries in the array are skipped.
                    if (array.optJSONObject(i) != null) {
                        items.add(array.optJSONObject(i));
                    }
                }
            }
        }
        return items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject item = getItem(position);
        LinearLayout row;
        TextView titleView;
        TextView moneyView;
        if (convertView == null) {
            int pad = DensityUtils.dipToPx(getActivity(), 12);
            row = new LinearLayout(getActivity());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(pad, pad, pad, pad);
            titleView = new TextView(getActivity());
            moneyView = new TextView(getActivity());
            row.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(moneyView);
            convertView = row;
        } else {
            // Recycled rows are read back by child position, so the title view must stay child 0
            // and the amount child 1, as added above.
            row = (LinearLayout) convertView;
            titleView = (TextView) row.getChildAt(0);
            moneyView = (TextView) row.getChildAt(1);
        }
        if (item != null) {
            titleView.setText(item.optString("title") + "\n" + item.optString("createTimeNice"));
            String money = item.optString("money");
            // Sign and color follow the fragment's current type, not the item. With type income
            // and money 5 the row shows +5 in red; any other type shows -5 in gray.
            moneyView.setText(("income".equals(type) ? "+" : "-") + money);
            moneyView.setTextColor("income".equals(type) ? Color.RED : Color.GRAY);
        }
        return convertView;
    }
}
