package com.eldevan.online.base.helper;

import com.eldevan.online.models.ResumeModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Binds TypeToken to List<ResumeModel>, read back from the declared generic superclass.
 */
class ResumeListTypeToken extends TypeToken<List<ResumeModel>> {
    public ResumeListTypeToken() {
    }
}
