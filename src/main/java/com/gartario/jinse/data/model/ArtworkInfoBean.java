package com.gartario.jinse.data.model;

import java.io.Serializable;

/**
 * An artwork's painting data: its id, the SVG line file and image that Unity loads, and the
 * history page. Serializable as a field of UserWork.
 */
public class ArtworkInfoBean implements Serializable {

    private int id;
    private String svg_url;
    private String img_url;
    private String history_url;

    public int getId() {
        return id;
    }

    public String getHistory_url() {
        return history_url;
    }
}
