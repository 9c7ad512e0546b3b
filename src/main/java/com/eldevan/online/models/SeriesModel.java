package com.eldevan.online.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * A series as the store keeps it. The panel fills the series fields; the favourite and resume
 * fields are the app's own.
 */
public class SeriesModel extends RealmObject {
    private String name;
    private String series_id;
    @SerializedName("cover")
    private String stream_icon;
    private String category_id;
    /** Empty unless the playlist names the category on the series (M3U groups). */
    private String category_name = "";
    private String tmdb;
    private String youtube_trailer;
    private boolean is_favorite;
    private boolean is_recent;
    /** The season and episode index the user last watched. */
    private int season_pos;
    private int episode_pos;

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public int getEpisode_pos() {
        return episode_pos;
    }

    public String getName() {
        return name;
    }

    public int getSeason_pos() {
        return season_pos;
    }

    public String getSeries_id() {
        return series_id;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public String getTmdb() {
        return tmdb;
    }

    /**
     * The YouTube id of the trailer.
     */
    public String getYoutube() {
        return youtube_trailer;
    }

    public boolean isIs_favorite() {
        return is_favorite;
    }

    public void setEpisode_pos(int episode_pos) {
        this.episode_pos = episode_pos;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    public void setIs_recent(boolean is_recent) {
        this.is_recent = is_recent;
    }

    public void setSeason_pos(int season_pos) {
        this.season_pos = season_pos;
    }
}
