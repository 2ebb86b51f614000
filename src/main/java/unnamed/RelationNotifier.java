/*
 * A lazily created single Observable that broadcasts relation changes for a user id as a map.
 */
package unnamed;

import java.util.HashMap;
import java.util.Observable;

/**
 * 通知观察者用户关系已更新
 */
public class RelationNotifier extends Observable {

    private static RelationNotifier instance;

    private RelationNotifier() {
        super();
    }


    @Override
    protected void setChanged() {
        super.setChanged();
    }

    /**
     * Observers receive a HashMap holding the marker key, the id under suid and the relation
     * value. setChanged must run first, or notifyObservers sends nothing.
     */
    public void notifyRelationUpdate(String t, int relation) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("my_observable_key", "update_relation");
        data.put("suid", t);
        data.put("relation", relation);

        setChanged();
        notifyObservers(data);
    }

    public static RelationNotifier getInstance() {
        if (instance == null) {
            synchronized (RelationNotifier.class) {
                if (instance == null) {
                    instance = new RelationNotifier();
                }
            }
        }
        return instance;
    }

}
