// Stands in for Realm Java's io.realm.RealmList (Realm is not served; see Realm.java). Unmanaged
// it is a plain list; the list of a managed object copies the objects added to it into the store
// and may only change inside a write transaction.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class RealmList<E> extends AbstractList<E> {
    private final List<E> items = new ArrayList<>();
    transient Realm.Store realm$store;

    public RealmList() {
    }

    static RealmList<Object> copyOf(RealmList<?> list, Realm.Store target, boolean update, Map<Object, Object> done) {
        RealmList<Object> copy = new RealmList<>();
        for (Object item : list) {
            copy.items.add(item instanceof RealmObject ? Realm.copy(item, target, update, done) : item);
        }
        copy.realm$store = target;
        return copy;
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void add(int location, E element) {
        items.add(location, managed(element));
        modCount++;
    }

    @Override
    public E set(int location, E element) {
        return items.set(location, managed(element));
    }

    @Override
    public E remove(int location) {
        if (realm$store != null) {
            realm$store.checkInTransaction();
        }
        modCount++;
        return items.remove(location);
    }

    private E managed(E element) {
        if (realm$store == null) {
            return element;
        }
        realm$store.checkInTransaction();
        return element instanceof RealmObject ? Realm.copy(element, realm$store, true, new IdentityHashMap<>()) : element;
    }
}
