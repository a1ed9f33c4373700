/*
 * Lazily created singleton that gives each theme its own folder under the theme resource directory
 * and downloads theme files on a new thread. The outcome goes to the request's listener unless the
 * id was cancelled during the fetch.
 */
package com.norbetor.android.data;

import java.io.File;

/**
 * 主题文件管理：本地路径与下载
 */
public class FMThemeDataManager extends FMDataManager {

    private static FMThemeDataManager dataManager = null;

    private FMThemeDataManager() {
    }

    public static synchronized FMThemeDataManager getDataManager() {
        if (dataManager == null) {
            dataManager = new FMThemeDataManager();
        }
        return dataManager;
    }

    /**
     * 获取主题文件本地路径：主题目录/themeId/themeId.theme
     */
    public String getFMThemeFilePath(String themeId) {
        // Theme "t1" maps to the theme directory followed by t1/t1.theme.
        return getFMThemeResourceDirectory() + themeId + File.separator + themeId + ".theme";
    }

    /**
     * 下载主题，结果交给请求的监听
     */
    public void downloadData(final FMHttpRequest request) {
        cancelled.remove(request.id);
        new Thread("FMThemeDownload") {
            @Override
            public void run() {
                File file = new File(getFMThemeFilePath(request.id));
                int code = fetch("theme", request.id, file);
                if (cancelled.remove(request.id)) {
                    return;
                }
                if (code == 0) {
                    // Listener callbacks run on the download thread, not the main thread.
                    request.listener.onSuccess(file);
                } else {
                    request.listener.onFailure(code);
                }
            }
        }.start();
    }
}
