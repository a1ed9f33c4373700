package com.telrivik.perception.utils;

import android.content.Context;

import com.norbetor.android.data.FMDataManager;
import com.norbetor.android.data.FMMapDataManager;
import com.ty.locationengine.ble.TYBLEEnvironment;
import com.ty.mapdata.TYBuilding;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the park's data that ships in the assets to where the map SDKs read it. Each asset is
 * named as the file it becomes, and every call copies it again, so a deleted file comes back.
 */
public class FileUtils {

    public static final String DEFAULT_MAP_ID = "90691";
    public static final String DEFAULT_THEME_ID = "2001";

    /**
     * 地图文件路径，FMMapDataManager查找地图的位置
     */
    public static String getDefaultMapPath(Context context) {
        return copyAsset(context, FMMapDataManager.getDataManager().getFMMapFilePath(DEFAULT_MAP_ID));
    }

    /**
     * 主题文件路径，即主题资源目录下的 2001/2001.theme
     */
    public static String getDefaultThemePath(Context context) {
        return copyAsset(context, FMDataManager.getFMThemeResourceDirectory() + DEFAULT_THEME_ID
                + File.separator + DEFAULT_THEME_ID + ".theme");
    }

    /**
     * 信标数据，复制到建筑目录下的 <buildingID>_Beacon.csv，定位时由此建立信标数据库
     */
    public static String copyBeaconData(Context context, TYBuilding building) {
        return copyAsset(context, TYBLEEnvironment.getDirectoryForBuilding(building) + File.separator
                + building.getBuildingID() + "_Beacon.csv");
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static boolean deleteDirectory(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    private static String copyAsset(Context context, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(file.getName());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }
}
