package unnamed;

/**
 * 可取消的后台任务: 下载线程轮询 isCancelled(), 结束时置 finished。
 */
public abstract class CancellableTask {
    public volatile boolean finished = false;
    private volatile boolean cancelled = false;

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * @return 任务已结束时返回 false
     */
    public boolean cancel() {
        if (finished) {
            return false;
        }
        cancelled = true;
        return true;
    }
}
