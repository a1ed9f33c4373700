/*
 * Lazily created singleton that builds the local map file path under the cache directory, checks
 * connectivity and downloads a map on a new thread. A download first clears any earlier cancel
 * mark for the id, writes to the path through the inherited fetch, then posts a Message to the
 * given Handler unless the id was cancelled in the meantime.
 */
package com.norbetor.android.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.norbetor.android.FMMapSDK;

import java.io.File;

/**
 * 地图文件管理：本地路径与下载
 */
public class FMMapDataManager extends FMDataManager {

    private static FMMapDataManager dataManager = null;

    private FMMapDataManager() {
    }

    public static synchronized FMMapDataManager getDataManager() {
        if (dataManager == null) {
            dataManager = new FMMapDataManager();
        }
        return dataManager;
    }

    /**
     * 获取地图文件本地路径：缓存目录/map/mapId.fmap
     */
    public String getFMMapFilePath(String mapId) {
        // For mapId "a1" the path is the cache directory followed by map/a1.fmap.
        return FMMapSDK.getCacheDirectory() + "map" + File.separator + mapId + ".fmap";
    }

    /**
     * 网络是否可用
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) FMMapSDK.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 下载地图，结果发往handler：成功 what=0，失败 what=-1、arg1=错误码；Bundle "mapPath"为本地路径
     */
    public void download(final String mapId, final Handler handler) {
        // Clearing the mark first keeps a cancel from an earlier download from silencing this one.
        cancelled.remove(mapId);
        new Thread("FMMapDownload") {
            @Override
            public void run() {
                String path = getFMMapFilePath(mapId);
                int code = fetch("map", mapId, new File(path));
                // remove returns true only if the id was cancelled during the fetch, and it also
                // clears the mark for the next download.
                if (cancelled.remove(mapId)) {
                    return;
                }
                // what is 0 on success and -1 otherwise; arg1 carries the code itself, 0 on
                // success.
                Message msg = handler.obtainMessage(code == 0 ? 0 : -1);
                msg.arg1 = code;
                Bundle bundle = new Bundle();
                bundle.putString("mapPath", path);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }.start();
    }
}
