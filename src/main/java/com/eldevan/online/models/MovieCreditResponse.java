package com.eldevan.online.models;

import java.util.List;

/**
 * TMDB's movie credits of one person.
 */
public class MovieCreditResponse {
    private int id;
    private List<MovieCreditModel> cast;

    public List<MovieCreditModel> getCast() {
        return cast;
    }

    public int getId() {
        return id;
    }
}
