// Stands in for Realm Java's io.realm.RealmQuery (Realm is not served; see Realm.java): filters
// and a sort over the objects of one class in the in-memory store, run each time results are read.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {
    final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> filters;
    private Field sortField;
    private Sort sortOrder;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        this.filters = new ArrayList<>();
    }

    RealmQuery(RealmQuery<E> base) {
        this.realm = base.realm;
        this.clazz = base.clazz;
        this.filters = new ArrayList<>(base.filters);
        this.sortField = base.sortField;
        this.sortOrder = base.sortOrder;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equal(fieldName, value);
    }

    private RealmQuery<E> equal(String fieldName, Object value) {
        Field field = Realm.field(clazz, fieldName);
        filters.add(object -> Objects.equals(Realm.get(field, object), value));
        return this;
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        this.sortField = Realm.field(clazz, fieldName);
        this.sortOrder = sortOrder;
        return this;
    }

    /** Live results: they run this query again whenever they are read. */
    public RealmResults<E> findAll() {
        realm.checkOpen();
        return new RealmResults<>(new RealmQuery<>(this));
    }

    public E findFirst() {
        List<E> found = run();
        return found.isEmpty() ? null : found.get(0);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    List<E> run() {
        realm.checkOpen();
        List<E> found = new ArrayList<>();
        for (RealmObject object : realm.store.table(clazz)) {
            if (filters.stream().allMatch(filter -> filter.test(object))) {
                found.add(clazz.cast(object));
            }
        }
        if (sortField != null) {
            Comparator<E> order = Comparator.comparing(object -> (Comparable) Realm.get(sortField, object),
                    Comparator.nullsFirst(Comparator.naturalOrder()));
            found.sort(sortOrder == Sort.DESCENDING ? order.reversed() : order);
        }
        return found;
    }
}
