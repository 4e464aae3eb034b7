/*
 * Serializable holder for a single Base64-encoded image string, with a plain getter and setter.
 */
package com.gartario.jinse.album.detail;

import java.io.Serializable;

public class Base64imgBean implements Serializable {

    private String base64img;

    public String getBase64img() {
        return base64img;
    }

    public void setBase64img(String base64img) {
        this.base64img = base64img;
    }
}
