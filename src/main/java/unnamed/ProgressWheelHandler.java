/*
 * Drives the wheel's animation. Every message redraws the wheel, and while it is spinning,
 * advances the angle and schedules the next tick.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.yixia.girl.ui.view.ProgressWheel;

public class ProgressWheelHandler extends Handler {
    final ProgressWheel wheel;

    public ProgressWheelHandler(ProgressWheel wheel) {
        this.wheel = wheel;
    }

    @Override
    public void handleMessage(Message msg) {
        wheel.invalidate();
        if (wheel.spinning) {
            wheel.angle += ProgressWheel.getSpinStep(wheel);
            // Wraps past 360. Angle 355 with a step of 10 becomes 365, which is then reset to 0.
            if (wheel.angle > 360) {
                wheel.angle = 0;
            }
            // Nothing is re-posted when the wheel is not spinning, so the loop stops.
            ProgressWheel.getTickHandler(wheel).sendEmptyMessageDelayed(0, ProgressWheel.getFrameDelay(wheel));
        }
    }
}
