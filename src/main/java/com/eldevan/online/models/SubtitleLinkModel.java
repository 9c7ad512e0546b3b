package com.eldevan.online.models;

/**
 * The subtitle service's answer to a download request.
 */
public class SubtitleLinkModel {
    private String link;

    /**
     * The URL of the subtitle file.
     */
    public String getLink() {
        return link;
    }
}
