/*
 * Geometry helpers for an Android Matrix. decompose fills the public fields with translation,
 * per-axis scale and rotation. The other methods measure the angle and distance ratio of two
 * points around a center, or map an image's four corners.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.PointF;

public class MatrixDecomposer {

    public float rotation;
    public float scaleX;
    public float scaleY;
    public float translateX;
    public float translateY;

    /**
     * Reused buffer, so each decompose call overwrites the previous values.
     */
    private final float[] matrixValues = new float[9];

    public void decompose(Matrix mMatrix) {
        mMatrix.getValues(matrixValues);

        // translation is easy
        translateX = matrixValues[2];
        translateY = matrixValues[5];

        // Calculate scale.
        // The signum function sets the sign of the y scale from the
        // determinant of the scale/skew part.
        float scaleXSq = matrixValues[Matrix.MSCALE_X] * matrixValues[Matrix.MSCALE_X]
                + matrixValues[Matrix.MSKEW_X] * matrixValues[Matrix.MSKEW_X];
        scaleX = (float) Math.sqrt(scaleXSq);

        float scaleYSq = matrixValues[Matrix.MSCALE_Y] * matrixValues[Matrix.MSCALE_Y]
                + matrixValues[Matrix.MSKEW_Y] * matrixValues[Matrix.MSKEW_Y];
        // Rotation is computed in radians. Example: a pure 90° rotation has MSCALE_X 0, MSKEW_X
        // -1, MSKEW_Y 1 and MSCALE_Y 0, which gives scaleX 1, a determinant of 1 so scaleY 1, and
        // rotation atan2(1, 0) = π/2.
        scaleY = Math.signum(matrixValues[Matrix.MSCALE_X]
                * matrixValues[Matrix.MSCALE_Y] - matrixValues[Matrix.MSKEW_X]
                * matrixValues[Matrix.MSKEW_Y])
                * (float) Math.sqrt(scaleYSq);

        // Calculate rotation
        rotation = (float) Math.atan2(-matrixValues[Matrix.MSKEW_X],
                matrixValues[Matrix.MSCALE_X]);

    }

    /**
     * Returns the signed angle in degrees from start to end around center, without normalising it,
     * so results lie between -360 and 360. Example: with center (0,0), start (1,0) and end (0,1),
     * the result is 90.
     */
    public float angleBetween(PointF center, PointF start, PointF end) {
        float a = end.x - center.x;
        float b = end.y - center.y;
        float c = start.x - center.x;
        float d = start.y - center.y;

        double atan1 = Math.atan2(b, a);
        double atan2 = Math.atan2(d, c);
        return (float) Math.toDegrees((atan1 - atan2));
    }

    /**
     * Divides end's distance from center by start's distance, so 10 over 5 gives 2; a start on the
     * center divides by zero.
     */
    public float scaleRatio(PointF center, PointF start, PointF end) {
        double ds = Math.hypot(center.x - start.x, center.y - start.y);
        double de = Math.hypot(center.x - end.x, center.y - end.y);
        return (float) (de / ds);
    }


    /**
     * Maps (0,0), (iw,0), (0,ih) and (iw,ih), in that order, into x,y pairs using only the first
     * two matrix rows. With the identity matrix and a 100×50 image this gives 0,0, 100,0, 0,50,
     * 100,50.
     */
    public float[] mapCorners(Matrix mMatrix, int iw, int ih) {
        float[] corners = new float[8];
        float[] mv = new float[9];
        mMatrix.getValues(mv);
        corners[0] = mv[0] * 0 + mv[1] * 0 + mv[2];
        corners[1] = mv[3] * 0 + mv[4] * 0 + mv[5];

        corners[2] = mv[0] * iw + mv[1] * 0 + mv[2];
        corners[3] = mv[3] * iw + mv[4] * 0 + mv[5];

        corners[4] = mv[0] * 0 + mv[1] * ih + mv[2];
        corners[5] = mv[3] * 0 + mv[4] * ih + mv[5];

        corners[6] = mv[0] * iw + mv[1] * ih + mv[2];
        corners[7] = mv[3] * iw + mv[4] * ih + mv[5];
        return corners;
    }

    @Override
    public String toString() {
        return "MatrixUtils [rotation=" + rotation + ", scaleX=" + scaleX
                + ", scaleY=" + scaleY + ", translateX=" + translateX
                + ", translateY=" + translateY + "]";
    }

}
