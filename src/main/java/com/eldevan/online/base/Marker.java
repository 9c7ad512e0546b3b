/*
 * Declares no members; implementing it adds only the type itself.
 */
package com.eldevan.online.base;

public interface Marker {
}
