/*
 * Each animation frame's current value drives a set of particles, and draw() paints them on a host
 * view's canvas. start() asks for a first redraw of the burst bounds. Each draw() while the
 * animator is started updates every particle from the animated value and invalidates the view
 * again, so drawing repeats until the animator stops.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build.VERSION_CODES;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Draws a particle burst directly onto a view. While the animation runs, each particle
 * moves away from its origin, grows and fades out.
 */@SuppressLint("NewApi") @TargetApi(VERSION_CODES.HONEYCOMB)
public class BurstAnimator extends ValueAnimator {

  private static final Interpolator interpolator = new AccelerateInterpolator(0.6f);

  private static final float maxRadius = DensityUtils.dpToPx(5);

  private static final float maxOffset = DensityUtils.dpToPx(20);

  /**
   * Starting radius of every particle; update() grows it from here toward targetRadius.
   */
  private static final float minRadius = DensityUtils.dpToPx(2);

  private static final float minOffset = DensityUtils.dpToPx(1);

  private Particle particles[];

  private Paint paint;

  static long duration = 1024L;

  private View view;

  private Rect bounds;

  // NOTE This method allows this animation to be drawn onto a Canvas
  public boolean draw(Canvas canvas) {
    if (isStarted()) {
        for(Particle particle : particles) {
              // The animated value must be a Float or the cast throws.
              particle.update((Float) getAnimatedValue());

              if (particle.alpha > 0) {
                  paint.setColor(particle.color);
                  // Scales the color's own alpha, e.g. 255 at particle alpha 0.5 gives 127.
                  paint.setAlpha((int) (Color.alpha(particle.color) * particle.alpha));
                  canvas.drawCircle(particle.x, particle.y, particle.radius, paint);
            }
        }

        // Invalidating from inside draw schedules the next frame. Once the animator stops, draw
        // returns false and the loop ends.
        view.invalidate();

        return true;
    }

    return false;
  }

  @Override
  public void start() {
      super.start();
      view.invalidate(bounds);
  }

  class Particle {

    float x;

    float y;

    float originX;

    float originY;

    float radius;

    float xSpeed;

    float ySpeed;

    float gravity;

    float alpha;

    float targetRadius;

    int color;

    float startFraction;

    float endFraction;

    public void update(float fraction) {
      float f = fraction / 1.4f;
      // A particle is hidden outside its window from startFraction to 1 - endFraction, and that
      // window is remapped to 0..1. Example: value 0.7 with both fractions 0.1 gives f 0.5, local
      // fraction 0.5 and percentage 0.7.
      if (f < startFraction || f > (1f - endFraction)) {
        alpha = 0f;
      } else {
        fraction = (f - startFraction) / (1f - startFraction - endFraction);

        float percentage = fraction * 1.4f;
        // Fully opaque until local fraction 0.7, then fades linearly to 0 at 1.0; e.g. 0.85 gives
        // 0.5.
        alpha = 1f - (fraction >= 0.7f ? (fraction - 0.7f) / 0.3f : 0f);
        float offset = percentage * xSpeed;
        x = originX + offset;
        // Both the gravity term and the ySpeed term subtract from originY, so positive values move
        // the particle up the screen. The squared offset curves the path.
        y = (float) (originY - gravity * Math.pow(offset, 2)) - (offset * ySpeed);
        // percentage runs up to 1.4, so the radius reaches targetRadius at 1 and grows past it
        // afterwards.
        radius = minRadius + (targetRadius - minRadius) * percentage;
      }
    }

  }
}
