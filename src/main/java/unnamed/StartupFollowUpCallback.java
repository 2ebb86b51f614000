/*
 * Ends the startup sequence after the network fetch. It hides the loading indicator every time,
 * and replaces the view's items only when a list arrived.
 */
package unnamed;

import java.util.List;

class StartupFollowUpCallback extends TemplatePresenter.LoadCallback<List<MusicItem>> {

    final StartupCallback startup;

    StartupFollowUpCallback(StartupCallback startup) {
        startup.presenter.super();
        this.startup = startup;
    }

    @Override
    public void onResult(List<MusicItem> result) {
        startup.presenter.view.hideLoading();
        if (result != null){
            startup.presenter.view.setItems(result);
        }
    }

}
