/*
 * Immutable pairing of a name with an integer index, fixed at construction.
 */
package com.eldevan.online.base;

public final class NameIndex {
    public final String name;
    public final int index;

    public NameIndex(String name, int index) {
        this.name = name;
        this.index = index;
    }
}
