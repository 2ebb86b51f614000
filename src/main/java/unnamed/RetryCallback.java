/*
 * Handles the network fetch made when no cache was found. A non-null list is shown and searched
 * for the refresh's file name; a null result leaves the view unchanged.
 */
package unnamed;

import java.util.List;

class RetryCallback extends TemplatePresenter.LoadCallback<List<MusicItem>> {

    final RefreshCallback refresh;

    RetryCallback(RefreshCallback refresh) {
        refresh.presenter.super();
        this.refresh = refresh;
    }

    @Override
    public void onResult(List<MusicItem> result) {
        if (result != null) {
            refresh.presenter.view.setItems(result);
            refresh.presenter.selectItem(refresh.fileName, result);
        }
    }
}
