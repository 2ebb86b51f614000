/*
 * Runnable that clears a ConsecutiveProgressView's surface. It locks the holder's canvas, fills
 * the full view size with the background paint, reports zero progress to the listener, then posts
 * the canvas.
 */
package unnamed;

import android.graphics.Canvas;

import com.yixia.girl.ui.record.view.ConsecutiveProgressView;

public class ProgressViewDrawer implements Runnable {

    final ConsecutiveProgressView view;

    public ProgressViewDrawer(ConsecutiveProgressView consecutiveProgressView) {
        view = consecutiveProgressView;

    }

    @Override
    public void run() {
        if (view.holder != null) {
            // Serialises with any other code that synchronises on the same holder.
            synchronized (view.holder) {
                try {
                    Canvas canvas = view.holder.lockCanvas();
                    // lockCanvas returns null when the surface is not ready; nothing is then drawn
                    // or reported.
                    if (canvas != null) {
                        canvas.drawRect(0, 0, ConsecutiveProgressView.getViewWidth(view), ConsecutiveProgressView.getViewHeight(view), ConsecutiveProgressView.getBackgroundPaint(view));
                        if (ConsecutiveProgressView.getListener(view) != null) {
                            ConsecutiveProgressView.getListener(view).onProgressChanged(0, 0, 0L);
                        }
                        view.holder.unlockCanvasAndPost(canvas);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
