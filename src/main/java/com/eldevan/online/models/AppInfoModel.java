/*
 * Plain data holder for the backend account answer. The outer class keeps account state and
 * notices and returns each field unchanged through its getter. The nested UrlModel holds one
 * playlist entry, and the account's entries are kept in result. The nested Pay holds the payment
 * settings. Only trial state, Google Pay and the playlist list can be changed after creation.
 */
package com.eldevan.online.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The account record from the app backend: expiry, trial state, payment and the saved playlists.
 */
public class AppInfoModel {
    /** "yyyy-MM-dd". */
    private String expired_date;
    /** 1 on trial, 2 paid. */
    private int is_trial;
    private boolean is_google_pay;
    private String price;
    private String app_version;
    private String apk_link;
    private String callcentercontent;
    private String device_key;
    private String notitial;
    private String noticontent;
    private Pay pay;
    /**
     * Starts as an empty list, so getResult gives null only after setResult has been passed null.
     */
    private List<UrlModel> result = new ArrayList<>();

    public String getApk_link() {
        return apk_link;
    }

    public String getApp_version() {
        return app_version;
    }

    public String getCallcentercontent() {
        return callcentercontent;
    }

    public String getDevice_key() {
        return device_key;
    }

    public String getExpiredDate() {
        return expired_date;
    }

    public int getIs_trial() {
        return is_trial;
    }

    public String getNoticontent() {
        return noticontent;
    }

    public String getNotitial() {
        return notitial;
    }

    public Pay getPay() {
        return pay;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Returns the held list itself, not a copy, so adding to or removing from it changes this
     * model's playlists.
     */
    public List<UrlModel> getResult() {
        return result;
    }

    public void setIs_google_pay(boolean is_google_pay) {
        this.is_google_pay = is_google_pay;
    }

    public void setIs_trial(int is_trial) {
        this.is_trial = is_trial;
    }

    public void setResult(List<UrlModel> result) {
        this.result = result;
    }

    /**
     * One playlist. Id "0" is the placeholder entry of an account that has none yet.
     */
    public static class UrlModel {
        private String id;
        private String name;
        private String url;
        private String type;
        /** "1" when the playlist's URL is hidden from the user. */
        private String is_protected = "0";

        public String getId() {
            return id;
        }

        public String getIs_protected() {
            return is_protected;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Setters exist only for id, name, type and url, so a placeholder entry can be built
         * locally; is_protected cannot be changed after creation.
         */
        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Where the payment request goes, and whether paying is offered at all.
     */
    public static class Pay {
        private String path;
        /**
         * A Java boolean, so false until something sets it.
         */
        private boolean enabled;

        public String getPath() {
            return path;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }
}
