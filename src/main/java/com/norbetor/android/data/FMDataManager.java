package com.norbetor.android.data;

import com.norbetor.android.FMMapSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 地图数据管理，数据服务地址取自设置 fm.dataUrl
 */
public class FMDataManager {

    /**
     * Ids whose running download was cancelled; their result is dropped.
     */
    protected final Set<String> cancelled = Collections.synchronizedSet(new HashSet<String>());

    protected FMDataManager() {
    }

    /**
     * 获取主题资源目录，以分隔符结尾
     *
     * @return 主题资源目录
     */
    public static String getFMThemeResourceDirectory() {
        return FMMapSDK.getCacheDirectory() + "theme" + File.separator;
    }

    /**
     * 取消下载任务
     *
     * @param id 地图或主题id
     */
    public void cancelDownloadTask(String id) {
        cancelled.add(id);
    }

    /**
     * Fetches <fm.dataUrl>/<kind>/<id> into file, sending the SDK key of the manifest. Runs on
     * the caller's thread.
     *
     * @return 0 on success, else an error code of {@link com.norbetor.android.FMErrorMsg}
     */
    protected int fetch(String kind, String id, File file) {
        String base = System.getProperty("fm.dataUrl");
        if (base == null) {
            return 16;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(base + "/" + kind + "/" + id).openConnection();
            String key = null;
            try {
                key = FMMapSDK.getSDKKey();
            } catch (NullPointerException e) {
                // the manifest has no meta-data: the service is asked without a key
            }
            if (key != null) {
                conn.setRequestProperty("appkey", key);
            }
            int status = conn.getResponseCode();
            if (status == 401 || status == 403) {
                return 17;
            }
            if (status != 200) {
                return 16;
            }
            file.getParentFile().mkdirs();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            return 0;
        } catch (Exception e) {
            return 16;
        }
    }
}
