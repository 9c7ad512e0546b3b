package com.eldevan.online.models;

/**
 * The panel's user_info for the signed-in playlist.
 */
public class LoginModel {
    private String username;
    /** Epoch seconds as text; null or empty when the account does not expire. */
    private String exp_date;
    private String active_cons;
    private String max_connections;

    public String getActive_cons() {
        return active_cons;
    }

    public String getExp_date() {
        return exp_date;
    }

    public String getMax_connections() {
        return max_connections;
    }

    public String getUsername() {
        return username;
    }
}
