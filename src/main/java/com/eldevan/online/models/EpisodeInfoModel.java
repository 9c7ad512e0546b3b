package com.eldevan.online.models;

/**
 * The "info" part of an episode in the panel's series info.
 */
public class EpisodeInfoModel {
    private String movie_image;
    private String plot;
    /** "h:m:s", "h:m" or "m". */
    private String duration;

    public String getDuration() {
        return duration;
    }

    public String getMovie_image() {
        return movie_image;
    }

    public String getPlot() {
        return plot;
    }
}
