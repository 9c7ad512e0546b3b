/*
 * Wraps a film's details under one nested info object, all kept as text and read only through
 * getters, with no setters or logic.
 */
package com.eldevan.online.models;

/**
 * The panel's details of one film (get_vod_info).
 */
public class MovieInfoResponse {
    /**
     * No initializer, so getInfo returns null when nothing fills it; check it before reading the
     * nested fields.
     */
    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {
        /**
         * The TMDB id is kept as a String, so compare it as text.
         */
        private String tmdb_id;
        private String plot;
        private String genre;
        private String releasedate;
        private String duration;
        private String rating;
        private String youtube_trailer;

        public String getDuration() {
            return duration;
        }

        public String getGenre() {
            return genre;
        }

        public String getPlot() {
            return plot;
        }

        public String getRating() {
            return rating;
        }

        public String getReleasedate() {
            return releasedate;
        }

        public String getTmdb_id() {
            return tmdb_id;
        }

        public String getYoutube_trailer() {
            return youtube_trailer;
        }
    }
}
