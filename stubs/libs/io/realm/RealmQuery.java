// Stand-in for Realm's RealmQuery: filters stored objects of one class by field values.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<String> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /**
     * Only String values are accepted, while Realm overloads equalTo for other types and case
     * options.
     */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            fields.add(field);
            values.add(value);
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public E findFirst() {
        List<E> found = find();
        return found.isEmpty() ? null : found.get(0);
    }

    public RealmResults<E> findAll() {
        // A snapshot taken now, while Realm's results update live as the stored data changes.
        return new RealmResults<>(realm, find());
    }

    private List<E> find() {
        List<E> found = new ArrayList<>();
        try {
            for (RealmObject o : realm.objects) {
                boolean match = o.getClass() == clazz;
                for (int i = 0; match && i < fields.size(); i++) {
                    match = Objects.equals(fields.get(i).get(o), values.get(i));
                }
                if (match) {
                    found.add(clazz.cast(o));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return found;
    }
}
