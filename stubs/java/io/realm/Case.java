// Stand-in for Realm (io.realm.Case): in-memory, for the process.
package io.realm;

// INSENSITIVE lower-cases both sides.
public enum Case {
    SENSITIVE, INSENSITIVE
}
