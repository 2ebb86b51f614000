/*
 * Drives FragmentFilter from a search EditText with id android.R.id.edit, which the layout must
 * contain. When loadOver is true, each text change filters at once; otherwise the text is only
 * stored as query, and onDataLoaded applies it once the data arrives. The right-hand drawable
 * switches between a transparent icon and a clear icon as the field becomes empty or non-empty.
 */
package com.yixia.girl.ui.base.fragment;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.yixia.star.R;

import java.util.List;

import unnamed.Logger;
import unnamed.SearchClearTouchListener;
import unnamed.StringUtils;

/**
 * 搜索帮助类(可清空搜索)
 * <p>
 * onTextChanged过滤数据
 */
public abstract class FragmentFilterSearch<T> extends FragmentFilter<T> implements TextWatcher {

    public EditText searchEditText;
    private View.OnTouchListener touchListener = new SearchClearTouchListener(this);
    private Drawable emptyIcon;
    private Drawable clearIcon;
    /**
     * Tracks which icon is shown so that drawables are set only on transitions between empty and
     * non-empty; because it starts true, the first typed character installs the clear icon.
     */
    private boolean iconBlank = true;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchEditText = (EditText) view.findViewById(android.R.id.edit);
        searchEditText.addTextChangedListener(this);
        searchEditText.setOnTouchListener(touchListener);
        Resources res = getResources();
        emptyIcon = res.getDrawable(R.drawable.transparent);
        clearIcon = res.getDrawable(R.drawable.txt_search_clear);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s)) {
            if (!iconBlank) {
                searchEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, emptyIcon, null);
                iconBlank = true;
            }
        } else {
            if (iconBlank) {
                searchEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
                iconBlank = false;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Logger.log("[FragmentFilterSearch]isLoadOver " + loadOver);
        Logger.log("[FragmentFilterSearch]s " + s);
        if (loadOver) {
            getFilter().filter(s.toString());
            // onFilterChanged runs here right after the filter is queued, before any results
            // exist, and runs again when publishResults delivers them.
            onFilterChanged();
        } else {
            query = s.toString();
        }
    }

    @Override
    protected void onDataLoaded(List<T> items, String hasBeanList) {
        super.onDataLoaded(items, hasBeanList);
        // Reapplies a query typed while loading, e.g. "ab" typed before the data arrived filters
        // the new list once it has loaded.
        if (!StringUtils.isEmpty(getQuery())) {
            getFilter().filter(getQuery());
        }
    }
}
