package unnamed;

/**
 * 主题/音乐下载状态回调 (DownloadStatusReceiver 在收到下载广播时调用)
 */
public interface DownloadListener2<T> {

    /**
     * @param progress 下载进度, 为 null 表示失败或状态变化
     * @return 已处理时返回 true, 否则由调用方提示
     */
    boolean onUpdate(String action, T item, Integer progress);

    void onFinished(String action, T item);
}
