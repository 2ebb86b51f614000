package unnamed;

/**
 * Other name of {@link ToastHelper} used by part of the callers; all toasts are shown by ToastHelper.
 */
public class ToastUtils extends ToastHelper {
}
