package com.eldevan.online.models;

import java.io.Serializable;

/**
 * One EPG programme. The panel sends the two timestamps as strings of epoch seconds; the getters
 * give them as numbers, and 0 when they are missing or not a number.
 */
public class CatchUpEpg implements Serializable {
    private String channel_id;
    private String title;
    private String description;
    private String start;
    private String end;
    private String start_timestamp;
    private String stop_timestamp;
    private int now_playing;
    private int has_archive;

    public String getDescription() {
        return description;
    }

    public int getHas_archive() {
        return has_archive;
    }

    public int getNow_playing() {
        return now_playing;
    }

    /**
     * How far the programme has run now, from 0 to 100.
     */
    public int getProgress() {
        long start = getStart_timestamp();
        long length = getStop_timestamp() - start;
        if (length <= 0) {
            return 0;
        }
        long done = System.currentTimeMillis() / 1000L - start;
        return (int) Math.max(0, Math.min(100, done * 100 / length));
    }

    /**
     * The length as "1h 30m", or "45m" under an hour.
     */
    public String getReadableDuration() {
        long minutes = Math.max(0, getStop_timestamp() - getStart_timestamp()) / 60;
        return minutes >= 60 ? minutes / 60 + "h " + minutes % 60 + "m" : minutes + "m";
    }

    /**
     * The start as date text, "yyyy-MM-dd HH:mm:ss".
     */
    public String getStart() {
        return start;
    }

    public long getStart_timestamp() {
        return toLong(start_timestamp);
    }

    public long getStop_timestamp() {
        return toLong(stop_timestamp);
    }

    public String getTitle() {
        return title;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setHas_archive(int has_archive) {
        this.has_archive = has_archive;
    }

    public void setNow_playing(int now_playing) {
        this.now_playing = now_playing;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setStart_timestamp(String start_timestamp) {
        this.start_timestamp = start_timestamp;
    }

    public void setStop_timestamp(String stop_timestamp) {
        this.stop_timestamp = stop_timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private static long toLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
