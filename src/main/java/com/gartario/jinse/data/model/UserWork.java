/*
 * Gson fills this work record from the works answers, and the setters let the app fill one itself.
 * Artwork has no setter, so it comes only from the JSON.
 */
package com.gartario.jinse.data.model;

import java.io.Serializable;

/**
 * One saved work of the user, with the artwork it was painted on. Serializable only
 * (putExtra("USER_WORK", work)).
 */
public class UserWork implements Serializable {

    private int id;
    private int user_id;
    private int artwork_id;
    private String description;
    private String cover;
    /**
     * ArtworkInfoBean is also Serializable. Without that, serializing a UserWork into an Intent
     * would throw, because the field has no transient mark.
     */
    private ArtworkInfoBean artwork;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getArtwork_id() {
        return artwork_id;
    }

    public void setArtwork_id(int artwork_id) {
        this.artwork_id = artwork_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public ArtworkInfoBean getArtwork() {
        return artwork;
    }
}
