// Stand-in for Realm (io.realm.OrderedRealmCollection): in-memory, for the process.
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E> extends List<E> {
    boolean isValid();

    boolean deleteAllFromRealm();
}
