/*
 * Holds process-wide static state for the map SDK: loading the class loads the native engine
 * library, and init stores the Application, a cache directory that always ends in a separator, a
 * resource manager built from the application context, and the default display's density and pixel
 * size copied into FMDevice. The getters only read that state. Before init, getApplicationContext,
 * getSDKKey and getPackageName throw NullPointerException, while getCacheDirectory and
 * getFMResourceManager return null. The one-argument init builds its directory from external
 * storage and throws if storage is not mounted.
 */
package com.norbetor.android;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.norbetor.android.utils.FMResourceManager;

import java.io.File;

/**
 * FMMapSDK负责初始化地图资源存放路径
 * 
 * 必须先调用其初始化资源路径
 */
public class FMMapSDK {
    // 系统中提供的默认主题
    public static final String DEFAULT_THEME = "2001";
    
    public static final int SDK_PERMISSION_RESULT_CODE = 100;
    
    public static String[] SDK_PERMISSIONS = {
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    static{
        //加载函数库
        System.loadLibrary("FMKernel");//地图核心引擎
    }
    
    private static Application application = null;
    
    // 获取地图资源描述文本
    private static FMResourceManager resourceManager = null;
    
    // 缓存目录
    private static String cacheDirectory = null;

     FMMapSDK() {
    }

    /**
     * 初始化地图SDK方法，传递application，使用外部存储中的默认路径存放SDK应用资源
     * 
     * @param app Application
     * @return boolean
     */
    public static final boolean init(Application app) {
        // The default path is the external storage root plus "norbetor" and a separator.
        // getExternalStoragePath throws before any static state is set when storage is not
        // mounted.
        return init(app, getExternalStoragePath()+"norbetor"+File.separator);
    }

    /**
     * 初始化地图SDK方法，传递application，自定义存放SDK应用资源的磁盘路径
     * 
     * @param app Application
     * @param cacheDir String
     * @return boolean
     */
    public static final boolean init(Application app, String cacheDir) {
        application = app;
        // A separator is added only when missing, so callers can append file names directly; for
        // example "/sdcard/maps" becomes "/sdcard/maps/" and "/sdcard/maps/" stays unchanged. A
        // null cacheDir throws here after application has already been set.
        cacheDirectory = (cacheDir.endsWith(File.separator)) ? cacheDir : cacheDir + File.separator;

        Context ctx = getApplicationContext();
        resourceManager = new FMResourceManager(ctx);
        // FMDevice gets the display size as it is at the moment init runs; it is not read again
        // here.
        Display display = ((WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		FMDevice.deviceDensity = dm.density;
		FMDevice.deviceWidth = dm.widthPixels;
		FMDevice.deviceHeight = dm.heightPixels;
        
        // The result is always true; failures show up as exceptions instead.
        return true;
    }

    /**
     * 获取地图SDK缓存文件路径，一般用于缓存地图数据文件、图片等文件
     * 
     * @return String
     */
    public static final String getCacheDirectory() {
        return cacheDirectory;
    }
    
    /**
     * 获取application的ApplicationContext
     * 
     * @return Context
     */
    public static Context getApplicationContext() {
        return application.getApplicationContext();
    }
    /**
     * 获取SDK Key
     * @return
     */
    public static String getSDKKey() {
        String appKey = null;
        ApplicationInfo info;
        try {
            // GET_META_DATA is needed for metaData to be filled. A missing key gives null, but an
            // application with no meta-data at all leaves metaData null, and the
            // NullPointerException that follows is not caught.
            info = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            appKey = info.metaData.getString("com.norbetor.mapapi.appkey");
        } catch (PackageManager.NameNotFoundException e) {
            // The own package should always be found; if not, the error is only printed and null
            // is returned.
            e.printStackTrace();
        }
        return appKey;
    }
    /**
     * 获取应用包名
     * @return
     */
    public static String getPackageName() {
        return application.getPackageName();
    }
    /**
     * 获取SDK资源文件管理器
     * @return FMResourceManager
     */
    public static FMResourceManager getFMResourceManager(){
        return resourceManager;
    }
    
    public static String getVersion(){
        return "H-2.0.57";
    }

    public static void initResource() {
    }
    
    private static boolean isExternalStorageMounted() {
        // Only MEDIA_MOUNTED counts, so read-only or absent storage is treated as unavailable.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    
    private static String getExternalStoragePath() {
        if (!isExternalStorageMounted()) {
            throw new NullPointerException("no disk to save the resource of SDK!");
        }
        // The trailing separator lets init append the "norbetor" folder name directly.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }
}
