/*
 * Runs one background computation on a dedicated HandlerThread and hands the result to the main
 * thread. execute stores the parameters, calls onPreExecute on the caller's thread and posts
 * message 0 to the worker handler. The worker runs doInBackground and posts message 1 with the
 * result to the main handler. The main handler then marks the task finished, calls onPostExecute
 * and quits the worker thread. Both handlers are the same MessageHandler class and choose their
 * step only by msg.what.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

public abstract class AsyncTaskBase<Params,Progress,Result> {
    private Params[] params;

    private boolean running = true;

    /**
     * Started in the constructor and quit once message 1 has been handled on the main thread.
     */
    private HandlerThread handlerThread = new HandlerThread("ThreadTask",Thread.MAX_PRIORITY);

    private MessageHandler workerHandler;
    private MessageHandler mainHandler;

    private long startTime;
    private long endTime;

    public synchronized boolean isRunning() {
        return running;
    }

    public final boolean isFinished() {
        return !running;
    }

    /**
     * getLooper blocks until the new thread's looper exists, so the worker handler can be built
     * right after start.
     */
    public AsyncTaskBase() {
        handlerThread.start();
        workerHandler = new MessageHandler(handlerThread.getLooper());
        mainHandler = new MessageHandler(Looper.getMainLooper());
    }

    /**
     * running is set before onPreExecute and before the post, so isRunning reports true from this
     * call until message 1, or a progress value of 100, clears it.
     */
    public void execute(Params... params){
        running = true;
        this.params = params;
        onPreExecute();
        workerHandler.sendEmptyMessage(0);
    }

    public void onPreExecute(){

    }

    public abstract Result doInBackground(Params... params);

    protected synchronized void onProgressUpdate(Progress... values){

    }

    //执行在主线程中
    public synchronized void onPostExecute(Result result){

    }

    /**
     * Serves both the worker and the main handler. Case 0 must arrive on the worker handler and
     * case 1 on the main handler, because the code does not check which thread it runs on.
     */
    class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // run the work on the worker thread, post the result to the main thread
                case 0:{
                    startTime = System.currentTimeMillis();
                    // doInBackground runs on the worker thread. Its return value, null included,
                    // becomes msg.obj for case 1.
                    mainHandler.obtainMessage(1,doInBackground(params)).sendToTarget();
                }
                break;

                // result delivered on the main thread
                case 1:{
                    endTime = System.currentTimeMillis();
                    running = false;
                    onPostExecute((Result)msg.obj);
                    handlerThread.quit();
                }
                break;

                // progress update
                case 2:{
                    // Progress arrives as an Integer array. A first value of 100 marks the task as
                    // no longer running even before the result is posted.
                    Integer[] values = (Integer[]) msg.obj;
                    if (values != null) {
                        if (values[0] == 100) {
                            running = false;
                        }
                        onProgressUpdate((Progress[]) msg.obj);
                    }
                }
                break;
            }
        }
    }

}
