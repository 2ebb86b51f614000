/*
 * Runs a background computation once per instance and delivers its result on the main thread.
 * execute hands the task's FutureTask to a serial executor, which passes one task at a time to a
 * shared thread pool. When the future completes, done() posts a TaskResult message to a single
 * main-looper handler. The handler calls finish, which goes to onCancelled or down the chain
 * onPostExecute, onTaskFinished, onResult. Status moves from PENDING to RUNNING on execute and to
 * FINISHED in finish, and a second execute throws. Subclasses normally override runInBackground
 * for the work and onResult for the outcome.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseAsyncTask<Params, Progress, Result> {

    private static final int CORE_POOL_SIZE = 5;
    private static final int MAXIMUM_POOL_SIZE = 128;
    private static final int KEEP_ALIVE = 1;

    private static final int MESSAGE_POST_RESULT = 1;

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "BaseAsyncTask #" + count.getAndIncrement());
        }
    };

    /**
     * The queue holds at most 10 waiting tasks. Threads beyond the 5 core ones start only when it
     * is full: with 5 busy and 10 queued, the 16th task gets a 6th thread.
     */
    private static final BlockingQueue<Runnable> poolWorkQueue = new LinkedBlockingQueue<Runnable>(10);

    /**
     * Once 128 threads are busy and the queue is full, DiscardOldestPolicy silently drops the
     * oldest queued task, and that task never posts a result.
     */
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
            KEEP_ALIVE, TimeUnit.SECONDS, poolWorkQueue, threadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());

    /**
     * Default executor for execute(), so tasks started that way run one after another in
     * submission order.
     */
    public static final Executor SERIAL_EXECUTOR = new TaskFinisher();

    /**
     * Created on first use under the class lock and shared by every task.
     */
    private static InternalHandler handler;

    private final WorkerCallable<Params, Result> worker;
    private final FutureTask<Result> future;

    private volatile Status status = Status.PENDING;
    private final AtomicBoolean cancelled = new AtomicBoolean();
    /**
     * While true, done() posts nothing.
     */
    public final AtomicBoolean taskInvoked = new AtomicBoolean();

    public enum Status {
        PENDING, RUNNING, FINISHED
    }

    @SuppressWarnings("unchecked")
    public BaseAsyncTask() {
        worker = new OwnerCallable(this);
        // done() runs on the pool thread once the future completes, is cancelled or fails.
        future = new FutureTask<Result>(worker) {
            @Override
            protected void done() {
                try {
                    postResultIfNotInvoked(get());
                } catch (InterruptedException e) {
                    Logger.logError(e);
                } catch (ExecutionException e) {
                    // A failure inside doInBackground is rethrown on the pool thread, and no
                    // result is posted for it.
                    throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
                } catch (CancellationException e) {
                    // A cancelled future still posts null, so finish runs and calls
                    // onCancelled(null).
                    postResultIfNotInvoked(null);
                }
            }
        };
    }

    /**
     * Bound to the main looper, so finish and the callbacks always run on the main thread,
     * whichever thread posts.
     */
    private static Handler getHandler() {
        synchronized (BaseAsyncTask.class) {
            if (handler == null) {
                handler = new InternalHandler();
            }
            return handler;
        }
    }

    private void postResultIfNotInvoked(Result result) {
        if (!taskInvoked.get()) {
            postResult(result);
        }
    }

    public Result postResult(Result result) {
        // The result travels as data[0] of a one-element varargs array.
        Message message = getHandler().obtainMessage(MESSAGE_POST_RESULT, new TaskResult<Result>(this, result));
        message.sendToTarget();
        return result;
    }

    protected Result doInBackground(Params... params) {
        return runInBackground(params);
    }

    protected Result runInBackground(Params[] params) {
        return null;
    }

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
        onTaskFinished(result);
    }

    protected void onTaskFinished(Result result) {
        onResult(result);
    }

    protected void onResult(Result result) {
    }

    protected void onCancelled(Result result) {
        onCancelled();
    }

    protected void onCancelled() {
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    public final boolean isFinished() {
        return isCancelled();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The flag is set even when the future has already completed and future.cancel returns
        // false. A result still waiting in the handler queue is then routed to onCancelled.
        cancelled.set(true);
        return future.cancel(mayInterruptIfRunning);
    }

    public final BaseAsyncTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(SERIAL_EXECUTOR, params);
    }

    public final BaseAsyncTask<Params, Progress, Result> start(Params... params) {
        return execute(params);
    }

    public final BaseAsyncTask<Params, Progress, Result> startTask(Params... params) {
        return execute(params);
    }

    public final BaseAsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {
        // The default branch is unreachable here, since PENDING never enters this block.
        if (status != Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed "
                            + "(a task can be executed only once)");
                default:
                    break;
            }
        }
        status = Status.RUNNING;
        // onPreExecute runs on the calling thread, and params are set before submission so the
        // worker sees them.
        onPreExecute();
        worker.params = params;
        exec.execute(future);
        return this;
    }

    private void finish(Result result) {
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
        // FINISHED is set only after the callbacks return.
        status = Status.FINISHED;
    }

    /**
     * Serial executor: wraps each runnable and queues it in arrival order.
     */
    public static class TaskFinisher implements Executor {
        final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
        /**
         * Non-null while a wrapped task has been handed to the pool.
         */
        Runnable active;

        @Override
        public synchronized void execute(final Runnable r) {
            tasks.offer(new CompletionRunnable(this, r));
            // A task starts here only when none is active; otherwise the queue moves on only when
            // scheduleNext is called again.
            if (active == null) {
                scheduleNext();
            }
        }

        protected synchronized void scheduleNext() {
            if ((active = tasks.poll()) != null) {
                THREAD_POOL_EXECUTOR.execute(active);
            }
        }
    }

    public abstract static class WorkerCallable<Params, Result> implements Callable<Result> {
        public Params[] params;
    }

    private static class TaskResult<Data> {
        final BaseAsyncTask task;
        final Data[] data;

        TaskResult(BaseAsyncTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    private static class InternalHandler extends Handler {
        InternalHandler() {
            super(Looper.getMainLooper());
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            TaskResult result = (TaskResult) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    result.task.finish(result.data[0]);
                    break;
                default:
                    break;
            }
        }
    }
}
