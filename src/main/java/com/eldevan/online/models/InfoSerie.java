/*
 * Pairs a series' seasons with an Info holding backdrop image paths, through plain getters and
 * setters.
 */
package com.eldevan.online.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A series' details: its seasons, each with its episodes, and its backdrop images.
 */
public class InfoSerie {
    /**
     * No initializer, so getInfo returns null until assigned.
     */
    private Info info;
    /**
     * Starts empty, so getSeasons gives a list rather than null until replaced; it returns this
     * same list, not a copy.
     */
    private List<Season> seasons = new ArrayList<>();

    public Info getInfo() {
        return info;
    }

    public List<Season> getSeasons() {
        return seasons;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public void setSeasons(ArrayList<Season> seasons) {
        this.seasons = seasons;
    }

    public static class Info {
        private ArrayList<String> backdrop_path = new ArrayList<>();

        public ArrayList<String> getBackdrop_path() {
            return backdrop_path;
        }

        public void setBackdrop_path(ArrayList<String> backdrop_path) {
            this.backdrop_path = backdrop_path;
        }
    }
}
