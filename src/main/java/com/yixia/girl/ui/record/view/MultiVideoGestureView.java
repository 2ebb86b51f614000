/*
 * A RelativeLayout cell that shows one slot of a multi-part template. When the slot is empty it
 * shows a part colour and a plus button; otherwise it decodes an image file, draws it fitted, and
 * lets one finger pan and two fingers pinch-zoom it. onTouchEvent only records a draw mode plus
 * deltas or scale, and onDraw turns that into a matrix and writes back
 * offsetX/offsetY/contentWidth/contentHeight. The next gesture step and the crop and scale getters
 * read those written-back values. applyTemplate must run before drawing, because it sets the
 * viewWidth/viewHeight that the fitting and clamping use. A long press starts a drag with an
 * enlarged shadow.
 */
package com.yixia.girl.ui.record.view;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.yixia.star.R;

import java.lang.ref.WeakReference;

import unnamed.DensityUtils;
import unnamed.GestureHelper;
import unnamed.MultiRecordObject;
import unnamed.MultiVideoDragListener;
import unnamed.PositionAnimation;
import unnamed.StringUtils;
import unnamed.MultiTemplate;

public class MultiVideoGestureView extends RelativeLayout implements Animation.AnimationListener {
    /**
     * Indexed by colorIndex and by applyTemplate's color argument, so those must be 0 to 3 or the
     * lookup throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] PART_COLORS = new int[]{
            Color.rgb(0xF5, 0xE1, 0x5E),
            Color.rgb(0x57, 0xDA, 0xE2),
            Color.rgb(0x81, 0xF2, 0x4C),
            Color.rgb(0xE5, 0x8D, 0xFE)
    };
    /**
     * Same order as PART_COLORS.
     */
    public static final String[] PART_COLOR_CODES = new String[]{
            "F5E15E00",
            "57DAE200",
            "81F24C00",
            "E58DFE00"
    };
    /**
     * Chooses how onDraw builds the matrix. It starts at fit-to-view, so the first draw after an
     * image is set fits it to the slot.
     */
    private int drawMode = STATUS_DRAW_FIT_TO_VIEW;
    private static final int STATUS_DRAW_ORG = 0;
    private static final int STATUS_DRAW_FIT_TO_VIEW = 1;
    private static final int STATUS_DRAW_SCALE = 2;
    private static final int STATUS_SCALE_DOWN = 3;
    private static final int STATUS_DRAW_MOVE = 4;
    private static final int STATUS_DRAW_BORDER = 5;
    private Paint borderPaint;

    /**
     * Finger distance at the last applied pinch step; each step scales by currentSpan / lastSpan.
     */
    private double lastSpan;

    /**
     * Rebuilt from scratch in the fit, scale and move modes; the ORG and BORDER modes reuse
     * whatever it last held.
     */
    private Matrix matrix = new Matrix();
    /**
     * -1 means there is no previous point, so the first move after a lift produces no jump.
     */
    private float lastTouchX = -1f;
    private float lastTouchY = -1f;
    /**
     * Pan step for the pending draw, set and clamped in onTouchEvent and applied in drawMoved.
     */
    private float deltaX;
    private float deltaY;
    /**
     * Bitmap-to-view scale. Pinching keeps it within [minScale, 4 * minScale], where minScale is
     * the fit scale chosen by drawFitToView.
     */
    private float scale;
    private float scaleRatio;
    private float minScale;
    /**
     * Midpoint of the two fingers, the point that stays fixed while zooming.
     */
    private float focusX;
    private float focusY;
    /**
     * View position of the scaled bitmap's top-left corner; zero or negative on an axis where the
     * image covers the slot.
     */
    private float offsetX;
    private float offsetY;
    /**
     * Size of the scaled bitmap in view pixels, refreshed by drawFitToView and drawScaled.
     */
    private float contentWidth;
    private float contentHeight;
    private boolean hasImage = false;

    /**
     * Slot size computed in applyTemplate, not the measured size; fitting and clamping rely on
     * these values.
     */
    private int viewWidth;
    private int viewHeight;

    // 部分颜色序号
    private int colorIndex;

    private GestureHelper gestureHelper;

    private View plusButton;

    private View.OnClickListener singleTapListener;

