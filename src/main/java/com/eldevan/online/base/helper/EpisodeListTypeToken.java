package com.eldevan.online.base.helper;

import com.eldevan.online.models.EpisodeModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Binds TypeToken to List<EpisodeModel>, read back from the declared generic superclass.
 */
class EpisodeListTypeToken extends TypeToken<List<EpisodeModel>> {
    public EpisodeListTypeToken() {
    }
}
