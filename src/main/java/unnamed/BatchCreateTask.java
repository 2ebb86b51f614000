/*
 * Inserts a list of entities one at a time through an ORMLite DAO, wrapped as a Callable so that
 * OrmDao.createAll can pass it to dao.callBatchTasks.
 */
package unnamed;

import com.j256.ormlite.dao.Dao;

import java.util.List;
import java.util.concurrent.Callable;

class BatchCreateTask implements Callable {
    final OrmDao owner;
    final List items;
    final Dao dao;

    BatchCreateTask(OrmDao owner, List items, Dao dao) {
        this.owner = owner;
        this.items = items;
        this.dao = dao;
    }

    @Override
    public Object call() throws Exception {
        return createItems();
    }

    /**
     * Returns the list size, not counts reported by the DAO; an exception from any create stops
     * the loop and propagates.
     */
    public Integer createItems() throws Exception {
        for (Object item : items) {
            dao.create(item);
        }
        return items.size();
    }
}
