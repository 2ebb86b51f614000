/*
 * Builds a photo-edit panel by inflating a fixed layout into itself, then inflating a
 * caller-chosen layout, named by the first styled attribute, into a hidden fill container. One
 * click listener is fanned out across the action buttons and the collapse bar. expand hides the
 * first list, shows the second, and reveals the target view with an up animation. The expanded and
 * animating flags block repeat calls while a delayed task is pending for animDuration.
 */
package com.yixia.girl.ui.record.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yixia.star.R;

import unnamed.EditPhotoClickListener;
import unnamed.EditPhotoDelayedTask;

@SuppressLint("NewApi")
public class EditPhotoViewLayout extends RelativeLayout {

    private FrameLayout fillLayout;

    public RecyclerView recyclerView;
    public RecyclerView filingRecyclerView;

    private RelativeLayout collapseLayout;

    private RelativeLayout recyclerLayout;

    public ImageView originalButton;
    public ImageView deleteButton;
    public ImageView squareButton;
    private ImageView whirligigView;

    private Integer animDuration;

    private Boolean animating = false;
    private Boolean expanded = false;
    /**
     * Field initializers run after the superclass constructor, so getContext() already returns the
     * constructing context here.
     */
    private Animation expandAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.expandable_up);

    public static FrameLayout getFillLayout(EditPhotoViewLayout layout) {
        return layout.fillLayout;
    }

    /**
     * Writes the flag and returns the value passed in, so code outside the class can update state
     * without reaching into private fields.
     */
    public static Boolean setExpanded(EditPhotoViewLayout layout, Boolean expanded) {
        layout.expanded = expanded;
        return expanded;
    }

    public static Boolean setAnimating(EditPhotoViewLayout layout, Boolean animating) {
        layout.animating = animating;
        return animating;
    }

    /**
     * Unlike the other two, this constructor does not run initViews, so the child view fields stay
     * null.
     */
    public EditPhotoViewLayout(Context context) {
        super(context);
    }

    public EditPhotoViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public EditPhotoViewLayout(Context context, AttributeSet attrs, int level) {
        super(context, attrs, level);
        initViews(context, attrs);
    }

    private void initViews(Context conteicon, AttributeSet attrs) {

        View v = View.inflate(conteicon, R.layout.photoeditviewlayout, this);

        fillLayout = (FrameLayout) v.findViewById(R.id.fill);
        recyclerLayout = (RelativeLayout) v.findViewById(R.id.layout_recyclerView);

        whirligigView = (ImageView) v.findViewById(R.id.whirligig);
        deleteButton = (ImageView) v.findViewById(R.id.delete);
        originalButton = (ImageView) v.findViewById(R.id.original);
        squareButton = (ImageView) v.findViewById(R.id.square);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);

        TypedArray ta = conteicon.obtainStyledAttributes(attrs,
                com.yixia.videoeditor.R.styleable.PreviewEditViewLayout);

        // Index 0 of the styleable must name a layout resource; without it construction throws.
        int id = ta.getResourceId(0, -1);
        if (id == -1) {
            throw new IllegalArgumentException("给控件布局啊");
        }

        // In the layout editor preview only the fixed layout is inflated; the duration, the custom
        // layout and the fill click handler are set up only at run time.
        if (!isInEditMode()) {
            // Index 5 overrides the animation length in milliseconds; the platform short animation
            // time is the default.
            animDuration = ta.getInt(5,
                    getContext().getResources().getInteger(android.R.integer.config_shortAnimTime));
            View editLayout = View.inflate(conteicon, id, null);
            editLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            filingRecyclerView = (RecyclerView) editLayout.findViewById(R.id.filing_recyclerView);
            collapseLayout = (RelativeLayout) editLayout.findViewById(R.id.collapse);

            fillLayout.addView(editLayout);
            fillLayout.setVisibility(View.GONE);

            fillLayout.setOnClickListener(new EditPhotoClickListener(this));
            ta.recycle();
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        whirligigView.setOnClickListener(listener);
        deleteButton.setOnClickListener(listener);
        originalButton.setOnClickListener(listener);
        squareButton.setOnClickListener(listener);
        collapseLayout.setOnClickListener(listener);
    }

    private void startExpand(View v) {
        expanded = true;
        recyclerView.setVisibility(View.GONE);
        filingRecyclerView.setVisibility(View.VISIBLE);
        collapseLayout.setVisibility(View.VISIBLE);
        v.setVisibility(View.VISIBLE);
        v.startAnimation(expandAnimation);
    }

    public void expand(View v) {
        // Both flags must be false, so a second call during the animation or while already
        // expanded does nothing.
        if (!expanded && !animating) {
            startExpand(v);
            animating = true;
            // A Handler built with no argument binds to the calling thread's Looper, so expand
            // must run on a thread that has one, normally the UI thread.
            new Handler().postDelayed(
                    new EditPhotoDelayedTask(this), animDuration);
        }
    }

    @Override
    public void setLayoutAnimationListener(Animation.AnimationListener l) {
        expandAnimation.setAnimationListener(l);

    }
}
