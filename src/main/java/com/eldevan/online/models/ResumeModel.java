/*
 * Records where playback stopped: the item's name, stream id and TMDB id with the position and
 * percent watched, set and read through plain accessors.
 */
package com.eldevan.online.models;

/**
 * Where the user stopped in a film or an episode.
 */
public class ResumeModel {
    private String name;
    private String stream_id;
    private String tmdb_id;
    /** In milliseconds. */
    private long last_position;
    /** How much was watched, in percent. */
    private int pro;

    /**
     * Zero until setLast_position runs, since the long field has no initializer.
     */
    public long getLast_position() {
        return last_position;
    }

    public String getName() {
        return name;
    }

    public int getPro() {
        return pro;
    }

    public String getStream_id() {
        return stream_id;
    }

    public String getTmdb_id() {
        return tmdb_id;
    }

    public void setLast_position(long last_position) {
        this.last_position = last_position;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores the value as given, with no clamp to the 0 to 100 range.
     */
    public void setPro(int pro) {
        this.pro = pro;
    }

    public void setTmdb_id(String tmdb_id) {
        this.tmdb_id = tmdb_id;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }
}
