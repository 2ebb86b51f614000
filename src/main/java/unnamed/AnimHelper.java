/*
 * Drives simple view animations from static helpers, with no shared state between calls. The first
 * two make the view visible and play an XML tips animation or an endless vertical bob. The last
 * two build AnimationSets that either shrink, slide and fade a view out or grow it from nothing.
 * Only the first two check their arguments for null.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.yixia.star.R;

public class AnimHelper {

    /**
     * 播放提示动画
     */
    public static void showTipsAnim(Context context, View view) {
        if (context != null && view != null) {
            view.setVisibility(View.VISIBLE);
            // The view is made visible first so the loaded animation has something on screen to
            // play on.
            Animation anim = AnimationUtils.loadAnimation(context,
                    R.anim.tips_move_anim_hot);
            view.setAnimation(anim);
        }
    }

    public static void bounceVertically(Context context, View view) {
        if (context != null && view != null) {
            view.setVisibility(View.VISIBLE);
            float y = view.getTranslationY();
            // Moves from the current offset y to y + 20 pixels over 600 ms, so a view at 0 bobs
            // between 0 and 20.
            ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", y, y + 20)
                    .setDuration(600);
            // INFINITE with REVERSE makes it run forever back and forth; nothing here keeps a
            // handle to cancel it.
            anim.setRepeatCount(ObjectAnimator.INFINITE);
            anim.setRepeatMode(ObjectAnimator.REVERSE);
            anim.start();
        }
    }

    public static void fadeOutWithMove(Context context, View view, float yto) {
        // The set shares one interpolator, and its three 500 ms parts run together rather than one
        // after another.
        AnimationSet set = new AnimationSet(true);
        Animation translateAnim = new TranslateAnimation(0.0f, 0.0f, 0.0f, yto);
        // Shrinks from 1.5x to nothing about the view's centre while it slides down by yto and
        // fades from opaque to clear.
        Animation scaleAnim = new ScaleAnimation(1.5f, 0f, 1.5f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
        alphaAnim.setDuration(500);
        scaleAnim.setDuration(500);
        translateAnim.setDuration(500);
        set.addAnimation(scaleAnim);
        set.addAnimation(translateAnim);
        set.addAnimation(alphaAnim);
        view.startAnimation(set);
    }

    public static void zoomIn(Context context, View view, Animation.AnimationListener listener) {
        AnimationSet set = new AnimationSet(true);
        set.setAnimationListener(listener);
        // Grows from nothing to 1.5x about the centre; the listener on the set hears when the
        // whole set starts and ends.
        Animation scaleAnim = new ScaleAnimation(0.0f, 1.5f, 0.0f, 1.5f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(500);
        set.addAnimation(scaleAnim);
        view.startAnimation(set);
    }
}
