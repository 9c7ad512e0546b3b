package com.eldevan.online.base.helper;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Binds TypeToken to List<String>, read back from the declared generic superclass.
 */
class StringListTypeToken4 extends TypeToken<List<String>> {
    public StringListTypeToken4() {
    }
}
