/*
 * Hands every caller the same listener, whichever of the seven getters it uses, so the record of
 * shown images is shared by the whole app. The listener only adds a fade after a successful load.
 * The URIs it records are never removed here, so each URI fades at most once per process.
 */
package com.dream.xcyf.zhousan12345.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The loading listener passed to ImageLoader.displayImage: an image fades in the first time it is
 * shown, and shows at once after that.
 */
public class ImageOptions {
    private static final ImageLoadingListener LISTENER = new FirstDisplayListener();

    public static ImageLoadingListener getLoadingListener() {
        return LISTENER;
    }

    public static ImageLoadingListener getOptions() {
        return LISTENER;
    }

    public static ImageLoadingListener listener() {
        return LISTENER;
    }

    public static ImageLoadingListener loadingListener() {
        return LISTENER;
    }

    public static ImageLoadingListener getDefaultOptions() {
        return LISTENER;
    }

    public static ImageLoadingListener displayListener() {
        return LISTENER;
    }

    public static ImageLoadingListener create() {
        return LISTENER;
    }

    private static class FirstDisplayListener extends SimpleImageLoadingListener {
        /**
         * Synchronized so that concurrent adds from several loads don't corrupt the set.
         */
        private final Set<String> displayedImages = Collections.synchronizedSet(new HashSet<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // add runs only after the first two checks pass, so a failed or non-ImageView load
            // records nothing and a later good load still fades. add returns false for a URI
            // already seen, which skips the fade.
            if (loadedImage != null && view instanceof ImageView && displayedImages.add(imageUri)) {
                FadeInBitmapDisplayer.animate(view, 500);
            }
        }
    }
}
