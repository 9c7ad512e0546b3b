// Stand-in for Realm (io.realm.ImportFlag): in-memory, for the process.
package io.realm;

// The flags change nothing here.
public enum ImportFlag {
    CHECK_SAME_VALUES_BEFORE_SET
}
