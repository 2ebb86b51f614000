/*
 * Factory of view animations: slide-and-fade enter and exit sets with a start delay, a 45-degree
 * rotation pair, plain 200 ms fades, and a 1.15x scale pair. Each call returns a new instance.
 * Every animation keeps its end pose through fill-after, so a view stays there until its reverse
 * counterpart runs.
 */
package unnamed;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class DialogAnimations {

    public static Animation createEnterAnimation(long delay) {
        // Passing false keeps each child's own interpolator, so only the slide overshoots while
        // the fade keeps the default.
        AnimationSet set = new AnimationSet(false);
        // Starts two of the view's own heights below its resting place and rises to it; tension
        // 1.5 carries it slightly past before settling.
        TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 2.0F, Animation.RELATIVE_TO_SELF, 0);
        translate.setInterpolator(new OvershootInterpolator(1.5F));
        set.addAnimation(translate);
        set.addAnimation(new AlphaAnimation(0.0F, 1.0F));
        set.setDuration(300);
        set.setStartOffset(delay);
        // Fill-before applies the lowered, transparent start pose during the start offset, so a
        // view delayed by, say, 100 ms does not first show at full opacity.
        set.setFillBefore(true);
        set.setFillAfter(true);
        return set;
    }

    public static Animation createExitAnimation(long delay) {
        // Shares one interpolator, unlike the enter set; the view slides down two heights while
        // fading out over 200 ms.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 2.0F));
        set.addAnimation(new AlphaAnimation(1.0F, 0.0F));
        set.setDuration(200);
        set.setStartOffset(delay);
        set.setFillAfter(true);
        return set;
    }

    public static Animation createPlusEnterAnimation() {
        // Turns about the view's centre from 0 to 45 degrees and holds; the exit variant turns
        // back from 45 to 0.
        RotateAnimation rotate = new RotateAnimation(0, 45, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotate.setDuration(200);
        rotate.setFillAfter(true);
        return rotate;
    }

    public static Animation createPlusExitAnimation() {
        RotateAnimation rotate = new RotateAnimation(45, 0, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotate.setDuration(200);
        rotate.setFillAfter(true);
        return rotate;
    }

    public static Animation createFadeInAnimation() {
        AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
        alpha.setDuration(200);
        alpha.setFillAfter(true);
        return alpha;
    }

    public static Animation createFadeOutAnimation() {
        AlphaAnimation alpha = new AlphaAnimation(1.0F, 0.0F);
        alpha.setDuration(200);
        alpha.setFillAfter(true);
        return alpha;
    }

    public static Animation enterAnimation() {
        // Grows to 115 percent around the centre in 100 ms and holds; exitAnimation shrinks back
        // from that size.
        ScaleAnimation scale = new ScaleAnimation(1.0F, 1.15F, 1.0F, 1.15F, Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        scale.setDuration(100);
        scale.setFillAfter(true);
        return scale;
    }

    public static Animation exitAnimation() {
        ScaleAnimation scale = new ScaleAnimation(1.15F, 1.0F, 1.15F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        scale.setDuration(100);
        scale.setFillAfter(true);
        return scale;
    }
}
