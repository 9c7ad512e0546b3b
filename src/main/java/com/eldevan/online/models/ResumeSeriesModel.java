/*
 * Keeps a series' name with the season and episode positions to reopen, as plain fields with
 * getters and setters.
 */
package com.eldevan.online.models;

/**
 * The season and episode the user last watched in a series.
 */
public class ResumeSeriesModel {
    private String name;
    /**
     * Both positions are ints that start at 0 until their setters run.
     */
    private int season_pos;
    private int episode_pos;

    public int getEpisode_pos() {
        return episode_pos;
    }

    public String getName() {
        return name;
    }

    public int getSeason_pos() {
        return season_pos;
    }

    public void setEpisode_pos(int episode_pos) {
        this.episode_pos = episode_pos;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSeason_pos(int season_pos) {
        this.season_pos = season_pos;
    }
}
