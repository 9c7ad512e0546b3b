package com.eldevan.online.models;

/**
 * One film of an actor's filmography, as TMDB sends it.
 */
public class MovieCreditModel {
    private int id;
    private String title;
    private String overview;
    private String poster_path;

    public int getId() {
        return id;
    }

    public String getOverview() {
        return overview;
    }

    public String getPoster_path() {
        return poster_path;
    }

    public String getTitle() {
        return title;
    }
}
