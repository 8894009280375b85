package com.zenlelio.ham.bean;

import android.net.Uri;

/**
 * 裁剪图片的参数: the image to crop and the aspect ratio to keep (0 and 0 leave it free).
 */
public class CropImageConfig {
    private final Uri uri;
    private final int aspectX;
    private final int aspectY;

    public CropImageConfig(Uri uri, int aspectX, int aspectY) {
        this.uri = uri;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
    }

    public Uri getUri() {
        return uri;
    }

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }
}
