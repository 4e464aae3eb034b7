package com.gartario.jinse.album.detail;

/**
 * A painted artwork's image as stored in "<artwork id>jinse.txt": toString() gives
 * "<artwork id>|<base64 image>", which CanvasAdapter splits on "|".
 */
public class ArtworkImgBean {

    private int artwork_id;
    private String imgBase;

    public void setArtwork_id(int artwork_id) {
        this.artwork_id = artwork_id;
    }

    public void setImgBase(String imgBase) {
        this.imgBase = imgBase;
    }

    @Override
    public String toString() {
        return artwork_id + "|" + imgBase;
    }
}
