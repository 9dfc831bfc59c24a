/*
 * Sets up the whole process when it starts: it keeps the application context in a static field and
 * initialises the Universal Image Loader singleton with its default configuration. This must
 * happen before any ImageLoader display call. buildImageOptions is a static helper that builds
 * display options from a scale type and the memory and disk caching flags.
 */
package com.valneren.lazy.jjj.application;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class NewsApplication extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static DisplayImageOptions buildImageOptions(ImageScaleType scaleType, boolean cacheInMemory, boolean cacheOnDisk) {
        return new DisplayImageOptions.Builder()
                .imageScaleType(scaleType)
                .cacheInMemory(cacheInMemory)
                .cacheOnDisk(cacheOnDisk)
                .build();
    }
}
