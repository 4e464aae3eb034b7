/*
 * Carries an album's detail between screens through a Parcel. The constructor reads the fields in
 * exactly the order writeToParcel writes them, and CanvasPaintBo appends its own fields after
 * these. The artworks list is written as a typed list and read back with CanvasPaintBo.CREATOR, so
 * each element returns as a CanvasPaintBo.
 */
package com.gartario.jinse.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * An album's detail with its artworks and this user's paid state. Parcelable only; CanvasPaintBo
 * extends it with its own CREATOR.
 */
public class AlbumBo implements Parcelable {

    private int album_id;
    private String title;
    private String origin;
    private String content;
    private int coin;
    private boolean is_pay;
    private boolean is_paid;
    private boolean display_history;
    private String history_url;
    private List<CanvasPaintBo> artworks;

    public AlbumBo() {
    }

    /**
     * This must read the same types in the same order as writeToParcel; swapping two reads shifts
     * every read after them. Each boolean travels as one byte, and any non-zero value means true.
     */
    protected AlbumBo(Parcel in) {
        album_id = in.readInt();
        title = in.readString();
        origin = in.readString();
        content = in.readString();
        coin = in.readInt();
        is_pay = in.readByte() != 0;
        is_paid = in.readByte() != 0;
        display_history = in.readByte() != 0;
        history_url = in.readString();
        // CanvasPaintBo reads its own fields right after this constructor returns, so a field
        // added here must be read before this point and written at the matching place.
        artworks = in.createTypedArrayList(CanvasPaintBo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(album_id);
        dest.writeString(title);
        dest.writeString(origin);
        dest.writeString(content);
        dest.writeInt(coin);
        dest.writeByte((byte) (is_pay ? 1 : 0));
        dest.writeByte((byte) (is_paid ? 1 : 0));
        dest.writeByte((byte) (display_history ? 1 : 0));
        dest.writeString(history_url);
        // A null list is written as null and comes back null from createTypedArrayList, not as an
        // empty list.
        dest.writeTypedList(artworks);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlbumBo> CREATOR = new Creator<AlbumBo>() {
        @Override
        public AlbumBo createFromParcel(Parcel in) {
            return new AlbumBo(in);
        }

        @Override
        public AlbumBo[] newArray(int size) {
            return new AlbumBo[size];
        }
    };

    public int getAlbum_id() {
        return album_id;
    }

    public String getTitle() {
        return title;
    }

    public String getOrigin() {
        return origin;
    }

    public String getContent() {
        return content;
    }

    public int getCoin() {
        return coin;
    }

    public boolean isIs_pay() {
        return is_pay;
    }

    public boolean isIs_paid() {
        return is_paid;
    }

    public boolean isDisplay_history() {
        return display_history;
    }

    public String getHistory_url() {
        return history_url;
    }

    public List<CanvasPaintBo> getArtworks() {
        return artworks;
    }
}