    private RelativeLayout.LayoutParams layoutParams;
    /**
     * Slot whose x, y, width and height are fractions of the whole frame; 1 means the full edge.
     */
    private MultiTemplate.Slot template;
    private String imagePath;
    /**
     * Owned by this view and recycled when it is replaced, when the path is cleared, and on
     * detach.
     */
    private Bitmap bitmap;
    private boolean attached;
    private DragCallback dragCallback;

    public static interface DragCallback {

        /**
         * 从 sourceView 拖拽到 target
         *
         * @param source
         * @param target
         */
        void onDrag(MultiVideoGestureView source, MultiVideoGestureView target);
    }

    /**
     * Installed in the constructor through View's own setOnDragListener(OnDragListener).
     */
    public View.OnDragListener dragEventListener = new MultiVideoDragListener(this);

    /**
     * Static accessor so outside code, such as the drag listener built with this view, can switch
     * the draw mode. It returns the mode passed in.
     */
    public static int setDrawMode(MultiVideoGestureView view, int mode) {
        view.drawMode = mode;
        return mode;
    }

    public static DragCallback getDragCallback(MultiVideoGestureView view) {
        return view.dragCallback;
    }

    /**
     * ViewGroups skip onDraw by default, and setWillNotDraw(false) turns it back on; without it
     * the image would never be painted.
     */
    public MultiVideoGestureView(Context context) {
        super(context);
        setWillNotDraw(false);
        LayoutInflater.from(context).inflate(R.layout.view_multi_part, this);

        plusButton = findViewById(R.id.video_multi_plus);
        gestureHelper = new GestureHelper(getContext(), new GestureListener(this));
        // The argument is an OnDragListener, so this resolves to View's overload, not the
        // DragCallback overload declared below.
        setOnDragListener(dragEventListener);

        // 边界
        borderPaint = new Paint();
        borderPaint.setColor(getResources().getColor(R.color.yellow));
        borderPaint.setStyle(Paint.Style.STROKE);
        // Border width is 3dp converted to pixels for this screen.
        borderPaint.setStrokeWidth(DensityUtils.dipToPx(context, 3.0f));
    }

    private MultiRecordObject.Segment videoTemplate;

    /**
     * The plus button is hidden only when the segment exists and has a non-empty imagePath.
     */
    public void setVideoTemplate(MultiRecordObject.Segment template) {
        this.videoTemplate = template;

        if (videoTemplate != null && StringUtils.isNotEmpty(videoTemplate.imagePath)) {
            plusButton.setVisibility(GONE);
        } else {
            plusButton.setVisibility(VISIBLE);
        }
    }

    public MultiRecordObject.Segment getVideoTemplate() {
        return videoTemplate;
    }

    /**
     * 获取模板部分序号
     *
     * @return
     */
    public int getTemplateIndex() {
        // Returns 0 before any slot has been applied.
        return template != null ? template.index : 0;
    }

    /**
     * 获取横向裁剪坐标
     *
     * @return
     */
    public float getCropX() {
        // Fraction of the scaled width lying outside the left edge. For example, offsetX -150 with
        // contentWidth 1000 gives 0.15. Values under 0.01 snap to 0, and the result is capped at
        // the slot's width fraction.
        float result = 0f;
        if (contentWidth > 0 && Math.abs(offsetX) > 0) {
            result = Math.abs(offsetX / contentWidth);
            result = result < 0.01f ? 0 : result;
            if (template != null) {
                if (result > template.width) {
                    result = (float) template.width;
                }
            }
        }
        return result;
    }

    /**
     * 获取纵向裁剪坐标
     *
     * @return
     */
    public float getCropY() {
        // Vertical counterpart of getCropX: offsetY -40 with contentHeight 800 gives 0.05, capped
        // at the slot's height fraction.
        float result = 0f;
        if (contentHeight > 0 && Math.abs(offsetY) > 0) {
            result = Math.abs(offsetY / contentHeight);
            result = result < 0.01f ? 0 : result;
            if (template != null) {
                if (result > template.height) {
                    result = (float) template.height;
                }
            }
        }
        return result;
    }

