package unnamed;

/**
 * 后台任务基类(同BaseAsyncTask)
 */
public abstract class AsyncLoadTask<Params, Progress, Result> extends BaseAsyncTask<Params, Progress, Result> {
}
