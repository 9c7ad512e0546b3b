package com.eldevan.online.models;

import io.realm.RealmObject;

/**
 * A film as the store keeps it. The panel fills the stream fields; url is set for M3U playlists,
 * and the favourite and resume fields are the app's own.
 */
public class MovieModel extends RealmObject {
    private String name;
    private String stream_id;
    private String stream_icon;
    private String container_extension;
    private String category_id;
    /** Empty unless the playlist names the category on the film (M3U groups). */
    private String category_name = "";
    private String url;
    private String tmdb_id;
    private boolean is_favorite;
    private boolean is_recent;
    /** The resume position in milliseconds. */
    private long time;
    /** How much of the film was watched, in percent. */
    private int pro;

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getExtension() {
        return container_extension;
    }

    public String getName() {
        return name;
    }

    public String getStreamIcon() {
        return stream_icon;
    }

    public String getStream_id() {
        return stream_id;
    }

    public String getUrl() {
        return url;
    }

    public boolean isIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    public void setIs_recent(boolean is_recent) {
        this.is_recent = is_recent;
    }

    public void setPro(int pro) {
        this.pro = pro;
    }

    public int getPro() {
        return pro;
    }

    public long getTime() {
        return time;
    }

    public String getTmdb_id() {
        return tmdb_id;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTmdb_id(String tmdb_id) {
        this.tmdb_id = tmdb_id;
    }
}
