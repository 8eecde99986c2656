package com.QuavoVio.HopIn.Base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.QuavoVio.HopIn.net.HttpCom;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import io.a.a.a.e;
import io.branch.referral.f;

/**
 * General application, there are static variables here
 */
public class SRApplication extends Application {
    /**
     * These statics are filled only in onCreate. Before that they are null or false.
     */
    public static Context appContext;
    public static SRApplication instance;

    public static boolean isDebuggable;
    public static String packageName;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        e.a(this, new com.a.a.a_2());

        f.a(this);

        // Initialize the Facebook SDK
        FacebookSdk.sdkInitialize(getApplicationContext());

        AppEventsLogger.activateApp(this);

        // Create global configuration and initialize ImageLoader with this configuration
        // The memory cache takes an eighth of the memory class of this device
        Context context = getApplicationContext();
        int memoryCacheSize;

        // The memory class is in megabytes; an eighth is shifted to bytes. E.g. a class of 128
        // gives 16 << 20 = 16,777,216 bytes. The fallback is 2 << 20 = 2 MB.
        if (Build.VERSION.SDK_INT >= 5) {
            memoryCacheSize = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() / 8;
            memoryCacheSize = (memoryCacheSize << 10) << 10;
        } else {
            memoryCacheSize = 2 << 20;
        }

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)

                // Do not cache the same image in multiple sizes
                .memoryCacheSize(memoryCacheSize)
                .denyCacheImageMultipleSizesInMemory()

                // Create file name and process last image requests first
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        // ImageLoader is initialised once here, before any activity can load images.
        ImageLoader.getInstance().init(config);

        // Store the package name for future reference
        appContext = getApplicationContext();
        // appContext is the application context, not an activity, so it can be held statically.
        packageName = appContext.getPackageName();

        // Check that the debugger flag is on the application info
        isDebuggable = ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        // Debuggable builds use the "dev" HttpCom environment; every other build uses "release".
        if (isDebuggable) {
            HttpCom.environment = "dev";
        } else {
            HttpCom.environment = "release";
        }
    }
}
