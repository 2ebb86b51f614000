/*
 * Task whose background step runs StatCollector.uploadStats; sendStatistics starts it.
 */
package unnamed;

class SendStatTask extends BaseAsyncTask<Void, Void, Void> {
    final StatCollector collector;
    SendStatTask(StatCollector collector) {
        this.collector = collector;
    }

    @Override
    protected Void doInBackground(Void... args) {
        collector.uploadStats();
        return null;
    }
}
