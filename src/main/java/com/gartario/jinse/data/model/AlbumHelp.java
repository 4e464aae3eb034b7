package com.gartario.jinse.data.model;

/**
 * Album id rules. The daily album has the id -1.
 */
public class AlbumHelp {

    public static final long DAILY_ALBUM_ID = -1;

    public static boolean isDaily(long albumId) {
        return albumId == DAILY_ALBUM_ID;
    }

    public static boolean isDaily(AlbumBrief albumBrief) {
        return isDaily(albumBrief.getId());
    }
}
