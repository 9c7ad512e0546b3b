package com.eldevan.online.base.helper;

import r9.a_2;

import java.util.List;

/**
 * Binds a_2 to List<String>, read back from the declared generic superclass.
 */
class StringListTypeToken extends a_2<List<String>> {
    public StringListTypeToken() {
    }
}
