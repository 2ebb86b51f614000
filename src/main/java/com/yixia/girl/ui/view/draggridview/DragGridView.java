package com.yixia.girl.ui.view.draggridview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import unnamed.DragGridAnimationListener;
import unnamed.DragGridItemClickListener;
import unnamed.DragGridLongClickListener;

public class DragGridView extends GridView {

    public int downX;
    public int downY;
    public int dragOffsetX;
    public int dragOffsetY;
    public int dragPosition = INVALID_POSITION;
    public int currentPosition = INVALID_POSITION;

    private int leftOffset;
    private int topOffset;
    private int hiddenPosition = INVALID_POSITION;
    private int startPosition = INVALID_POSITION;
    private int dropPosition = INVALID_POSITION;
    private int itemHeight;
    private int itemWidth;
    private int itemCount;
    private int rowCount;
    private boolean dragging;
    private boolean animationRunning;
    private String lastAnimationTag;
    private ViewGroup dragView;
    private ImageView dragImageView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;
    private final Vibrator vibrator;
    private final int dragColor = 0xFFEEEEEE;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        setOnItemClickListener(new DragGridItemClickListener(this));
    }

    public static int getDragColor(DragGridView view) {
        return view.dragColor;
    }

    public static int getDragPosition(DragGridView view) {
        return view.startPosition;
    }

    public static void setDragPosition(DragGridView view, int position) {
        view.startPosition = position;
    }

    public static int getDropPosition(DragGridView view) {
        return view.dropPosition;
    }

    public static int getHiddenPosition(DragGridView view) {
        return view.hiddenPosition;
    }

    public static void setHiddenPosition(DragGridView view, int position) {
        view.hiddenPosition = position;
    }

    public static int getItemCount(DragGridView view) {
        return view.itemCount;
    }

    public static void setItemCount(DragGridView view, int count) {
        view.itemCount = count;
    }

    public static int getItemWidth(DragGridView view) {
        return view.itemWidth;
    }

    public static void setItemWidth(DragGridView view, int width) {
        view.itemWidth = width;
    }

    public static void setItemHeight(DragGridView view, int height) {
        view.itemHeight = height;
    }

    public static void setRowCount(DragGridView view, int rows) {
        view.rowCount = rows;
    }

    public static void setLeftOffset(DragGridView view, int offset) {
        view.leftOffset = offset;
    }

    public static void setTopOffset(DragGridView view, int offset) {
        view.topOffset = offset;
    }

    public static String getLastAnimationTag(DragGridView view) {
        return view.lastAnimationTag;
    }

    public static Vibrator getVibrator(DragGridView view) {
        return view.vibrator;
    }

    public static void setAnimationRunning(DragGridView view, boolean running) {
        view.animationRunning = running;
    }

    public static void setDragging(DragGridView view, boolean dragging) {
        view.dragging = dragging;
    }

    public static void setDragView(DragGridView view, ViewGroup dragView) {
        view.dragView = dragView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getX();
            downY = (int) ev.getY();
            setOnItemLongClickListener(new DragGridLongClickListener(this, MotionEvent.obtain(ev)));
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void startDrag(Bitmap bitmap, int x, int y) {
        stopDrag();
        startPosition = hiddenPosition;
        currentPosition = dragPosition;
        windowParams = new WindowManager.LayoutParams();
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        windowParams.x = x - leftOffset;
        windowParams.y = y - topOffset;
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        windowParams.format = PixelFormat.TRANSLUCENT;
        ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(bitmap);
        windowManager.addView(imageView, windowParams);
        dragImageView = imageView;
    }

    private void stopDrag() {
        if (dragImageView != null) {
            windowManager.removeView(dragImageView);
            dragImageView = null;
        }
    }

    private void onDrag(int rawX, int rawY) {
        if (dragImageView != null) {
            windowParams.x = rawX - leftOffset;
            windowParams.y = rawY - topOffset;
            windowManager.updateViewLayout(dragImageView, windowParams);
        }
    }

    private void onMove(int x, int y) {
        int position = pointToPosition(x, y);
        if (position <= 1 || position == INVALID_POSITION || position == startPosition) {
            return;
        }
        dropPosition = position;
        int step = dropPosition > startPosition ? 1 : -1;
        for (int p = startPosition + step; p != dropPosition + step; p += step) {
            View moving = getChildAt(p - getFirstVisiblePosition());
            View target = getChildAt(p - step - getFirstVisiblePosition());
            if (moving == null || target == null) {
                continue;
            }
            Animation animation = new TranslateAnimation(0, target.getLeft() - moving.getLeft(), 0,
                    target.getTop() - moving.getTop());
            animation.setFillAfter(true);
            animation.setDuration(300);
            if (p == dropPosition) {
                lastAnimationTag = animation.toString();
            }
            animation.setAnimationListener(new DragGridAnimationListener(this));
            moving.startAnimation(animation);
        }
    }

    private void onDrop() {
        stopDrag();
        dragPosition = INVALID_POSITION;
        hiddenPosition = INVALID_POSITION;
        dragging = false;
        if (dragView != null) {
            dragView.setVisibility(View.VISIBLE);
            dragView = null;
        }
        if (getAdapter() instanceof BaseAdapter) {
            ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        if (!animationRunning) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.clearAnimation();
                boolean hidden = dragImageView != null && getFirstVisiblePosition() + i == startPosition;
                child.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragImageView != null && dragPosition != INVALID_POSITION) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    dragging = true;
                    onDrag((int) ev.getRawX(), (int) ev.getRawY());
                    if (!animationRunning) {
                        onMove(x, y);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    onDrop();
                    requestDisallowInterceptTouchEvent(false);
                    return true;
            }
        }
        return super.onTouchEvent(ev);
    }
}
