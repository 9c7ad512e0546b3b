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
    /** "1" when the panel accepted the user; status "Active" (or none) while the account runs. */
    private String auth;
    private String status;

    public String getAuth() {
        return auth;
    }

    public String getStatus() {
        return status;
    }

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
