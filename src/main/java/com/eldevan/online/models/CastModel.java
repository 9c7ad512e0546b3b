package com.eldevan.online.models;

/**
 * One actor of a film's cast, as TMDB sends it.
 */
public class CastModel {
    private int id;
    private String name;
    private String profile_path;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The image path to append to the image base URL; null or empty when TMDB has none.
     */
    public String getProfile_path() {
        return profile_path;
    }
}
