package com.fenmebex.activity;

import android.app.Application;
import android.util.DisplayMetrics;

/**
 * Keeps the screen size in pixels, read once when the app starts. Seekbar_package sizes itself
 * from height, and the screens split width in halves.
 */
public class MyAppliction extends Application {
    public static int width;
    public static int height;

    @Override
    public void onCreate() {
        super.onCreate();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
    }
}
