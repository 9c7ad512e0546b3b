// Stand-in for Realm (io.realm.Sort): in-memory, for the process.
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
