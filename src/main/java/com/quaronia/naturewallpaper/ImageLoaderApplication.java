/*
 * Initialises the process-wide Universal Image Loader once, when the application starts, and
 * builds two display option sets that other classes read from these static fields. Both show the
 * loader drawable while an image loads and when it fails, and both cache in memory and on disk.
 * Thumbnails decode as RGB_565, two bytes a pixel with no alpha, while pages decode as ARGB_8888,
 * four bytes a pixel. The fields stay null until onCreate has run.
 */
package com.quaronia.naturewallpaper;

import android.app.Application;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up Universal Image Loader once for the process. options are the grid's thumbnails,
 * displayOptions the pager's pages.
 */
public class ImageLoaderApplication extends Application {
    public static ImageLoader imageLoader;
    public static DisplayImageOptions options;
    public static DisplayImageOptions displayOptions;

    @Override
    public void onCreate() {
        super.onCreate();
        imageLoader = ImageLoader.getInstance();
        // Universal Image Loader refuses to display anything before init, so this must run before
        // any screen asks for an image.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ico_loader)
                .showImageForEmptyUri(R.drawable.ico_loader)
                .showImageOnFail(R.drawable.ico_loader).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ico_loader)
                .showImageOnFail(R.drawable.ico_loader).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
    }
}
