/*
 * Callback with one argument-free method, onDone, that returns nothing.
 */
package com.eldevan.online.base.helper;

public interface CompletionListener {
    void onDone();
}
