package com.eldevan.online.models;

import java.util.List;

/**
 * TMDB's videos of one film; a trailer is a result with site "YouTube" and type "Trailer".
 */
public class TMDBVideoResponse {
    private List<VideoModel> results;

    public List<VideoModel> getResults() {
        return results;
    }

    public static class VideoModel {
        private String key;
        private String site;
        private String type;

        /**
         * The video's id on its site.
         */
        public String getKey() {
            return key;
        }

        public String getSite() {
            return site;
        }

        public String getType() {
            return type;
        }
    }
}
