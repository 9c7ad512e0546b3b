package com.eldevan.online.pages;

import com.eldevan.online.models.LanguageModel;

import java.lang.reflect.Type;
import java.util.List;

import com.google.gson.reflect.TypeToken;

/**
 * Gives Gson the List<LanguageModel> type when initSettings parses languages.json.
 */
class LanguageListToken extends TypeToken<List<LanguageModel>> {
    /** The List<LanguageModel> type, read back from the declared generic superclass. */
    public final Type type = getType();

    public LanguageListToken() {}
}
