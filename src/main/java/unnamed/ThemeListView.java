/*
 * Callbacks a theme list screen implements so ThemeListLoader can report loading state, deliver
 * loaded templates and set the selection.
 */
package unnamed;

import java.util.List;

public interface ThemeListView {

    void onItemClicked(Object item);

    void setSelectedItem(Object item);

    boolean isItemSelected(Object item);

    void onLoadStart();

    void onLoadEnd();

    void showLoading();

    void hideLoading();

    boolean isActive();

    void onTemplatesLoaded(List templates);
}
