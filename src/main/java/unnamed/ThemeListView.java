package unnamed;

import java.util.List;

/**
 * 主题(滤镜)列表界面，由 ThemeListLoader 驱动
 */
public interface ThemeListView {

    void onItemClicked(Object item);

    void setSelectedItem(Object item);

    boolean isItemSelected(Object item);

    /** 开始载入 */
    void onLoadStart();

    /** 载入结束 */
    void onLoadEnd();

    void showLoading();

    void hideLoading();

    /** 界面是否还有效 */
    boolean isActive();

    void onTemplatesLoaded(List templates);
}
