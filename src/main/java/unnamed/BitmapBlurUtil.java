/*
 * Makes a blurred copy of a bitmap cheaply. The bitmap is shrunk to an eighth in each dimension,
 * then given a separable box blur: a horizontal pass into a temp buffer and a vertical pass back.
 * The result is a small mutable ARGB_8888 bitmap, and the source's pixels are not changed.
 */
package unnamed;

import android.graphics.Bitmap;

public class BitmapBlurUtil {
    private static final int SCALE = 8;
    private static final int RADIUS = 6;

    public static Bitmap blur(Bitmap source) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        // Integer division with a floor of 1 keeps tiny sources valid, e.g. 100x7 becomes 12x1.
        int width = Math.max(1, source.getWidth() / SCALE);
        int height = Math.max(1, source.getHeight() / SCALE);
        // The copy is mutable because setPixels throws on an immutable bitmap.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] temp = new int[pixels.length];
        boxBlur(pixels, temp, width, height, RADIUS, true);
        boxBlur(temp, pixels, width, height, RADIUS, false);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clipped at the edges and count tracks the real number of samples.
                // With radius 6, an interior pixel averages 13 values and the first pixel averages
                // 7.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    // Pixels are stored row by row. A horizontal pass walks along row line, a
                    // vertical pass walks down column line, and each output is written back in the
                    // same orientation.
                    int p = horizontal ? in[line * width + k] : in[k * width + line];
                    // Each channel is unpacked and summed separately, so averages never mix
                    // channels.
                    a += (p >>> 24) & 0xff;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
                int pixel = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
                if (horizontal) {
                    out[line * width + i] = pixel;
                } else {
                    out[i * width + line] = pixel;
                }
            }
        }
    }
}
