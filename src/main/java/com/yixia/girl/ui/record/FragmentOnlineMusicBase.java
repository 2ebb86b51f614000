package com.yixia.girl.ui.record;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.girl.ui.base.fragment.FragmentBase;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.NetworkUtils;

/**
 * 在线音乐列表的公共部分(音乐库、对口型音乐库的分类页)：读取分类、后台加载一次、显示加载中和无数据提示
 */
public abstract class FragmentOnlineMusicBase<T> extends FragmentBase {

    protected int categoryId;
    protected View loadingView;
    protected TextView noDataView;
    protected List<T> items = new ArrayList<T>();
    private boolean loaded;

    protected static <F extends FragmentOnlineMusicBase<?>> F withCategory(F fragment, int categoryId) {
        Bundle args = new Bundle();
        args.putInt("categoryId", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    /** 找到列表控件并设置适配器 */
    protected abstract void initList(View view);

    /** 后台读取分类下的数据(已有网络) */
    protected abstract List<T> loadItems();

    /** 刷新列表 */
    public abstract void refreshList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_online_music, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            categoryId = getArguments().getInt("categoryId");
        }
        loadingView = view.findViewById(R.id.loading);
        noDataView = (TextView) view.findViewById(R.id.nodata);
        initList(view);
        if (!loaded) {
            loaded = true;
            new LoadTask().execute();
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    class LoadTask extends AsyncTask<Void, Void, List<T>> {

        @Override
        protected List<T> doInBackground(Void... params) {
            if (!NetworkUtils.isAnyNetworkConnected(getActivity())) {
                return null;
            }
            return loadItems();
        }

        @Override
        protected void onPostExecute(List<T> result) {
            if (!isAdded() || getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            loadingView.setVisibility(View.GONE);
            items.clear();
            if (result != null) {
                items.addAll(result);
            }
            if (items.isEmpty()) {
                noDataView.setVisibility(View.VISIBLE);
                if (NetworkUtils.isAnyNetworkConnected(getActivity())) {
                    noDataView.setText("暂无音乐");
                } else {
                    noDataView.setText(R.string.checknetwork);
                }
            }
            refreshList();
        }
    }
}
