// Stands in for Realm Java's io.realm.RealmResults (Realm is not served; see Realm.java). Live like
// Realm's: every read runs the query again, so changes committed since show up.
package io.realm;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final RealmQuery<E> query;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    @Override
    public E get(int location) {
        return query.run().get(location);
    }

    @Override
    public int size() {
        return query.run().size();
    }

    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(query.run()).iterator();
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(query);
    }

    public boolean deleteAllFromRealm() {
        query.realm.store.checkInTransaction();
        List<E> objects = query.run();
        for (E object : objects) {
            query.realm.store.delete(object);
        }
        return !objects.isEmpty();
    }
}
