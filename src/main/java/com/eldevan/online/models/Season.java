package com.eldevan.online.models;

import java.util.ArrayList;
import java.util.List;

/**
 * One season of a series and its episodes. The panel's "seasons" list fills name, season_number
 * and cover; the episodes are added afterwards.
 */
public class Season {
    private String name;
    private int season_number;
    private String cover;
    private List<EpisodeModel> episodeModels = new ArrayList<>();

    public Season(String name, int season_number, String cover) {
        this.name = name;
        this.season_number = season_number;
        this.cover = cover;
    }

    public List<EpisodeModel> getEpisodeModels() {
        return episodeModels;
    }

    public String getName() {
        return name;
    }

    public int getSeason_number() {
        return season_number;
    }

    public void setEpisodeModels(ArrayList<EpisodeModel> episodeModels) {
        this.episodeModels = episodeModels;
    }
}
