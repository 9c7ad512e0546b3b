package com.eldevan.online.models;

/**
 * One entry of assets/languages.json: a language and its UI texts.
 */
public class LanguageModel {
    private String code;
    private String name;
    private WordModels words;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public WordModels getWords() {
        return words;
    }
}
