package com.eldevan.online.pages;

import com.eldevan.online.models.LanguageModel;

import java.util.List;

import reflection.TypeReference;

/**
 * Gives Gson the List<LanguageModel> type when initSettings parses languages.json.
 */
class LanguageListToken extends TypeReference<List<LanguageModel>> {
    public LanguageListToken() {}
}
