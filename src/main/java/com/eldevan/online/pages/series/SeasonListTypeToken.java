package com.eldevan.online.pages.series;

import com.eldevan.online.models.Season;

import java.util.List;

/**
 * The subclass keeps List<Season> available at runtime for the seasons parse in
 * SeriesInfoCallback.
 */
class SeasonListTypeToken extends r9.a_2<List<Season>> {
    public SeasonListTypeToken() {
    }
}
