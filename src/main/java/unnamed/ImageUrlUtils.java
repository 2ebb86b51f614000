/*
 * Static aliases turn a web URL, a file path or a resource id into a Uri through the inherited
 * ImageLoader helpers. Two instance wrappers load a bitmap for an activity and shut the loader
 * down.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;

public class ImageUrlUtils extends ImageLoader {

    public static Uri fromUrl(String url) {
        return toUri(url);
    }

    public static Uri getUri(String url) {
        return toUri(url);
    }

    public static Uri parseUri(String url) {
        return toUri(url);
    }

    public static Uri toImageUri(String url) {
        return toUri(url);
    }

    public static Uri fromFile(String path) {
        return toFileUri(path);
    }

    public static Uri getFileUri(String path) {
        return toFileUri(path);
    }

    public static Uri getImageUri(String path) {
        if (path != null && (path.startsWith("http://") || path.startsWith("https://"))) {
            return toUri(path);
        }
        return toFileUri(path);
    }

    public static Uri fromResource(int resId) {
        return toResourceUri(resId);
    }

    public static Uri getResourceUri(int resId) {
        return toResourceUri(resId);
    }

    public static Uri resourceToUri(int resId) {
        return toResourceUri(resId);
    }

    public void fetchBitmap(Activity activity, Uri uri, ImageLoadCallback callback) {
        loadImage(activity, uri, callback);
    }

    public void cancel() {
        shutdown();
    }
}
