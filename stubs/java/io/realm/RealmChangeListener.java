// Stand-in for Realm (io.realm.RealmChangeListener): in-memory, for the process.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
