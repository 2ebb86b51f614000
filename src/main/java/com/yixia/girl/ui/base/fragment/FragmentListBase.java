package com.yixia.girl.ui.base.fragment;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表Fragment(FragmentList、FragmentPagePull、FragmentStickyListFilterSearch)共用的适配部分：
 * 列表显示 listItems() 中的条目，行视图由子类的 getView 给出，ItemAdapter 把它们交给列表；
 * 后台加载用 startLoad，界面销毁时取消。
 */
public abstract class FragmentListBase<T> extends FragmentBase {

    /** 正在后台加载的任务 */
    protected AsyncTask<Void, Void, List<T>> loadTask;

    @Override
    public void onDestroyView() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        super.onDestroyView();
    }

    /** 取消正在进行的加载，后台执行 task */
    protected void startLoad(AsyncTask<Void, Void, List<T>> task) {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = task;
        task.execute();
    }

    /** 列表显示的条目 */
    protected abstract List<T> listItems();

    public int getCount() {
        List<T> list = listItems();
        return list == null ? 0 : list.size();
    }

    public T getItem(int position) {
        List<T> list = listItems();
        if (list == null || position < 0 || position >= list.size()) {
            return null;
        }
        return list.get(position);
    }

    public int getViewTypeCount() {
        return 1;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    public abstract View getView(int position, View convertView, ViewGroup parent);

    /** 条目和行视图都由所在Fragment给出的适配器 */
    public class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return FragmentListBase.this.getCount();
        }

        @Override
        public Object getItem(int position) {
            return FragmentListBase.this.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return FragmentListBase.this.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return FragmentListBase.this.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return FragmentListBase.this.getView(position, convertView, parent);
        }
    }
}
