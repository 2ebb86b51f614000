package unnamed;

import com.yixia.girl.ui.record.view.ThemeGroupLayout;

import java.util.Observable;

public class ThemeObservable extends Observable {

    final ThemeGroupLayout layout;

    public ThemeObservable(ThemeGroupLayout layout) {
        this.layout = layout;
    }

    @Override
    public void notifyObservers(Object data) {
        setChanged();
        super.notifyObservers(data);
    }

    @Override
    public void notifyObservers() {
        setChanged();
        super.notifyObservers();
    }
}
