package com.eldevan.online.base.helper;

import com.eldevan.online.models.EpisodeModel;

import r9.a_2;

import java.util.List;

/**
 * Binds a_2 to List<EpisodeModel>, read back from the declared generic superclass.
 */
class EpisodeListTypeToken extends a_2<List<EpisodeModel>> {
    public EpisodeListTypeToken() {
    }
}
