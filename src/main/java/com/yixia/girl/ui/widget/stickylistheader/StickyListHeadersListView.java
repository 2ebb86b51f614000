/*
 * Wraps an internal ListView in a FrameLayout and pins a copy of the current section's header
 * above it. A private adapter wraps each row in a WrapperView, which carries a header when the
 * header id differs from the row before. On every scroll, updateStickyHeader fetches the header
 * for the first visible position, adds or rebinds it as a child above the list, and shifts it up
 * as the next section's header approaches. An optional letter bar scrolls to the first row whose
 * header id matches the touched letter.
 */
package com.yixia.girl.ui.widget.stickylistheader;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

public class StickyListHeadersListView extends FrameLayout {

    public interface OnStickyHeaderOffsetChangedListener {
        void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset);
    }

    private final ListView list;
    private StickyListHeadersAdapter adapter;
    private AdapterWrapper adapterWrapper;
    /**
     * The floating header. It is added after the list, so it draws above it.
     */
    private View stickyHeader;
    /**
     * Together with stickyPosition, this decides whether the floating header must be rebound. The
     * value -1 forces a rebind on the next update.
     */
    private long stickyHeaderId = -1;
    private int stickyPosition = -1;
    private boolean areHeadersSticky = true;
    /**
     * When false, the list gets top padding equal to the header height, so no rows sit under the
     * header.
     */
    private boolean drawingListUnderStickyHeader = true;
    private OnStickyHeaderOffsetChangedListener onStickyHeaderOffsetChangedListener;
    private TextView overView;

    public StickyListHeadersListView(Context context) {
        this(context, null);
    }

    /**
     * Every scroll event drives updateStickyHeader with the first visible position.
     */
    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new ListView(context);
        list.setVerticalFadingEdgeEnabled(false);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updateStickyHeader(firstVisibleItem);
            }
        });
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The adapter field must be set before the wrapper is built, because the wrapper's constructor
     * registers on it. A null adapter leaves the list with no adapter.
     */
    public void setAdapter(StickyListHeadersAdapter adapter) {
        this.adapter = adapter;
        adapterWrapper = adapter == null ? null : new AdapterWrapper();
        clearStickyHeader();
        list.setAdapter(adapterWrapper);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        list.setOnItemClickListener(listener);
    }

    public void setOnStickyHeaderOffsetChangedListener(OnStickyHeaderOffsetChangedListener listener) {
        onStickyHeaderOffsetChangedListener = listener;
    }

    public void setAreHeadersSticky(boolean sticky) {
        areHeadersSticky = sticky;
        if (!sticky) {
            clearStickyHeader();
        } else {
            updateStickyHeader(list.getFirstVisiblePosition());
        }
    }

    /**
     * The padding is 0 while no header exists, because its height is not yet known.
     */
    public void setDrawingListUnderStickyHeader(boolean drawingUnder) {
        drawingListUnderStickyHeader = drawingUnder;
        list.setPadding(0, !drawingUnder && stickyHeader != null ? stickyHeader.getMeasuredHeight() : 0, 0, 0);
    }

    public void setNavigationModule(NavigationBarView navigationBar, TextView overView) {
        this.overView = overView;
        if (overView != null) {
            overView.setVisibility(View.GONE);
        }
        if (navigationBar != null) {
            navigationBar.setOnLetterChangedListener(new NavigationBarView.OnLetterChangedListener() {
                @Override
                public void onLetterChanged(String letter) {
                    showLetter(letter);
                }
            });
        }
    }

    /**
     * Shows the letter in the overlay, or hides it for null. It then scans header ids in order: #
     * matches the first id outside the character codes A to Z, and any other letter matches its
     * own code, so C matches id 67. When nothing matches, the list does not scroll.
     */
    private void showLetter(String letter) {
        if (overView != null) {
            overView.setText(letter);
            overView.setVisibility(letter == null ? View.GONE : View.VISIBLE);
        }
        if (letter == null || adapter == null) {
            return;
        }
        char c = letter.charAt(0);
        for (int i = 0; i < adapter.getCount(); i++) {
            long id = adapter.getHeaderId(i);
            boolean match = c == '#' ? !(id >= 'A' && id <= 'Z') : id == c;
            if (match) {
                list.setSelection(i);
                return;
            }
        }
    }

    public int getFirstVisiblePosition() {
        return list.getFirstVisiblePosition();
    }

    public int getLastVisiblePosition() {
        return list.getLastVisiblePosition();
    }

    public View getListChildAt(int index) {
        return list.getChildAt(index);
    }

    private void clearStickyHeader() {
        if (stickyHeader != null) {
            removeView(stickyHeader);
            stickyHeader = null;
        }
        stickyHeaderId = -1;
        stickyPosition = -1;
    }

    /**
     * Clears the header when there is no adapter, stickiness is off, the adapter is empty or the
     * position is past the end.
     */
    private void updateStickyHeader(int firstVisibleItem) {
        if (adapter == null || !areHeadersSticky || adapter.getCount() == 0 || firstVisibleItem >= adapter.getCount()) {
            clearStickyHeader();
            return;
        }
        if (firstVisibleItem < 0) {
            firstVisibleItem = 0;
        }
        long headerId = adapter.getHeaderId(firstVisibleItem);
        // A rebind happens when the id or the position changes. The current header is passed as
        // the convert view, and a different returned view replaces it.
        if (stickyHeader == null || headerId != stickyHeaderId || stickyPosition != firstVisibleItem) {
            View header = adapter.getHeaderView(firstVisibleItem, stickyHeader, this);
            if (header != stickyHeader) {
                if (stickyHeader != null) {
                    removeView(stickyHeader);
                }
                stickyHeader = header;
                addView(stickyHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            stickyHeaderId = headerId;
            stickyPosition = firstVisibleItem;
            // Measured here at the exact width and natural height, so its height is ready for the
            // offset and padding below.
            stickyHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        int headerHeight = stickyHeader.getMeasuredHeight();
        int offset = 0;
        // Skips child 0, the row the floating header covers, and stops at the first later row that
        // carries its own header. If that row's top is above the floating header's bottom, the
        // header moves up by the overlap. For example, header 60 and row top 40 give offset 20.
        for (int i = 1; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof WrapperView && ((WrapperView) child).header != null) {
                if (child.getTop() < headerHeight) {
                    offset = headerHeight - child.getTop();
                }
                break;
            }
        }
        stickyHeader.setTranslationY(-offset);
        if (onStickyHeaderOffsetChangedListener != null) {
            onStickyHeaderOffsetChangedListener.onStickyHeaderOffsetChanged(this, stickyHeader, offset);
        }
        if (!drawingListUnderStickyHeader) {
            list.setPadding(0, headerHeight, 0, 0);
        }
    }

    private class AdapterWrapper extends BaseAdapter {

        /**
         * When the data changes, the cached id is reset so the next update rebinds the header, and
         * the notice is passed on to the ListView.
         */
        AdapterWrapper() {
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    stickyHeaderId = -1;
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    stickyHeaderId = -1;
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        /**
         * Reuses a recycled WrapperView and gives its inner views to the wrapped adapter as
         * convert views.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WrapperView wrapper = convertView instanceof WrapperView ? (WrapperView) convertView
                    : new WrapperView(getContext());
            View item = adapter.getView(position, wrapper.item, wrapper);
            View header = null;
            // A header goes only on row 0 and on rows whose id differs from the row before. With
            // ids A, A, B, rows 0 and 2 get headers.
            if (position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1)) {
                header = adapter.getHeaderView(position, wrapper.header, wrapper);
            }
            wrapper.update(item, header);
            return wrapper;
        }
    }
}
