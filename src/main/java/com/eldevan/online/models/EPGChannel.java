package com.eldevan.online.models;

import io.realm.RealmObject;

/**
 * A live channel as the store keeps it. The panel fills the stream fields; url is set for M3U
 * playlists, and the flag and position fields are the app's own.
 */
public class EPGChannel extends RealmObject {
    private String num;
    private String name;
    private String stream_id;
    private String stream_icon;
    private String category_id;
    /** Empty unless the playlist names the category on the channel (M3U groups). */
    private String category_name = "";
    private String url;
    /** 1 when the panel keeps an archive of the channel (catch-up). */
    private int tv_archive;
    private boolean is_favorite;
    private boolean is_locked;
    private boolean is_recent;
    /** When the channel was last watched, in epoch seconds. */
    private long recent_pos;
    /** The channel's place in the user's favourites order. */
    private int favoriteIndex;

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public String getStream_id() {
        return stream_id;
    }

    public String getUrl() {
        return url;
    }

    public boolean is_favorite() {
        return is_favorite;
    }

    public boolean is_locked() {
        return is_locked;
    }

    public void setFavoriteIndex(int favoriteIndex) {
        this.favoriteIndex = favoriteIndex;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    public void setIs_locked(boolean is_locked) {
        this.is_locked = is_locked;
    }

    public void setIs_recent(boolean is_recent) {
        this.is_recent = is_recent;
    }

    public void setRecent_pos(long recent_pos) {
        this.recent_pos = recent_pos;
    }
}