    /**
     * 获取缩放量
     *
     * @return
     */
    public float getScale() {
        // Zoom relative to the fit, so an unzoomed image reports 1. For example, minScale 0.5 with
        // scale 1.0 gives 1.5. For a slot smaller than the frame on both axes, 1 - max(width,
        // height) is subtracted: a 0.5 x 0.5 slot turns 1.5 into 1.0.
        float result = scale - minScale + 1f;
        if (template != null && template.width < 1 && template.height < 1) {
            result -= 1 - Math.max(template.width, template.height);
        }
        return result;
    }

    public void setSingleTapListener(OnClickListener singleTapListener) {
        this.singleTapListener = singleTapListener;
    }

    /**
     * Stores the drop callback only; View's own drag listener stays the one set in the
     * constructor.
     */
    public void setOnDragListener(DragCallback callback) {
        this.dragCallback = callback;
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * An empty path clears the slot back to its part colour and plus button. A new path, or a
     * missing or recycled bitmap, triggers a decode; otherwise the loaded bitmap is reused. Either
     * way the draw mode returns to fit-to-view, which discards any earlier pan or zoom.
     */
    public void setImagePath(String path) {
        if (StringUtils.isEmpty(path)) {
            hasImage = false;
            imagePath = "";

            recycleBitmap(bitmap);
            invalidate();

            plusButton.setVisibility(VISIBLE);
            setBackgroundColor(PART_COLORS[colorIndex]);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
            plusButton.setVisibility(GONE);
            hasImage = true;

            if (StringUtils.isEmpty(imagePath) || !StringUtils.equalsSafely(imagePath, path) || bitmap == null || bitmap.isRecycled()) {
                imagePath = path;
                recycleBitmap(bitmap);
                // decodeFile returns null when the file cannot be decoded; drawFitToView then
                // draws nothing.
                bitmap = BitmapFactory.decodeFile(path);
            }

            drawMode = STATUS_DRAW_FIT_TO_VIEW;
            invalidate();
        }
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the gesture helper reports that it handled the event, the pan and pinch handling is
        // skipped. The method always returns true so this view keeps receiving the rest of the
        // gesture.
        if (gestureHelper == null || !gestureHelper.onTouchEvent(event)) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    // The baseline span is taken only when the second finger lands; a third finger
                    // leaves it unchanged.
                    if (event.getPointerCount() == 2) {
                        lastSpan = spacing(event);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    // Clearing the last point makes the next single-finger move start from a zero
                    // delta.
                    lastTouchX = -1f;
                    lastTouchY = -1f;

                    float[] values = new float[9];
                    matrix.getValues(values);
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (event.getPointerCount() == 1) {
                        float x = event.getX();
                        float y = event.getY();
                        if (lastTouchX == -1f && lastTouchY == -1f) {
                            lastTouchX = x;
                            lastTouchY = y;
                        }

                        drawMode = STATUS_DRAW_MOVE;
                        deltaX = x - lastTouchX;
                        deltaY = y - lastTouchY;

                        // The whole step on an axis is dropped, not trimmed, if it would open a
                        // gap. Example: viewWidth 300, contentWidth 500, offsetX -180, deltaX -30
                        // gives 300 + 210 = 510 > 500, so deltaX becomes 0.
                        if (offsetX + deltaX > 0) {
                            deltaX = 0;
                        } else {
                            if (viewWidth - (offsetX + deltaX) > contentWidth) {
                                deltaX = 0;
                            }
                        }
                        if (offsetY + deltaY > 0) {
                            deltaY = 0;
                        } else {
                            if (viewHeight - (offsetY + deltaY) > contentHeight) {
                                deltaY = 0;
                            }
                        }

                        invalidate();
                        lastTouchX = x;
                        lastTouchY = y;
                    } else if (event.getPointerCount() == 2) {
                        updateFocus(event);
                        double currSpan = spacing(event);
                        if (currSpan > lastSpan) {
                            drawMode = STATUS_DRAW_SCALE;
                        } else {
                            drawMode = STATUS_SCALE_DOWN;
                        }
                        if (drawMode == STATUS_DRAW_SCALE && scale < minScale * 4f || drawMode == STATUS_SCALE_DOWN && scale > minScale) {
                            // Example: lastSpan 200 and currSpan 220 give a ratio of 1.1, so scale
                            // 0.5 becomes 0.55, then it is clamped into range.
                            scaleRatio = (float) (currSpan / lastSpan);
                            scale *= scaleRatio;

                            if (scale > minScale * 4f) {
                                scale = minScale * 4f;
                            } else if (scale < minScale) {
                                scale = minScale;
                            }

                            invalidate();
                            // The baseline moves only when a step was applied, so a refused step
                            // is measured again from the old span.
                            lastSpan = currSpan;
                        }
                    }
                    break;
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        switch (drawMode) {
            case STATUS_DRAW_ORG:
                if (matrix != null && bitmap != null && !bitmap.isRecycled()) {
                    canvas.drawBitmap(bitmap, matrix, null);
                }
                break;

            case STATUS_DRAW_FIT_TO_VIEW:
                drawFitToView(canvas);
                break;

            case STATUS_SCALE_DOWN:
            case STATUS_DRAW_SCALE:
                drawScaled(canvas);
                break;

            case STATUS_DRAW_MOVE:
                drawMoved(canvas);
                break;

            case STATUS_DRAW_BORDER:
                if (matrix != null && bitmap != null && !bitmap.isRecycled()) {
                    canvas.drawBitmap(bitmap, matrix, null);
                }
                // 黄色边框
                canvas.drawRect(0, 0, viewWidth, viewHeight, borderPaint);
                break;
        }
    }

    // scale
    private void drawScaled(Canvas canvas) {
        // The scale is applied before the null check, so the matrix is ready even when there is
        // nothing to draw.
        matrix.reset();
        matrix.postScale(scale, scale);

        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        float calcOffsetX;

        float calcOffsetY;

        float calcContentWidth = bitmap.getWidth() * scale;

        float calcContentHeight = bitmap.getHeight() * scale;

        // An axis narrower than the slot is centred. Otherwise the offset is recomputed so the
        // content point under the focus stays put. Example: offset -100, focus 150, ratio 1.1
        // gives -110 + (-15) = -125, then it is clamped so no edge gap appears.
        if (contentWidth < viewWidth) {
            calcOffsetX = (viewWidth - calcContentWidth) / 2f;
        } else {
            calcOffsetX = offsetX * scaleRatio + focusX * (1 - scaleRatio);

            if (calcOffsetX > 0) {
                calcOffsetX = 0;
            } else if (viewWidth - calcOffsetX > calcContentWidth) {
                calcOffsetX = viewWidth - calcContentWidth;
            }
        }
        if (contentHeight < viewHeight) {
            calcOffsetY = (viewHeight - calcContentHeight) / 2f;
        } else {
            calcOffsetY = offsetY * scaleRatio + focusY * (1 - scaleRatio);
            if (calcOffsetY > 0) {
                calcOffsetY = 0;
            } else if (viewHeight - calcOffsetY > calcContentHeight) {
                calcOffsetY = viewHeight - calcContentHeight;
            }
        }

        matrix.postTranslate(calcOffsetX, calcOffsetY);

        // Written back so the next pan or zoom step and the crop getters start from this state.
        offsetX = calcOffsetX;
        offsetY = calcOffsetY;
        contentWidth = calcContentWidth;
        contentHeight = calcContentHeight;

        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, matrix, null);
        }
    }

