package com.eldevan.online.base.helper;

import com.eldevan.online.models.LanguageModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Binds TypeToken to List<LanguageModel>, read back from the declared generic superclass.
 */
class LanguageListTypeToken extends TypeToken<List<LanguageModel>> {
    public LanguageListTypeToken() {
    }
}
