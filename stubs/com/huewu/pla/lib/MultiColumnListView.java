// Stand-in for huewu PinterestLikeAdapterView (com.huewu.pla.lib.MultiColumnListView, source-only on GitHub,
// not served by any registry), including the app's own additions addHeader / removeHeader / getColumnIndex.
// A waterfall list: header views on top and footer views at the bottom at full width, the adapter's items in
// between in 2 columns, each item going to the currently shortest column. Positions count the headers first, then
// the items, then the footers (as in ListView). Only the views on screen are attached; item views that scroll out
// are kept per view type and handed back to the adapter as convertView.
package com.huewu.pla.lib;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.huewu.pla.lib.internal.PLA_AbsListView;

import java.util.ArrayList;
import java.util.Arrays;

public class MultiColumnListView extends PLA_AbsListView {
    private static final int VIEW_TYPE_HEADER_OR_FOOTER = -2;

    /**
     * Here the count is fixed at 2, and the constructors ignore their attributes. The library's
     * MultiColumnListView reads its column count, and a separate landscape count, from XML
     * attributes.
     */
    private int mColumnNumber = 2;

    private ListAdapter mAdapter;

    private final ArrayList<View> mHeaderViews = new ArrayList<View>();

    private final ArrayList<View> mFooterViews = new ArrayList<View>();

    private int[] mTops = new int[0];

    private int[] mHeights = new int[0];

    private int[] mColumns = new int[0];

    private boolean[] mMeasured = new boolean[0];

    private final SparseArray<View> mActiveViews = new SparseArray<View>();

    private final SparseArray<ArrayList<View>> mScrapViews = new SparseArray<ArrayList<View>>();

    private boolean mDataChanged = true;

    private int mLastWidth = -1;

    private int mPendingPosition = -1;

