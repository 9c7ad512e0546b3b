package com.eldevan.online.base.helper;

import com.eldevan.online.models.ResumeModel;

import r9.a_2;

import java.util.List;

/**
 * Binds a_2 to List<ResumeModel>, read back from the declared generic superclass.
 */
class ResumeListTypeToken2 extends a_2<List<ResumeModel>> {
    public ResumeListTypeToken2() {
    }
}
