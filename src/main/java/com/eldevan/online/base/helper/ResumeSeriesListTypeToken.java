package com.eldevan.online.base.helper;

import com.eldevan.online.models.ResumeSeriesModel;

import r9.a_2;

import java.util.List;

/**
 * Binds a_2 to List<ResumeSeriesModel>, read back from the declared generic superclass.
 */
class ResumeSeriesListTypeToken extends a_2<List<ResumeSeriesModel>> {
    public ResumeSeriesListTypeToken() {
    }
}
