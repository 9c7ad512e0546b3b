// Stand-in for Realm (io.realm.RealmObject): in-memory, for the process.
package io.realm;

import java.util.Collections;

/** The stored object is the model instance itself; isValid() turns false once it is deleted. */
public abstract class RealmObject implements RealmModel {
    transient boolean removed;

    public final boolean isValid() {
        return !removed;
    }

    /** Needs a write transaction. */
    public final void deleteFromRealm() {
        Realm.removeAll(getClass(), Collections.singletonList(this));
    }
}
