package com.dream.xcyf.zhousan12345;

import android.app.Application;

import com.dream.xcyf.zhousan12345.model.User;
import com.dream.xcyf.zhousan12345.utils.AppHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * Holds the state the screens share: the logged-in user and its permission level.
 */
public class MyApplication extends Application {
    public static String PACKAGE_NAME = MyApplication.class.getPackage().getName();
    /** First page number of the ?optype= list requests. */
    public static int DEFAULT_PAGE_START = 1;
    public static User user;
    /** Permission level from the login response's status; 0 when logged out. */
    public static int permission = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        File dir = getExternalCacheDir();
        AppHelper.picDir = (dir != null ? dir : getCacheDir()).getAbsolutePath() + File.separator;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
