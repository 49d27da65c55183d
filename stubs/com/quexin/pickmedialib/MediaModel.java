// Stand-in for the quexin pickmedialib media picker (not served on Maven Central): one picked or
// listed media file.
package com.quexin.pickmedialib;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A media file: its path, its file name and its kind (flag 0 picture, 1 audio, 2 video).
 */
public class MediaModel implements Parcelable {
    private String path;
    private String name;
    private int flag;

    public MediaModel(String path, String name, int flag) {
        this.path = path;
        this.name = name;
        this.flag = flag;
    }

    protected MediaModel(Parcel in) {
        path = in.readString();
        name = in.readString();
        flag = in.readInt();
    }

    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel in) {
            return new MediaModel(in);
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFlag() {
        return flag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeInt(flag);
    }
}
