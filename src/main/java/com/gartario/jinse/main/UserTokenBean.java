package com.gartario.jinse.main;

/**
 * The login answer: the token for later requests, whether the user is a guest and whether the
 * account is new.
 */
public class UserTokenBean {

    private String token;
    private boolean is_tourist;
    private boolean is_new;

    public String getToken() {
        return token;
    }

    public boolean isIs_tourist() {
        return is_tourist;
    }

    public boolean isIs_new() {
        return is_new;
    }
}
