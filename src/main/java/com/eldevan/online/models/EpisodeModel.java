package com.eldevan.online.models;

import io.realm.RealmObject;

/**
 * One episode of a series. series_name and season_name tie the stored episodes of an M3U playlist
 * to their series and season; url is set for M3U playlists only.
 */
public class EpisodeModel extends RealmObject {
    private String id;
    private String title;
    private String episode_num;
    private String season;
    private String container_extension;
    private String stream_icon;
    private String url;
    private String series_name;
    private String season_name;
    /**
     * Not named "info", so Gson skips the panel's "info" value, which can be an empty array; the
     * caller parses it on its own and hands it to setInfo.
     */
    private EpisodeInfoModel episodeInfo;

    public String getContainer_extension() {
        return container_extension;
    }

    public String getEpisode_num() {
        return episode_num;
    }

    public String getId() {
        return id;
    }

    public EpisodeInfoModel getInfo() {
        return episodeInfo;
    }

    public String getSeason() {
        return season;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setInfo(EpisodeInfoModel info) {
        this.episodeInfo = info;
    }

    public String getSeason_name() {
        return season_name;
    }
}
