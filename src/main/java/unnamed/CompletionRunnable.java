/*
 * Wraps a task so that the finisher's scheduleNext runs after it, whether the task returns
 * normally or throws.
 */
package unnamed;

class CompletionRunnable implements Runnable {
    final BaseAsyncTask.TaskFinisher finisher;
    final Runnable task;

    CompletionRunnable(BaseAsyncTask.TaskFinisher finisher, Runnable task) {
        this.finisher = finisher;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.run();
        } finally {
            finisher.scheduleNext();
        }
    }
}
