package unnamed;

import com.yixia.girl.ui.record.view.ThemeGroupLayout;

import java.util.Observable;

/**
 * 主题条目组的通知：ThemeGroupLayout 中的每个子主题控件都是观察者，选中状态变化时统一通知
 */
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
