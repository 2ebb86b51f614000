/*
 * Hosts a content frame plus close, drag and sound handles, and keeps one Matrix as the content's
 * transform. Dragging the content frame translates that matrix, and dragging the drag handle
 * scales and rotates it around the content centre. Each candidate step is built in scratchMatrix
 * and kept only if fitsInBounds accepts it; maskRect is then refreshed and a relayout requested.
 * onMeasure sizes children from the matrix scale, and onLayout places the content frame at
 * maskRect's centre and centres each handle on a mapped corner. onFinishInflate must run before
 * layout or touch, because it looks up the children and creates the corner points and rectangles.
 */
package com.yixia.girl.ui.record.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.star.R;

import unnamed.MaskApplyClickListener;
import unnamed.MaskClickListener;
import unnamed.MaskTouchListener;
import unnamed.MatrixDecomposer;
import unnamed.DensityUtils;
import unnamed.PointerUtils;
import unnamed.Logger;

/**
 * 贴图特效的容器 ViewGroup
 */
public class MaskEditorGroup extends ViewGroup {
    /**
     * Shared helper: decompose(matrix) fills scaleX and scaleY, which are read right after it, and
     * mapCorners, scaleRatio and angleBetween serve corner placement and drag gestures.
     */
    private MatrixDecomposer geometry = new MatrixDecomposer();
    /**
     * Current content transform in this group's coordinates; size, position and corners are all
     * derived from it.
     */
    protected Matrix matrix = new Matrix();
    /**
     * Candidate transform built during a gesture, copied into matrix only when it stays in bounds.
     */
    protected Matrix scratchMatrix = new Matrix();

    /**
     * Unscaled content size in pixels; setContentSize replaces these defaults.
     */
    private int contentWidth = 400, contentHeight = 400;
    /**
     * Untransformed content bounds at the origin, mapped through matrix into maskRect.
     */
    private RectF contentRect;
    /**
     * Content corners mapped through matrix, refreshed on every layout; the handles are centred on
     * them.
     */
    private PointF cornerTopLeft, cornerTopRight, cornerBottomLeft, cornerBottomRight;
    private RectF maskRect;
    private boolean controlsVisible = true;
    /**
     * Accumulated rotation in degrees, summed from each accepted drag-handle step and applied to
     * contentFrame as a view rotation.
     */
    private float angle;
    private FrameLayout contentFrame;
    private LinearLayout contentLayout;
    private View frameBorder;
    private ImageView dragButton;
    private ImageView closeButton;
    private ImageView soundButton;
    private View contentView;
    private LinearLayout.LayoutParams contentParams;
    private ControlListener controlListener;
    private ChangeListener changeListener;
    private boolean hasSound;
    private boolean soundMuted;
    /**
     * True until the first layout, which centres the content in this group once.
     */
    private boolean needsInitialFit = true;
    /**
     * Taken from the first handle laid out; every handle is then placed as a square of this size.
     */
    private int handleSize = 0;

    /**
     * Margins in pixels, set in onFinishInflate; insetLeft and insetTop shape the region the
     * content must overlap.
     */
    private int insetLeft, insetTop, insetBottom;

    public MaskEditorGroup(Context context) {
        this(context, null);
    }

