/*
 * Loads a drawable by resource id, using the context's own method from API 21 and the older
 * resources call below it.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class DrawableUtils {

    @SuppressWarnings("deprecation")
    public static Drawable getDrawable(Context context, int resId) {
        if (Build.VERSION.SDK_INT >= 21) {
            return context.getDrawable(resId);
        }
        return context.getResources().getDrawable(resId);
    }
}