    private void drawMoved(Canvas canvas) {
        matrix.reset();

        // Adds the clamped pan step at the current scale.
        float calcOffsetX = offsetX + deltaX;
        float calcOffsetY = offsetY + deltaY;

        matrix.postScale(scale, scale);
        matrix.postTranslate(calcOffsetX, calcOffsetY);

        offsetX = calcOffsetX;
        offsetY = calcOffsetY;

        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, matrix, null);
        }
    }

    /**
     * Resets pan and zoom and picks a fit scale that becomes both scale and minScale.
     */
    private void drawFitToView(Canvas canvas) {
        if (bitmap != null) {
            matrix.reset();

            offsetX = offsetY = 0;
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            // Bitmap no larger than the slot on either axis: the bitmap width is scaled to the
            // slot's longer side, with no centring.
            if (bitmapWidth <= viewWidth && bitmapHeight <= viewHeight) {
                float xScale;

                if (viewHeight >= viewWidth) {
                    xScale = (float) viewHeight / bitmap.getWidth();
                } else {
                    xScale = (float) viewWidth / bitmap.getWidth();
                }

                matrix.postTranslate(0f, 0f);
                matrix.postScale(xScale, xScale);

                offsetX = 0;
                offsetY = 0;
                minScale = xScale;
                scale = xScale;
            } else {
                // Both axes exceed the slot. In a portrait slot the width is scaled to viewHeight
                // and centred horizontally. Example: a 1000x800 bitmap in a 300x400 slot gives
                // ratio 0.4, content 400x320 and dx = -50.
                if (bitmapWidth > viewWidth && bitmapHeight > viewHeight) {// both greater than view
                    if (viewHeight > viewWidth) {
                        float ratio = viewHeight / (bitmapWidth * 1.0f);
                        matrix.postScale(ratio, ratio);
                        float dx = (viewWidth - bitmapWidth * ratio) / 2f;

                        matrix.postTranslate(dx, 0);

                        offsetX = dx;
                        minScale = ratio;
                        scale = ratio;
                    } else {
                        float ratio = viewWidth / (bitmapWidth * 1.0f);
                        matrix.postScale(ratio, ratio);
                        float dy = (viewHeight - bitmapHeight * ratio) / 2f;

                        matrix.postTranslate(0, dy);

                        offsetY = dy;
                        minScale = ratio;
                        scale = ratio;
                    }
                } else if (bitmapHeight > viewHeight) {// only height
                    // greater than view
                    float ratio = viewWidth / (bitmapWidth * 1.0f);
                    matrix.postScale(ratio, ratio);
                    float dy = (viewHeight - bitmapHeight * ratio) / 2f;

                    matrix.postTranslate(0, dy);

                    offsetY = dy;
                    minScale = ratio;
                    scale = ratio;
                } else {// only width greater than view
                    float ratio = viewHeight / (bitmapHeight * 1.0f);
                    matrix.postScale(ratio, ratio);
                    float dx = (viewWidth - bitmapWidth * ratio) / 2f;

                    matrix.postTranslate(dx, 0);

                    offsetX = dx;
                    minScale = ratio;
                    scale = ratio;
                }
            }
            // Content size at the fit scale, which later clamping and crop calculations use.
            contentWidth = bitmapWidth * minScale;
            contentHeight = bitmapHeight * minScale;

            if (bitmap != null && !bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, matrix, null);
            }
        }
    }

    /**
     * Straight-line distance between pointers 0 and 1.
     */
    private double spacing(MotionEvent event) {
        float x = Math.abs(event.getX(0) - event.getX(1));
        float y = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(x * x + y * y);
    }

    private void updateFocus(MotionEvent event) {
        float x1 = event.getX(0);
        float y1 = event.getY(0);
        float x2 = event.getX(1);
        float y2 = event.getY(1);
        focusX = (x1 + x2) / 2;
        focusY = (y1 + y2) / 2;
    }


    /**
     * Detaching recycled the bitmap; setImagePath sees it as recycled and decodes the same path
     * again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        if (StringUtils.isNotEmpty(imagePath)) {
            setImagePath(imagePath);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // imagePath is kept so that reattaching can restore the image.
        recycleBitmap(bitmap);
    }

    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Positions the view by multiplying slot fractions by videoRatio and leaving margin-wide gaps.
     * Every split slot gets a margin on its left and top, plus one on its right or bottom only
     * where it touches the frame edge. Example: videoRatio 600, margin 4, slot x 0.5, y 0, w 0.5,
     * h 1 gives left 304, top 4, width 292, height 592.
     */
    public void applyTemplate(int videoRatio, int margin, int color, MultiTemplate.Slot item, boolean animate) {
        if (item == null) {
            return;
        }
        setBackgroundColor(PART_COLORS[color]);

        this.colorIndex = color;

        int leftMargin = (int) (videoRatio * item.x);
        int topMargin = (int) (videoRatio * item.y);
        int rightMargin = 0;
        int bottomMargin = 0;
        int width = (int) (videoRatio * item.width);
        int height = (int) (videoRatio * item.height);
        if (item.width >= 1 && item.height >= 1) {
            // 占满整个画面
            leftMargin = 0;
            rightMargin = 0;
            bottomMargin = 0;
        } else {
            leftMargin += margin;
            topMargin += margin;
            rightMargin = 0;
            bottomMargin = 0;
            width -= margin;
            height -= margin;

            if (item.x + item.width >= 1) {
                // 最右端
                rightMargin += margin;

                width -= margin;
            }

            if (item.y + item.height >= 1) {
                //最底部
                bottomMargin += margin;

                height -= margin;
            }
        }

        // viewWidth and viewHeight are set here, before any layout pass, because drawing depends
        // on them.
        this.template = item;
        this.viewWidth = width;
        this.viewHeight = height;

        // New params are made only when the view has none. For colour index 2 they start with
        // leftMargin videoRatio; other indexes start at zero.
        layoutParams = (LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(width, height);
            switch (color) {
                case 2:
                    layoutParams.leftMargin = videoRatio;
                    break;
            }
        }

        // The animated path moves the view over 300ms with this view as listener, so the plus
        // button is hidden during the move and shown afterwards.
        if (animate) {
            PositionAnimation animation = new PositionAnimation(this, layoutParams, width, height,
                    topMargin, leftMargin, bottomMargin, rightMargin);
            animation.setDuration(300);
            animation.setAnimationListener(this);
            startAnimation(animation);
        } else {
            layoutParams.leftMargin = leftMargin;
            layoutParams.topMargin = topMargin;
            layoutParams.rightMargin = rightMargin;
            layoutParams.bottomMargin = bottomMargin;
            setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // For an empty slot the plus button is hidden while the view moves, then faded back in
        // over 100ms when the move ends.
        if (isTemplateEmpty()) {
            plusButton.setVisibility(GONE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (isTemplateEmpty()) {
            AlphaAnimation animation1 = new AlphaAnimation(0, 1);
            animation1.setDuration(100);
            plusButton.setVisibility(VISIBLE);
            plusButton.startAnimation(animation1);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Drag shadow 10% larger than the view and touched at its centre. It holds the view weakly.
     */
    static class ShadowBuilder extends DragShadowBuilder {

        private final WeakReference<View> viewRef;

        public ShadowBuilder(View view) {
            super(view);
            viewRef = new WeakReference<View>(view);
        }

        @Override
        public void onDrawShadow(Canvas canvas) {
            // Scaling before the default drawing makes the view fill the enlarged shadow size
            // given below.
            canvas.scale(1.1f, 1.1f);
            super.onDrawShadow(canvas);
        }

        @Override
        public void onProvideShadowMetrics(Point outShadowSize,
                                           Point outShadowTouchPoint) {
            final View v = viewRef.get();
            if (v != null) {

                int width = (int) (v.getWidth() * 1.1f);
                int height = (int) (v.getHeight() * 1.1f);
                outShadowSize.set(width, height);

                outShadowTouchPoint.set(outShadowSize.x / 2, outShadowSize.y / 2);
            }
        }

    }

    /**
     * 是否是空的模板内容
     *
     * @return
     */
    public boolean isTemplateEmpty() {
        // Based only on the segment from setVideoTemplate, not on the image set through
        // setImagePath.
        return videoTemplate == null || StringUtils.isEmpty(videoTemplate.imagePath);
    }

    /**
     * Holds the view weakly; taps go to singleTapListener, and a long press starts a drag.
     */
    public static class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private final WeakReference<MultiVideoGestureView> viewRef;

        public GestureListener(MultiVideoGestureView multiVideoPart) {
            viewRef = new WeakReference<MultiVideoGestureView>(multiVideoPart);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down lets GestureDetector go on to report single taps and long
            // presses.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            MultiVideoGestureView multiVideoPart = viewRef.get();
            if (multiVideoPart != null && multiVideoPart.singleTapListener != null) {
                multiVideoPart.singleTapListener.onClick(multiVideoPart);
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);

            final MultiVideoGestureView view = viewRef.get();
            if (view != null && !view.isTemplateEmpty()) {
                // The clip data is empty and the view itself is passed as local state. Only a slot
                // whose segment has an image can be dragged.
                view.startDrag(ClipData.newPlainText("", ""), new ShadowBuilder(view), view, 0);
            }
        }
    }
}
