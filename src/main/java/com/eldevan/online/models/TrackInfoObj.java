package com.eldevan.online.models;

/**
 * An audio or subtitle track of the playing stream. The entry (-1, -1) stands for the default
 * choice.
 */
public class TrackInfoObj {
    private String language;
    private String name;
    private String label;
    private int trackIndex;
    private int formatIndex;

    /**
     * @param language    the track's language code
     * @param name        the language name to show
     * @param label       the track's own label, which may be null
     * @param trackIndex  the index of the track group in the player's tracks
     * @param formatIndex the index of the track within that group
     */
    public TrackInfoObj(String language, String name, String label, int trackIndex, int formatIndex) {
        this.language = language;
        this.name = name;
        this.label = label;
        this.trackIndex = trackIndex;
        this.formatIndex = formatIndex;
    }

    public int getFormatIndex() {
        return formatIndex;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public int getTrackIndex() {
        return trackIndex;
    }
}
