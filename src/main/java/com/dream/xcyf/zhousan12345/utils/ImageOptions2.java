/*
 * Builds image loader options in one private method that every public getter calls. All seven
 * names therefore give the same settings, and each call returns a new options object.
 */
package com.dream.xcyf.zhousan12345.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Display options that show the given drawable while loading, for an empty URL and on failure,
 * and cache the image in memory and on disk.
 */
public class ImageOptions2 {

    public static DisplayImageOptions getDisplayOptions(int drawableRes) {
        return build(drawableRes);
    }

    public static DisplayImageOptions getOptions(int drawableRes) {
        return build(drawableRes);
    }

    public static DisplayImageOptions createOptions(int drawableRes) {
        return build(drawableRes);
    }

    public static DisplayImageOptions createDisplayOptions(int drawableRes) {
        return build(drawableRes);
    }

    public static DisplayImageOptions forResource(int drawableRes) {
        return build(drawableRes);
    }

    public static DisplayImageOptions withDefaultImage(int drawableRes) {
        return build(drawableRes);
    }

    public static DisplayImageOptions withPlaceholder(int drawableRes) {
        return build(drawableRes);
    }

    /**
     * Changing this one method changes every screen that uses ImageOptions2, DisplayOptions or
     * ImageDisplayOptions.
     */
    private static DisplayImageOptions build(int drawableRes) {
        // The given drawable serves all three placeholder cases. EXIF orientation is applied, and
        // RGB_565 stores 2 bytes per pixel instead of 4 and drops transparency.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(drawableRes)
                .showImageForEmptyUri(drawableRes)
                .showImageOnFail(drawableRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
