// Stand-in for Realm (io.realm.RealmModel): in-memory, for the process.
package io.realm;

// Marks a model class.
public interface RealmModel {
}
