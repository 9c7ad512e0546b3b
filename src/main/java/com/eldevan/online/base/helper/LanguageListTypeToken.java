package com.eldevan.online.base.helper;

import com.eldevan.online.models.LanguageModel;

import r9.a_2;

import java.util.List;

/**
 * Binds a_2 to List<LanguageModel>, read back from the declared generic superclass.
 */
class LanguageListTypeToken extends a_2<List<LanguageModel>> {
    public LanguageListTypeToken() {
    }
}