    public MaskEditorGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskEditorGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public View getChildView() {
        return contentView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /*
         * 同时测量自己的child
         */
        geometry.decompose(matrix);
        // Children are sized from the content size times the matrix scale, e.g. scale 1.5 on
        // 400x400 content gives 600x600 exact specs.
        int childWidth =(int)(geometry.scaleX * (float)contentWidth);
        int childHeight =(int)(geometry.scaleX * (float)contentHeight);
        int measureSpecWidthChildWidth = View.MeasureSpec.makeMeasureSpec(childWidth, View.MeasureSpec.EXACTLY);
        int measureSpecHeightChildHeight = View.MeasureSpec.makeMeasureSpec(childHeight,View.MeasureSpec.EXACTLY);

        ((ExactilyFrameLayout) this.contentFrame).setmWidth(childWidth);
        ((ExactilyFrameLayout) this.contentFrame).setmHeight(childHeight);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every child, handles included, gets the same exact spec; onLayout uses only each
        // handle's measured width.
        measureChildren(measureSpecWidthChildWidth,measureSpecHeightChildHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The content frame is placed first, and the corners computed next come from the same
        // matrix.
        applyContentLayout();
        updateCorners();
        /*
         * 现对自己的child布局(为了保证contentFrame先布局，先于drag和close执行layout)
         */
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == contentFrame) {
                continue;
            }
            PointF targetPointF = null;
            if (child == closeButton) {
                targetPointF = cornerTopLeft;
            } else if (child == dragButton) {
                targetPointF = cornerBottomRight;
            } else if (child == soundButton) {
                targetPointF = cornerTopRight;
            }

            if (handleSize == 0) {
                handleSize = child.getMeasuredWidth();
            }
            // The handle box spans handleSize around the corner, e.g. size 60 at corner (100,200)
            // gives 70,170 to 130,230.
            int left = (int) (targetPointF.x - handleSize / 2);
            int top = (int) (targetPointF.y - handleSize / 2);
            int right = (int) (handleSize / 2 + targetPointF.x);
            int bottom = (int) (handleSize / 2 + targetPointF.y);

            child.layout(left, top, right, bottom);
        }
    }

    private void applyContentLayout() {
        if (needsInitialFit) {
            // On first layout the content, still at the origin, is moved so its centre meets this
            // group's centre, e.g. a 1080x1920 group with 400x400 content translates by (340,
            // 760).
            matrix.postTranslate(((float) (getWidth() / 2)) - getContentWidth() / 2.0f, ((float) (getHeight() / 2)) - getContentHeight() / 2.0f);
            updateMaskRect();
            needsInitialFit = false;
        }
        // maskRect is the bounding box of the mapped content, so its centre stays the content
        // centre even when rotated; the frame is laid out unrotated at scaled size and turned
        // through setRotation.
        geometry.decompose(matrix);
        float halfWidth = (geometry.scaleX * ((float) getContentWidth())) / 2.0f;
        float halfHeight = (geometry.scaleX * ((float) getContentHeight())) / 2.0f;
        float centerX = maskRect.centerX();
        float centerY = maskRect.centerY();
        contentFrame.setRotation(angle);
        contentFrame.layout((int) (centerX - halfWidth), (int) (centerY - halfHeight), (int) (halfWidth + centerX), (int) (halfHeight + centerY));
    }

    /**
     * 单位像素
     */
    public int getContentWidth() {
        return contentWidth;
    }

    /**
     * 单位像素
     */
    public int getContentHeight() {
        return contentHeight;
    }

    /**
     * 这里会自动转换为像素
     */
    public void setContentSize(int width, int height) {
        Logger.logErrorWithTag("jordan", "setContentSize");
        // Values are converted to pixels by DensityUtils; contentRect is rebuilt only in
        // initRects, so a size change reaches the bounds only after onFinishInflate or
        // setContentView.
        this.contentWidth = DensityUtils.toPixels(getContext(), width);
        this.contentHeight = DensityUtils.toPixels(getContext(), height);
    }

    private void notifyChange() {
        if (changeListener != null) {
            changeListener.onMaskChanged(this);
        }
    }

    private void updateCorners() {
        // The eight floats are read as x,y pairs in the order top-left, top-right, bottom-left,
        // bottom-right.
        float[] mapCorners = geometry.mapCorners(matrix, getContentWidth(), getContentHeight());
        cornerTopLeft.x = mapCorners[0];
        cornerTopLeft.y = mapCorners[1];
        cornerTopRight.x = mapCorners[2];
        cornerTopRight.y = mapCorners[3];
        cornerBottomLeft.x = mapCorners[4];
        cornerBottomLeft.y = mapCorners[5];
        cornerBottomRight.x = mapCorners[6];
        cornerBottomRight.y = mapCorners[7];
    }

    private boolean fitsInBounds(Matrix matrix) {
        // The mapped quad is traced TL, TR, BR, BL so the path is a closed outline, clipped to
        // this group, and the matrix is accepted when that shape overlaps the inset rectangle at
        // all.
        float[] corners = geometry.mapCorners(matrix, getContentWidth(), getContentHeight());
        Region targetRegion = new Region(0, 0, getWidth(), getHeight());
        Region region = new Region(new Rect(insetLeft, insetTop, getWidth() - insetLeft, getHeight() - insetLeft));
        Path _tempPath = new Path();
        _tempPath.moveTo(corners[0], corners[1]);
        _tempPath.lineTo(corners[2], corners[3]);
        _tempPath.lineTo(corners[6], corners[7]);
        _tempPath.lineTo(corners[4], corners[5]);
        _tempPath.close();
        Region contentRegion = new Region();
        contentRegion.setPath(_tempPath, targetRegion);
        return !region.quickReject(contentRegion) && region.op(contentRegion, Region.Op.INTERSECT);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Logger.logErrorWithTag("jordan", "onFinishInflate");

        // Insets are given in density-independent units and converted to pixels.
        insetLeft = DensityUtils.toPixels(getContext(), 50.0F);
        insetTop = DensityUtils.toPixels(getContext(), 93.0F);
        insetBottom = DensityUtils.toPixels(getContext(), 120.0F);

        contentFrame = (FrameLayout) findViewById(R.id.mask_content);
        contentLayout = (LinearLayout) findViewById(R.id.mask_contentLay);
        frameBorder = findViewById(R.id.mask_frameborder);
        dragButton = (ImageView) findViewById(R.id.dragBtn);
        closeButton = (ImageView) findViewById(R.id.closeBtn);
        soundButton = (ImageView) findViewById(R.id.soundControlBtn);
        // Content-frame drags translate (mode 1) and drag-handle drags scale and rotate (mode 2);
        // each handler registers itself as its view's touch listener.
        new TouchHandler(this, dragButton, 2);
        new TouchHandler(this, contentFrame, 1);
        setOnTouchListener(new MaskTouchListener(this));

        closeButton.setOnClickListener(new MaskClickListener(this));
        // Corner points and rects exist only from here on, so layout and touch must follow
        // inflation.
        initRects();
    }

    public void setIsHasSound(boolean sound) {
        hasSound = sound;
        // The sound handle is shown and wired only when the content has sound; otherwise it is
        // removed from layout.
        if (hasSound) {
            soundButton.setVisibility(VISIBLE);
            soundButton.setOnClickListener(new MaskApplyClickListener(this));
        } else {
            soundButton.setVisibility(GONE);
        }
    }

    private void toggleSoundIcon() {
        // Flips the mute state and swaps the icon to match; isSoundMuted reads the same flag.
        soundMuted = !soundMuted;
        soundButton.setImageResource(soundMuted ? R.drawable.mask_sound_close : R.drawable.mask_sound_open);
    }

    public void setControlsVisible(boolean visible) {
        controlsVisible = visible;
        if (controlsVisible) {
            frameBorder.setVisibility(VISIBLE);
            dragButton.setVisibility(VISIBLE);
            closeButton.setVisibility(VISIBLE);
            // The sound handle comes back only if the content has sound, matching setIsHasSound.
            if (hasSound) {
                soundButton.setVisibility(VISIBLE);
            }
        } else {

            frameBorder.setVisibility(GONE);
            dragButton.setVisibility(GONE);
            closeButton.setVisibility(GONE);
            soundButton.setVisibility(GONE);
        }
    }

    private void initRects() {
        cornerTopLeft = new PointF();
        cornerTopRight = new PointF();
        cornerBottomLeft = new PointF();
        cornerBottomRight = new PointF();
        maskRect = new RectF();
        contentRect = new RectF(0.0f, 0.0f, (float) getContentWidth(), (float) getContentHeight());
    }

    /**
     * Larger of the scaled content's width and height as fractions of this group, e.g. scale 2 on
     * 400-wide content in a 1000-wide group gives 0.8 for width.
     */
    public float getScale() {
        return Math.max((geometry.scaleX * ((float) getContentWidth())) / ((float) getWidth()), (geometry.scaleY * ((float) getContentHeight())) / ((float) getHeight()));
    }

    public float getAngle() {
        return angle;
    }

    @Override
    public float getX() {
        // Returns the content centre as a fraction of this group's width, not the view's own x
        // position.
        return maskRect.centerX() / ((float) getWidth());
    }

    @Override
    public float getY() {
        return maskRect.centerY() / ((float) getHeight());
    }

    public void setContentView(View contentView1) {
        if (contentView1 != null) {
            contentView = contentView1;
            if (contentParams == null) {
                // -1 is MATCH_PARENT for both dimensions; the same params object is reused for
                // every view added.
                contentParams = new LinearLayout.LayoutParams(-1, -1);
            }
            contentLayout.addView(contentView1, contentParams);
            // Rects are rebuilt so contentRect matches the current content size.
            initRects();

            requestLayout();
        }
    }

    public void setOnChangeListener(ChangeListener listener) {
        this.changeListener = listener;
    }


    public interface ChangeListener {
        void onMaskChanged(MaskEditorGroup maskView);
    }

    public void setTransform(Matrix matrix) {
        // Only the matrix is copied; maskRect follows it after updateMaskRect is called.
        this.matrix.set(matrix);
        requestLayout();
    }

    public void updateMaskRect() {
        // maskRect becomes the axis-aligned bounding box of contentRect under matrix.
        this.matrix.mapRect(this.maskRect, this.contentRect);
    }

    public interface ControlListener {
        void onControlToggled(MaskEditorGroup maskView, boolean on);

        void onControlMoved(MaskEditorGroup maskView);

        void onControlDone(MaskEditorGroup maskView);
    }

    public void setOnControllListener(ControlListener controllListener) {
        this.controlListener = controllListener;
    }

    public void notifyControlEnd() {
        // Done is reported only while the controls are hidden.
        if (!controlsVisible && controlListener != null) {
            controlListener.onControlDone(this);
        }
    }

    public static ControlListener getControlListener(MaskEditorGroup maskEditorGroup) {
        return maskEditorGroup.controlListener;
    }


    /**
     * 拖动内容时平移（mode 1），拖动拖拽按钮时缩放并旋转（mode 2），变换后的内容须仍在边界内。
     */
    public class TouchHandler implements View.OnTouchListener {
        /**
         * Last raw screen position, used for the translation delta in mode 1.
         */
        private float lastRawX;
        private float lastRawY;

        /**
         * Last pointer position in this group's coordinates: the event position plus the target
         * view's offset.
         */
        private float pointerY;
        private float pointerX;
        /**
         * Id of the pointer that began the gesture; -1 when none, so stray moves are ignored.
         */
        private int pointerId = -1;
        /**
         * Content centre captured at touch-down, used as the pivot for scale and rotation.
         */
        private PointF startPivot;
        private float pivotX;
        private float pivotY;
        private int mode;

        private MaskEditorGroup editor;
        private View target;

        public TouchHandler(final MaskEditorGroup editor, View view, int mode) {
            this.editor = editor;
            this.target = view;
            this.mode = mode;
            this.target.setOnTouchListener(this);
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            NBSEventTrace.onTouchEvent(view, motionEvent);
            switch (motionEvent.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: // 按下 ( 单指触碰)
                    // A touch on the content reports the end of a previous control while controls
                    // are hidden.
                    if (mode == 1) {
                        editor.notifyControlEnd();
                    }
                    int actionIndex = PointerUtils.getActionIndex(motionEvent);
                    lastRawX = motionEvent.getRawX();
                    lastRawY = motionEvent.getRawY();
                    // Adding the target's left and top puts the point in this group's coordinates.
                    pointerX = PointerUtils.getX(motionEvent, actionIndex) + ((float) view.getLeft());
                    pointerY = PointerUtils.getY(motionEvent, actionIndex) + ((float) view.getTop());
                    pointerId = PointerUtils.getPointerId(motionEvent, actionIndex);
                    pivotX = editor.maskRect.centerX();
                    pivotY = editor.maskRect.centerY();
                    startPivot = new PointF(pivotX, pivotY);
                    break;
                case MotionEvent.ACTION_MOVE:
                    actionIndex = PointerUtils.getActionIndex(motionEvent);
                    int pointerId1 = PointerUtils.getPointerId(motionEvent, actionIndex);
                    // Only the pointer that began the gesture moves the content.
                    if (pointerId1 != -1 && pointerId1 == pointerId) {
                        if (mode == 2) {
                            scratchMatrix.set(matrix);
                            editor.matrix.set(editor.scratchMatrix);
                            PointF pivotpointF = new PointF(pointerX, pointerY);

                            PointF newpointF = new PointF(((float) view.getLeft()) + PointerUtils.getX(motionEvent, actionIndex), ((float) view.getTop()) + PointerUtils.getY(motionEvent, actionIndex));
                            // Scale and angle are computed by geometry from the start centre, the
                            // previous pointer point and the new one.
                            float scaleFactor = editor.geometry.scaleRatio(startPivot, pivotpointF, newpointF);
                            float changeAngle = editor.geometry.angleBetween(startPivot, pivotpointF, newpointF);
                            // Scale then rotate about the touch-down centre, on top of the current
                            // transform.
                            editor.scratchMatrix.postScale(scaleFactor, scaleFactor, pivotX, pivotY);
                            editor.scratchMatrix.postRotate(changeAngle, pivotX, pivotY);
                            // Rejected steps leave matrix and angle unchanged, so the content
                            // stops at the edge.
                            if (editor.fitsInBounds(editor.scratchMatrix)) {
                                editor.matrix.set(editor.scratchMatrix);
                                angle += changeAngle;
                                editor.updateMaskRect();
                                editor.requestLayout();
                            }
                        } else if (mode == 1) {
                            scratchMatrix.set(matrix);
                            // Raw screen deltas since the last event, so the target view moving
                            // during the drag does not skew the step.
                            float _deltaX = motionEvent.getRawX() - lastRawX;
                            float _deltaY = motionEvent.getRawY() - lastRawY;
                            editor.scratchMatrix.postTranslate(_deltaX, _deltaY);
                            if (editor.fitsInBounds(editor.scratchMatrix)) {
                                editor.matrix.set(editor.scratchMatrix);
                                editor.updateMaskRect();
                                editor.requestLayout();
                            }
                        }

                        // Last positions update even after a rejected step, so the next step
                        // starts from where the finger is now.
                        if (actionIndex >= 0) {
                            lastRawX = motionEvent.getRawX();
                            lastRawY = motionEvent.getRawY();
                            pointerX = ((float) view.getLeft()) + PointerUtils.getX(motionEvent, actionIndex);
                            pointerY = ((float) view.getTop()) + PointerUtils.getY(motionEvent, actionIndex);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    pointerId = -1;
                    // Listeners hear once per gesture end, whether or not anything moved.
                    notifyChange();
                    break;
            }
            // Consuming every event keeps the rest of the gesture coming to this handler.
            return true;
        }
    }

    public static void toggleSound(MaskEditorGroup maskEditorGroup) {
        maskEditorGroup.toggleSoundIcon();
    }

    public static boolean isSoundMuted(MaskEditorGroup maskEditorGroup) {
        return maskEditorGroup.soundMuted;
    }
}
