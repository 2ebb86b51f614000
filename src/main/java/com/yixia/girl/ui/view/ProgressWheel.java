/*
 * Plain View that holds spin state (angle, spinning flag, step 10, delay 16) and a
 * ProgressWheelHandler bound to this instance. The static getters let that handler read the step,
 * delay and handler; no drawing code of its own is present.
 */
package com.yixia.girl.ui.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import unnamed.ProgressWheelHandler;

public class ProgressWheel extends View {

    public int angle = 0;
    public boolean spinning = false;
    private int spinStep = 10;
    private int frameDelay = 16;
    private final Handler tickHandler = new ProgressWheelHandler(this);

    public ProgressWheel(Context context) {
        super(context);
    }

    public static int getSpinStep(ProgressWheel wheel) {
        return wheel.spinStep;
    }

    public static int getFrameDelay(ProgressWheel wheel) {
        return wheel.frameDelay;
    }

    public static Handler getTickHandler(ProgressWheel wheel) {
        return wheel.tickHandler;
    }
}