    private int mPendingTop;

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            mDataChanged = true;
            requestLayout();
        }
    };

    public MultiColumnListView(Context context) {
        super(context);
    }

    public MultiColumnListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiColumnListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        for (int i = 0; i < mActiveViews.size(); i++) {
            removeViewInLayout(mActiveViews.valueAt(i));
        }
        mActiveViews.clear();
        mScrapViews.clear();
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        mContentTop = 0;
        mDataChanged = true;
        requestLayout();
    }

    public void addHeaderView(View v) {
        mHeaderViews.add(v);
        dataChanged();
    }

    public boolean removeHeaderView(View v) {
        return removeFixedView(mHeaderViews, v);
    }

    public void addHeader(View v) {
        addHeaderView(v);
    }

    public boolean removeHeader(View v) {
        return removeHeaderView(v);
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    public void addFooterView(View v) {
        mFooterViews.add(v);
        dataChanged();
    }

    public boolean removeFooterView(View v) {
        return removeFixedView(mFooterViews, v);
    }

    private boolean removeFixedView(ArrayList<View> views, View v) {
        if (!views.remove(v)) {
            return false;
        }
        int index = mActiveViews.indexOfValue(v);
        if (index >= 0) {
            mActiveViews.removeAt(index);
            removeView(v);
        }
        dataChanged();
        return true;
    }

    private void dataChanged() {
        mDataChanged = true;
        requestLayout();
    }

    public int getColumnIndex(int position) {
        return position >= 0 && position < mColumns.length ? mColumns[position] : -1;
    }

    public void setSelectionFromTop(int position, int y) {
        mPendingPosition = position;
        mPendingTop = y;
        requestLayout();
    }

    @Override
    public int getPositionForView(View view) {
        View child = view;
        while (child != null && child.getParent() != this) {
            child = child.getParent() instanceof View ? (View) child.getParent() : null;
        }
        int index = child == null ? -1 : mActiveViews.indexOfValue(child);
        return index < 0 ? INVALID_POSITION : mActiveViews.keyAt(index);
    }

    @Override
    public long getItemIdAtPosition(int position) {
        int index = position - mHeaderViews.size();
        if (mAdapter == null || index < 0 || index >= mAdapter.getCount()) {
            return -1;
        }
        return mAdapter.getItemId(index);
    }

    private int getAdapterCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    private boolean isItem(int position) {
        int index = position - mHeaderViews.size();
        return index >= 0 && index < getAdapterCount();
    }

    @Override
    protected void layoutChildren() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            return;
        }
        int count = mHeaderViews.size() + getAdapterCount() + mFooterViews.size();
        if (mDataChanged || width != mLastWidth || mTops.length != count) {
            while (mActiveViews.size() > 0) {
                detach(0);
            }
            mTops = new int[count];
            mHeights = new int[count];
            mColumns = new int[count];
            mMeasured = new boolean[count];
            Arrays.fill(mColumns, -1);
            mDataChanged = false;
            mLastWidth = width;
        }
        mItemCount = count;
        int columnWidth = width / mColumnNumber;
        for (int pass = 0; pass < 3; pass++) {
            computePositions(width, columnWidth);
            if (mPendingPosition >= 0) {
                if (mPendingPosition < count) {
                    mContentTop = mTops[mPendingPosition] - mPendingTop;
                }
                mPendingPosition = -1;
            }
            mContentTop = Math.max(0, Math.min(mContentTop, getMaxContentTop()));
            if (!attachVisibleViews(width, columnWidth)) {
                break;
            }
        }
        for (int i = 0; i < mActiveViews.size(); i++) {
            int position = mActiveViews.keyAt(i);
            View child = mActiveViews.valueAt(i);
            int left = getPaddingLeft() + (mColumns[position] < 0 ? 0 : mColumns[position] * columnWidth);
            int top = mTops[position] - mContentTop;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    private void computePositions(int width, int columnWidth) {
        int headerCount = mHeaderViews.size();
        int itemEnd = headerCount + getAdapterCount();
        int y = getPaddingTop();
        for (int position = 0; position < headerCount; position++) {
            y = placeFullWidth(position, y, width);
        }
        int[] columnBottoms = new int[mColumnNumber];
        Arrays.fill(columnBottoms, y);
        for (int position = headerCount; position < itemEnd; position++) {
            int column = 0;
            for (int c = 1; c < mColumnNumber; c++) {
                if (columnBottoms[c] < columnBottoms[column]) {
                    column = c;
                }
            }
            mColumns[position] = column;
            mTops[position] = columnBottoms[column];
            View view = mActiveViews.get(position);
            if (!mMeasured[position] || (view != null && view.isLayoutRequested())) {
                boolean scrap = view == null;
                if (scrap) {
                    view = obtainView(position);
                }
                mHeights[position] = measureView(view, columnWidth);
                mMeasured[position] = true;
                if (scrap) {
                    addScrapView(view);
                }
            }
            columnBottoms[column] += mHeights[position];
        }
        for (int bottom : columnBottoms) {
            y = Math.max(y, bottom);
        }
        for (int position = itemEnd; position < mTops.length; position++) {
            y = placeFullWidth(position, y, width);
        }
        mContentHeight = y + getPaddingBottom();
    }

    private int placeFullWidth(int position, int y, int width) {
        mTops[position] = y;
        mHeights[position] = measureView(obtainView(position), width);
        mMeasured[position] = true;
        return y + mHeights[position];
    }

    private boolean attachVisibleViews(int width, int columnWidth) {
        int top = mContentTop;
        int bottom = mContentTop + getHeight();
        boolean heightChanged = false;
        mFirstPosition = 0;
        mLastPosition = -1;
        for (int position = 0; position < mTops.length; position++) {
            boolean visible = mHeights[position] > 0 ? mTops[position] < bottom && mTops[position] + mHeights[position] > top
                    : mTops[position] >= top && mTops[position] <= bottom;
            int index = mActiveViews.indexOfKey(position);
            if (visible) {
                if (mLastPosition < 0) {
                    mFirstPosition = position;
                }
                mLastPosition = position;
                if (index < 0) {
                    View view = obtainView(position);
                    int height = measureView(view, mColumns[position] < 0 ? width : columnWidth);
                    if (height != mHeights[position]) {
                        mHeights[position] = height;
                        heightChanged = true;
                    }
                    attach(position, view);
                }
            } else if (index >= 0) {
                detach(index);
            }
        }
        return heightChanged;
    }

    private void attach(int position, View view) {
        mActiveViews.put(position, view);
        int index = mActiveViews.indexOfKey(position);
        int childIndex = index + 1 < mActiveViews.size() ? indexOfChild(mActiveViews.valueAt(index + 1)) : -1;
        addViewInLayout(view, childIndex, view.getLayoutParams(), true);
    }

    private void detach(int index) {
        View view = mActiveViews.valueAt(index);
        mActiveViews.removeAt(index);
        removeViewInLayout(view);
        addScrapView(view);
    }

    private View obtainView(int position) {
        int headerCount = mHeaderViews.size();
        View view;
        int viewType = VIEW_TYPE_HEADER_OR_FOOTER;
        if (position < headerCount) {
            view = mHeaderViews.get(position);
        } else if (!isItem(position)) {
            view = mFooterViews.get(position - headerCount - getAdapterCount());
        } else {
            int index = position - headerCount;
            viewType = mAdapter.getItemViewType(index);
            View convertView = null;
            ArrayList<View> scrap = viewType >= 0 ? mScrapViews.get(viewType) : null;
            if (scrap != null && !scrap.isEmpty()) {
                convertView = scrap.remove(scrap.size() - 1);
            }
            view = mAdapter.getView(index, convertView, this);
            if (convertView != null && convertView != view) {
                addScrapView(convertView);
            }
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        LayoutParams lp;
        if (params == null) {
            lp = generateDefaultLayoutParams();
        } else if (!checkLayoutParams(params)) {
            lp = generateLayoutParams(params);
        } else {
            lp = (LayoutParams) params;
        }
        lp.viewType = viewType;
        if (lp != params) {
            view.setLayoutParams(lp);
        }
        return view;
    }

    private void addScrapView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int viewType = params instanceof LayoutParams ? ((LayoutParams) params).viewType : VIEW_TYPE_HEADER_OR_FOOTER;
        if (viewType < 0) {
            return;
        }
        ArrayList<View> scrap = mScrapViews.get(viewType);
        if (scrap == null) {
            scrap = new ArrayList<View>();
            mScrapViews.put(viewType, scrap);
        }
        scrap.add(view);
    }

    private int measureView(View view, int width) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int widthSpec = ViewGroup.getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), 0, lp.width);
        int heightSpec = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        return view.getVisibility() == GONE ? 0 : view.getMeasuredHeight();
    }
}
