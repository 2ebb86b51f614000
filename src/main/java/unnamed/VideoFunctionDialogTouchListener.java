/*
 * Gives a touched view a press effect and turns a release inside it into a delayed click. The
 * fragment's pending flag records whether the view is shown pressed. The enter and exit animations
 * therefore run only when the finger crosses the view's edge.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.home.VideoFunctionDialogFragment;

public class VideoFunctionDialogTouchListener implements View.OnTouchListener {
	
	final VideoFunctionDialogFragment fragment;

	public VideoFunctionDialogTouchListener(VideoFunctionDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean consumed = false;
		NBSEventTrace.onTouchEvent(view, event );
		
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				view.startAnimation(DialogAnimations.enterAnimation());
				VideoFunctionDialogFragment.setPending(fragment, true); 
				// Returning true for ACTION_DOWN makes the view receive the move and up events
				// that follow; those events return false.
				return true;
	
			case MotionEvent.ACTION_MOVE:
				int x  = (int) event.getX();
				int y  = (int) event.getY();
				
				// Bounds are strict, so a point at x = 0 or x = width counts as outside.
				if (0 < x && x < view.getWidth() && 0 < y && y < view.getHeight()) {
					if (!VideoFunctionDialogFragment.isPending(fragment)) {
						view.startAnimation(DialogAnimations.enterAnimation());
						VideoFunctionDialogFragment.setPending(fragment, true); 
					}
				} else {
					if (VideoFunctionDialogFragment.isPending(fragment)) {
						view.startAnimation(DialogAnimations.exitAnimation());
						VideoFunctionDialogFragment.setPending(fragment, false);
					}
				}
				break;
				
			case MotionEvent.ACTION_UP:
				 x  = (int) event.getX();
				 y  = (int) event.getY();
				
				if (0 < x && x < view.getWidth() && 0 < y && y < view.getHeight()) {
					view.startAnimation(DialogAnimations.exitAnimation());
					 // The 100 ms delay lets the exit animation start before the click is
					 // dispatched.
					 view.postDelayed(new HideDialogRunnable(this, view), 100);
				}
				break;
		}
		
		return consumed;
	}

}
