/*
 * Worker callable for a BaseAsyncTask. It marks the owner as invoked, lowers its thread to
 * background priority and returns what postResult gives for the owner's doInBackground result over
 * the inherited params.
 */
package unnamed;

import android.os.Process;

class OwnerCallable extends BaseAsyncTask.WorkerCallable {
    final BaseAsyncTask owner;

    OwnerCallable(BaseAsyncTask owner) {
        super();
        this.owner = owner;
    }

    @Override
    public Object call() throws Exception {
        owner.taskInvoked.set(true);
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        return owner.postResult(owner.doInBackground(params));
    }
}
