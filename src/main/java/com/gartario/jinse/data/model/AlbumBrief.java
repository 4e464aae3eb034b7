package com.gartario.jinse.data.model;

import java.io.Serializable;

/**
 * One album of the album list. Serializable only, so putExtra("ALBUM_BRIEF", brief) is not
 * ambiguous. The daily album has id -1 (see AlbumHelp).
 */
public class AlbumBrief implements Serializable {

    private long id;
    private String cover;
    private String title;
    private String subtitle;
    private boolean is_pay;
    private String origin;
    private String content;

    public long getId() {
        return id;
    }

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isIs_pay() {
        return is_pay;
    }

    public String getOrigin() {
        return origin;
    }

    public String getContent() {
        return content;
    }
}
