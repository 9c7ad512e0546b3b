package com.eldevan.online.base.helper;

import com.eldevan.online.models.ResumeSeriesModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Binds TypeToken to List<ResumeSeriesModel>, read back from the declared generic superclass.
 */
class ResumeSeriesListTypeToken extends TypeToken<List<ResumeSeriesModel>> {
    public ResumeSeriesListTypeToken() {
    }
}
