/*
 * Callback pair for per-item download progress and completion, generic over the item type.
 */
package unnamed;

public interface DownloadListener2<T> {

    boolean onUpdate(String action, T item, Integer progress);

    void onFinished(String action, T item);
}
