// Stand-in for Realm's RealmResults: the objects a query found.
package io.realm;

import java.util.Iterator;
import java.util.List;

public class RealmResults<E extends RealmObject> implements Iterable<E> {

    private final Realm realm;
    private final List<E> items;

    RealmResults(Realm realm, List<E> items) {
        this.realm = realm;
        this.items = items;
    }

    @Override
    public Iterator<E> iterator() {
        return items.iterator();
    }

    public boolean deleteAllFromRealm() {
        // No write-transaction check here, unlike Realm, which throws when called outside one.
        return realm.objects.removeAll(items);
    }
}
