package com.dream.xcyf.zhousan12345.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The same display options as ImageOptions2, under the names some screens use.
 */
public class DisplayOptions {

    public static DisplayImageOptions build(int drawableRes) {
        return ImageOptions2.forResource(drawableRes);
    }

    public static DisplayImageOptions getDisplayOptions(int drawableRes) {
        return ImageOptions2.forResource(drawableRes);
    }

    public static DisplayImageOptions withDefaultImage(int drawableRes) {
        return ImageOptions2.forResource(drawableRes);
    }
}
