package com.yixia.girl.ui.record.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import unnamed.AdapterDataObserver;
import unnamed.ExpandedStateAdapter;
import unnamed.GroupClickListener;
import unnamed.GroupClickRunnable;
import unnamed.LongPressListener;
import unnamed.PinnedScrollListener;
import unnamed.PressRunnable;
import unnamed.ReleasePressRunnable;

public class PinnedGroupExpandableListView extends ExpandableListView {

    private ExpandedStateAdapter expandableAdapter;
    private AbsListView.OnScrollListener scrollListener;
    private ExpandableListView.OnGroupClickListener onGroupClickListener;
    private boolean pinnedEnabled = true;
    private View pinnedHeader;
    private int groupPosition = -1;
    private int pinnedOffset;
    private View pressedView;
    private boolean touchOnHeader;
    private final Runnable pressRunnable = new PressRunnable(this);
    private final Runnable releaseRunnable = new ReleasePressRunnable(this);
    private final View.OnClickListener groupClickListener = new GroupClickListener(this);
    private GestureDetector gestureDetector;

    public PinnedGroupExpandableListView(Context context) {
        super(context);
        init(context);
    }

    public PinnedGroupExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PinnedGroupExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        gestureDetector = new GestureDetector(context, new LongPressListener(this));
        super.setOnScrollListener(new PinnedScrollListener(this));
    }

    public static ExpandedStateAdapter getExpandableAdapter(PinnedGroupExpandableListView view) {
        return view.expandableAdapter;
    }

    public static int getGroupPosition(PinnedGroupExpandableListView view) {
        return view.groupPosition;
    }

    public static ExpandableListView.OnGroupClickListener getOnGroupClickListener(PinnedGroupExpandableListView view) {
        return view.onGroupClickListener;
    }

    public static View getPressedView(PinnedGroupExpandableListView view) {
        return view.pressedView;
    }

    public static Runnable getReleaseRunnable(PinnedGroupExpandableListView view) {
        return view.releaseRunnable;
    }

    public static AbsListView.OnScrollListener getScrollListener(PinnedGroupExpandableListView view) {
        return view.scrollListener;
    }

    public static boolean isPinnedEnabled(PinnedGroupExpandableListView view) {
        return view.pinnedEnabled;
    }

    public static void onPressStarted(PinnedGroupExpandableListView view) {
        view.removeCallbacks(view.releaseRunnable);
    }

    public static void setPinnedHeader(PinnedGroupExpandableListView view, View header) {
        view.pinnedHeader = header;
        view.groupPosition = -1;
        view.invalidate();
    }

    public static void updatePinnedGroup(PinnedGroupExpandableListView view, int firstVisibleItem) {
        long packed = view.getExpandableListPosition(firstVisibleItem);
        int group = ExpandableListView.getPackedPositionGroup(packed);
        if (group < 0) {
            view.pinnedHeader = null;
            view.groupPosition = -1;
            view.invalidate();
            return;
        }
        if (view.pinnedHeader == null || group != view.groupPosition) {
            boolean expanded = view.expandableAdapter.isGroupExpanded(group);
            view.pinnedHeader = view.expandableAdapter.getGroupView(group, expanded, view.pinnedHeader, view);
            view.groupPosition = group;
            view.pinnedHeader.measure(MeasureSpec.makeMeasureSpec(view.getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            view.pinnedHeader.layout(0, 0, view.pinnedHeader.getMeasuredWidth(), view.pinnedHeader.getMeasuredHeight());
        }
        view.pinnedOffset = 0;
        int headerHeight = view.pinnedHeader.getMeasuredHeight();
        long nextPacked = view.getExpandableListPosition(firstVisibleItem + 1);
        if (ExpandableListView.getPackedPositionGroup(nextPacked) != group && view.getChildCount() > 1) {
            int nextTop = view.getChildAt(1).getTop();
            if (nextTop < headerHeight) {
                view.pinnedOffset = nextTop - headerHeight;
            }
        }
        view.invalidate();
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        expandableAdapter = new ExpandedStateAdapter(adapter);
        expandableAdapter.registerDataSetObserver(new AdapterDataObserver(this));
        pinnedHeader = null;
        groupPosition = -1;
        super.setAdapter(expandableAdapter);
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void setOnGroupClickListener(ExpandableListView.OnGroupClickListener listener) {
        onGroupClickListener = listener;
        super.setOnGroupClickListener(listener);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedEnabled && pinnedHeader != null) {
            int save = canvas.save();
            canvas.translate(0, pinnedOffset);
            canvas.clipRect(0, 0, getWidth(), pinnedHeader.getMeasuredHeight());
            pinnedHeader.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (pinnedEnabled && pinnedHeader != null) {
            boolean inHeader = ev.getY() >= 0 && ev.getY() < pinnedHeader.getMeasuredHeight() + pinnedOffset;
            boolean handled = touchOnHeader;
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchOnHeader = inHeader;
                    if (touchOnHeader) {
                        pressedView = pinnedHeader;
                        postDelayed(pressRunnable, ViewConfiguration.getTapTimeout());
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchOnHeader && !inHeader) {
                        touchOnHeader = false;
                        removeCallbacks(pressRunnable);
                        post(releaseRunnable);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (touchOnHeader) {
                        removeCallbacks(pressRunnable);
                        pressRunnable.run();
                        groupClickListener.onClick(pinnedHeader);
                        post(new GroupClickRunnable(this));
                    }
                    touchOnHeader = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (touchOnHeader) {
                        removeCallbacks(pressRunnable);
                        post(releaseRunnable);
                    }
                    touchOnHeader = false;
                    break;
            }
            if (touchOnHeader || handled) {
                gestureDetector.onTouchEvent(ev);
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
