package com.eldevan.online.models;

/**
 * The panel's answer to a login.
 */
public class LoginResponse {
    private LoginModel user_info;

    public LoginModel getUser_info() {
        return user_info;
    }
}
