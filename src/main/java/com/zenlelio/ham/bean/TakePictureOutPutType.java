/*
 * Pairs a Uri with a File and implements Parcelable, but only the Uri is carried across a parcel.
 */
package com.zenlelio.ham.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * 拍照参数 bean
 */
public class TakePictureOutPutType implements Parcelable {

    private Uri uri;
    private File file;

    public File getFile() {
        return file;
    }

    public Uri getUri() {
        return uri;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the uri; file is not part of the parcel form, so an instance rebuilt through
        // CREATOR has a null file.
        dest.writeParcelable(this.uri, flags);
    }

    public TakePictureOutPutType() {
    }

    public TakePictureOutPutType(Parcel in) {
        // Uri's class loader is passed so the nested Parcelable can be resolved on read; a null
        // uri written by writeParcelable reads back as null.
        this.uri = in.readParcelable(Uri.class.getClassLoader());
    }

    public static final Parcelable.Creator<TakePictureOutPutType> CREATOR = new Parcelable.Creator<TakePictureOutPutType>() {
        @Override
        public TakePictureOutPutType createFromParcel(Parcel source) {
            return new TakePictureOutPutType(source);
        }

        @Override
        public TakePictureOutPutType[] newArray(int size) {
            return new TakePictureOutPutType[size];
        }
    };
}
