/*
 * First stage of load. It shows a placeholder while the cache is read and shows any cached list at
 * once. It then always starts a network fetch handled by StartupFollowUpCallback, whether or not a
 * cache existed.
 */
package unnamed;

import java.util.List;

class StartupCallback extends TemplatePresenter.LoadCallback<List<MusicItem>> {

    final TemplatePresenter presenter;

    StartupCallback(TemplatePresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    void onStart() {
        presenter.view.showPlaceholder();
    }

    @Override
    public void onResult(List<MusicItem> result) {
        if (result != null) {
            presenter.view.hideLoading();
            presenter.view.setItems(result);
        }
        presenter.new NetworkLoadTask(new StartupFollowUpCallback(this)).execute();
    }
}
