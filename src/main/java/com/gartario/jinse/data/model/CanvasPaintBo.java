package com.gartario.jinse.data.model;

import android.os.Parcel;

/**
 * One artwork (canvas) of an album, with its title, origin and content from AlbumBo. Parcelable
 * only, with its own CREATOR so it comes back as a CanvasPaintBo.
 */
public class CanvasPaintBo extends AlbumBo {

    private int artwork_id;
    private String cover;

    public CanvasPaintBo() {
    }

    protected CanvasPaintBo(Parcel in) {
        super(in);
        artwork_id = in.readInt();
        cover = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(artwork_id);
        dest.writeString(cover);
    }

    public static final Creator<CanvasPaintBo> CREATOR = new Creator<CanvasPaintBo>() {
        @Override
        public CanvasPaintBo createFromParcel(Parcel in) {
            return new CanvasPaintBo(in);
        }

        @Override
        public CanvasPaintBo[] newArray(int size) {
            return new CanvasPaintBo[size];
        }
    };

    public int getArtwork_id() {
        return artwork_id;
    }

    public String getCover() {
        return cover;
    }
}
