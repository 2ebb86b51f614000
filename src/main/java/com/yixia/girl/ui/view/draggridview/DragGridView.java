/*
 * GridView subclass that holds drag-to-reorder state: start, hidden, drop and current positions,
 * item size, counts, offsets and flags. Most of it is read and written by outside helpers through
 * the static accessors. startDrag shows the dragged item's bitmap as a separate overlay window at
 * the touch point less the stored offsets. stopDrag removes that window and is also run when the
 * grid leaves its window.
 */
package com.yixia.girl.ui.view.draggridview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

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
    /**
     * Obtained once in the constructor and handed out through getVibrator.
     */
    private final Vibrator vibrator;
    private final int dragColor = 0xFFEEEEEE;

    public DragGridView(Context context) {
        super(context);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static int getDragColor(DragGridView view) {
        return view.dragColor;
    }

    /**
     * Returns startPosition, not the public dragPosition field; the setter below also writes
     * startPosition.
     */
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

    public void startDrag(Bitmap bitmap, int x, int y) {
        // Removes any previous overlay first, so only one floating image exists at a time.
        stopDrag();
        // Records where the drag began from the hidden slot and copies the public dragPosition
        // into currentPosition.
        startPosition = hiddenPosition;
        currentPosition = dragPosition;
        windowParams = new WindowManager.LayoutParams();
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        // Overlay position is the touch point minus the offsets; touch x 300 with leftOffset 50
        // puts the window at 250.
        windowParams.x = x - leftOffset;
        windowParams.y = y - topOffset;
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The overlay neither takes focus nor receives touches, so the gesture keeps reaching the
        // grid. The screen stays on during the drag, and coordinates are relative to the whole
        // screen.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        // Translucent format keeps the bitmap's transparency.
        windowParams.format = PixelFormat.TRANSLUCENT;
        ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(bitmap);
        // This window lives outside the view tree and must be removed through stopDrag.
        windowManager.addView(imageView, windowParams);
        dragImageView = imageView;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the overlay so it does not stay on screen after the grid is detached.
        stopDrag();
        super.onDetachedFromWindow();
    }

    private void stopDrag() {
        if (dragImageView != null) {
            windowManager.removeView(dragImageView);
            dragImageView = null;
        }
    }
}
