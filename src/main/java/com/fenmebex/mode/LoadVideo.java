package com.fenmebex.mode;

import android.graphics.Bitmap;

/**
 * One entry of the recordings list: the file it stands for and its thumbnail, which may be null.
 */
public class LoadVideo {
    private String fileName;
    private Bitmap bitmap;

    public LoadVideo(String fileName, Bitmap bitmap) {
        this.fileName = fileName;
        this.bitmap = bitmap;
    }

    public String getFileName() {
        return fileName;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
