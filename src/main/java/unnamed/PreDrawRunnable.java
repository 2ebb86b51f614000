/*
 * One-shot pre-draw hook that starts a fragment's enter animation once the view is laid out and
 * about to draw. It passes on the holder, position and data captured at construction.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

class PreDrawRunnable implements ViewTreeObserver.OnPreDrawListener {
    final FragmentTransitionHelper receiver;
    final View view;
    final FragmentTransitionHelper.TransitionState holder;
    final int position;
    final Object data;

    PreDrawRunnable(FragmentTransitionHelper receiver, View view, FragmentTransitionHelper.TransitionState holder, int position, Object data) {
        this.receiver = receiver;
        this.view = view;
        this.holder = holder;
        this.position = position;
        this.data = data;
    }

    /**
     * 在视图绘制之前触发的回调方法
     *
     * @return 返回true,才会执行绘制,false则取消重绘
     */
    @Override
    public boolean onPreDraw() {
        // Removing itself first keeps animateEnter from running again on every later frame.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        receiver.animateEnter(holder, position, data);
        return true;
    }
}
