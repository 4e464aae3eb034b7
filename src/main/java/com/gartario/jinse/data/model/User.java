package com.gartario.jinse.data.model;

import java.io.Serializable;

/**
 * The signed-in user's profile. Serializable so it can go in an Intent ("user_data").
 */
public class User implements Serializable {

    private String nickName;
    private String avatar;
    private int coin;

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCoin() {
        return coin;
    }
}
