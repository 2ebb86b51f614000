package unnamed;

import java.util.List;

/**
 * 插件View
 *
 */
public interface TemplateView<T> {

    /**
     * 打开等待加载微界面
     */
    public void showLoading();

    /**
     * 显示界面占位图
     */
    public void showPlaceholder();

    /**
     * 关闭等待Dailog
     */
    public void hideLoading();

    /**
     * 提示数据改变
     */
    public void notifyDataChanged();

    /**
     * 更新item
     *
     * @param item
     */
    public void updateItem(T item);

    /**
     * 设置列表数据
     *
     * @param items
     */
    public void setItems(List<T> items);

    /**
     * 是否正在下载中
     *
     * @param item
     */
    public boolean isDownloading(T item);

    /**
     * 开始下载
     */
    public void startDownload(T item);

    /**
     * Activity是否有效
     */
    public boolean isViewActive();

}
