/*
 * AsyncTaskBase with Integer progress and a File result, plus a progress value that subclasses
 * update.
 */
package unnamed;

import java.io.File;

public abstract class PlayerHelper extends AsyncTaskBase<Void, Integer, File> {
    /**
     * Marked volatile so that getProgress on another thread sees the latest value written.
     */
    protected volatile int progress;
    public int getProgress() {
        return this.progress;
    }

}
