/*
 * Stacks message views from the bottom of the group and times them out. A single-thread scheduler
 * runs MessageQuenRunnable every 1200 ms from construction until the view is detached, and again
 * after reattach. showCallback and expireCallback process the messages posted to the two
 * WeakHandlers. Layout places pendingViews bottom-up, and expireOldViews flags each child older
 * than the limit and passes it once to the expire handler. The static accessors give those
 * callback and runnable classes the private state.
 */
package com.yixia.girl.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.MessageQuenAnimCallback;
import unnamed.MessageQuenCallback;
import unnamed.MessageQuenRunnable;
import unnamed.WeakHandler;

@SuppressWarnings("rawtypes")
public class MessagQuenView extends ViewGroup {

	private Context context;
	
    /**
     * Replaced by a fresh executor in startTicker whenever the previous one was shut down.
     */
    private ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    /**
     * Order drives layout: the last entry is placed at the bottom and earlier ones above it.
     */
    private List<View> pendingViews = new ArrayList<View>();

    private WeakHandler showHandler;
    private WeakHandler expireHandler;
    
    private Handler.Callback showCallback = new MessageQuenCallback(this);
    private Handler.Callback expireCallback = new MessageQuenAnimCallback(this);

    // accessors used by the callback and runnable classes
    public static boolean isStopped(MessagQuenView view) {
        return view.stopped;
    }

    public static List getPendingViews(MessagQuenView view) {
        return view.pendingViews;
    }

    public static Context getViewContext(MessagQuenView view) {
        return view.context;
    }

    public static WeakHandler getShowHandler(MessagQuenView view) {
        return view.showHandler;
    }
	
	public MessagQuenView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initHandlers();
	}

	public MessagQuenView(Context context) {
		super(context);
		this.context = context;
		initHandlers();
	}

	/**
	 * When true, expireOldViews stops scanning the children.
	 */
	private transient boolean stopped = false;

    /**
     * A shut-down executor rejects new tasks, so a new one is created first. The task runs
     * immediately and then every 1200 ms at a fixed rate.
     */
    private void startTicker() {
        if (scheduler.isShutdown()) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }

        scheduler.scheduleAtFixedRate(new MessageQuenRunnable(this), 0, 1200, TimeUnit.MILLISECONDS);
    }

    private void initHandlers() {
    	showHandler = new WeakHandler(showCallback);
    	expireHandler = new WeakHandler(expireCallback);
        startTicker();
    }

    /**
     * The constructor has already started the ticker, so the first attach schedules nothing; only
     * a reattach after onDetachedFromWindow does.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scheduler.isShutdown()) {
            startTicker();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // shutdownNow cancels the periodic task and interrupts a run in progress.
        scheduler.shutdownNow();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();

        for (int i = 0; i < count; i++)
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(computeWidth(widthMeasureSpec), computeHeight(heightMeasureSpec));
    }

    /**
     * Returns two thirds of the resolved width: 1500 for UNSPECIFIED gives 1000, and an EXACTLY or
     * AT_MOST size of 900 gives 600.
     */
    private int computeWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int width = MeasureSpec.getSize(measureSpec);

		switch (mode) {
			case MeasureSpec.UNSPECIFIED:
			    // Mystery size (whatever we want!)
			    width = 1500;
			    break;
				case MeasureSpec.AT_MOST:
				case MeasureSpec.EXACTLY:
				    // Use whatever given size (MATCH_PARENT or an actual size in dp)
				    break;
	    	default:
	    		width = 0;
	    		break;
		}
		
		return width * 2 / 3;
    }

    /**
     * Unlike the width, the height is returned in full, with 1500 for UNSPECIFIED.
     */
    private int computeHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int height = MeasureSpec.getSize(measureSpec);

		switch (mode) {
		    case MeasureSpec.UNSPECIFIED:
		        // Mystery size (whatever we want!)
		        height = 1500;
		        break;
			case MeasureSpec.AT_MOST:
			case MeasureSpec.EXACTLY:
			    // Use whatever given size (MATCH_PARENT or an actual size in dp)
			    break;
			default:
				height = 0;
				break;
		}

		return height;
    }

    @SuppressWarnings("unchecked")
	@Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    	int left = getPaddingLeft();
        int right = r - l - getPaddingRight();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();

        // layout visible views from the end of the list so the first appears on top
        int currentY = bottom;
        Stack<View> items = new Stack<View>();

        items.clear();

        for (View v : pendingViews) {
            items.add(v);
        }

        while (items.size() >= 1) {
            View v = items.pop();

            // Each view ends at currentY with its measured height, then currentY moves up by that
            // height. Children not in pendingViews are not positioned here.
            v.layout(left, currentY - v.getMeasuredHeight(), right, currentY);
            currentY -= v.getHeight();
        }
    }

    /**
     * Meant to be called repeatedly; every child must carry a ViewTag. An unexpired child more
     * than 2 whole seconds old, meaning 3000 ms or more after integer division, is flagged and
     * sent once as message 0.
     */
    public void expireOldViews() {

        for (int i = 0; i < getChildCount(); i++) {

            if (stopped) {
                break;
            }

            View v = getChildAt(i);
            if (v != null) {
	            ViewTag tag = (ViewTag)v.getTag();
	            
	            if (tag.expired == false) {
		            long now = System.currentTimeMillis();
		            int elapsedSecs = (int) ((now - tag.timestamp) / 1000);
	
		            if (elapsedSecs > 2) {
		                tag.expired = true;
		                v.setTag(tag);
	
		                Message msg = Message.obtain();
		                msg.what = 0;
		                msg.obj = v;
		                expireHandler.sendMessage(msg);
		            }
	            }
            }
        }
    }

	/**
	 * timestamp is in milliseconds comparable with System.currentTimeMillis; expired keeps a view
	 * from being sent twice.
	 */
	class ViewTag {
        public long timestamp;
        public boolean expired;
	}
}
