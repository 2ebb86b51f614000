/*
 * Handles the network fetch that follows a shown cached list. A fresh list replaces the view's
 * items and is searched for the file name to select. If the fetch gave null, the cached list
 * passed in is searched instead.
 */
package unnamed;

import java.util.List;

class MergeCallback extends TemplatePresenter.LoadCallback<List<MusicItem>> {

    final RefreshCallback refresh;

    final List items;

    MergeCallback(RefreshCallback refresh, List items) {
        // The qualified super call makes this inner LoadCallback belong to the same presenter as
        // the refresh callback.
        refresh.presenter.super();
        this.refresh = refresh;
        this.items = items;
    }

    @Override
    public void onResult(List<MusicItem> result) {
        if (result != null) {
            refresh.presenter.view.setItems(result);
            refresh.presenter.selectItem(refresh.fileName, result);
        } else {
            refresh.presenter.selectItem(refresh.fileName, items);
        }
    }

}
