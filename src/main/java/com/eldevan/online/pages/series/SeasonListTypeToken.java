/*
 * Captures the generic type List<Season> so Gson can deserialize season arrays.
 */
package com.eldevan.online.pages.series;

import com.eldevan.online.models.Season;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class SeasonListTypeToken extends TypeToken<List<Season>> {
    public SeasonListTypeToken() {
    }
}
