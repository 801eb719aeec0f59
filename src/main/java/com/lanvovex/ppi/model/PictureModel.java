/*
 * Lets a picture's two URLs travel inside an intent as a Parcelable.
 */
package com.lanvovex.ppi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture handed to the viewer: its medium and original URLs.
 */
public class PictureModel implements Parcelable {

    public String picMedium;
    public String picOriginal;

    /**
     * Reads the fields in the order writeToParcel wrote them; swapping the order on either side
     * would put the medium URL into picOriginal.
     */
    public PictureModel(Parcel in) {
        picMedium = in.readString();
        picOriginal = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(picMedium);
        dest.writeString(picOriginal);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild the objects, for example for getParcelableArrayListExtra in
     * WallpapersActivity.
     */
    public static final Creator<PictureModel> CREATOR = new Creator<PictureModel>() {
        @Override
        public PictureModel createFromParcel(Parcel in) {
            return new PictureModel(in);
        }

        @Override
        public PictureModel[] newArray(int size) {
            return new PictureModel[size];
        }
    };
}
