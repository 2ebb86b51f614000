/*
 * First stage of a refresh, receiving the cached list from CacheLoadTask. With no cache it fetches
 * from the network through RetryCallback. With a cache it shows the list, then either refreshes
 * from the network through MergeCallback or, when offline, selects the item named by fileName in
 * the cached list.
 */
package unnamed;

import java.util.List;

class RefreshCallback extends TemplatePresenter.LoadCallback<List<MusicItem>> {

    final TemplatePresenter presenter;

    final String fileName;

    RefreshCallback(TemplatePresenter presenter, String fileName) {
        presenter.super();
        this.presenter = presenter;
        this.fileName = fileName;
    }

    @Override
    void onStart() {
        // 缓存时显示loading等待
        presenter.view.showLoading();
        presenter.view.hideLoading();
    }

    @Override
    public void onResult(List<MusicItem> result) {
        if (result == null) {
            // 如果结果为空，直接加载网络
            if (presenter.checkNetwork())
                presenter.new NetworkLoadTask(new RetryCallback(this)).execute();
        } else {
            // A non-null result includes an empty cached list, which is shown as is before the
            // network step.
            presenter.view.setItems(result);

            // 再尝试从网络重新获取并更新
            if (presenter.checkNetwork())
                presenter.new NetworkLoadTask(new MergeCallback(this, result)).execute();
            else
                presenter.selectItem(fileName, result);
        }
    }

}
