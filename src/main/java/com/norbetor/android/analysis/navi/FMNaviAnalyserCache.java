/*
 * Keeps one process-wide table from map id to FMNaviAnalyser, so each map's native routing
 * resources are loaded once and reused. The singleton is created lazily with double-checked
 * locking on a volatile field, so concurrent first callers get the same instance. Entries are
 * keyed by the analyser's getMapId at put time; a second analyser with the same id replaces the
 * first without releasing it. get and remove return null for unknown ids.
 */
package com.norbetor.android.analysis.navi;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <p>路径分发处理器内部缓存类</p>
 * 
 * <ul> 
 * <li>内存中缓存{@link FMNaviAnalyser}实例</li>
 * <li>确保导航分析器实例化时资源只被加载一次</li> 
 * </ul> 
 * 
 */
public class FMNaviAnalyserCache {
    private static volatile FMNaviAnalyserCache instance = null;
    
    // 缓存分析器，使用ID作为键值
    private HashMap<String, FMNaviAnalyser> analyserMap = new HashMap<String, FMNaviAnalyser>(8);
    
    FMNaviAnalyserCache() {
    }
    
    /**
     * 获取分析器的缓存实例
     * 
     * @return {@link FMNaviAnalyserCache}
     */
    public static FMNaviAnalyserCache getFMNaviAnalyserCache() {
        if (null == instance) {
            synchronized (FMNaviAnalyserCache.class) {
                if (null == instance) {
                    instance = new FMNaviAnalyserCache();
                }
            }
        }
        return instance;
    }
    
    /**
     * 把导航分析器缓存
     * 
     * @param pAnalyser 缓存的导航分析器
     */
    public void put(FMNaviAnalyser pAnalyser) {
        // These methods go through the static instance rather than this, so they need
        // getFMNaviAnalyserCache to have run first.
        instance.analyserMap.put(pAnalyser.getMapId(), pAnalyser);
    }
    
    /**
     * 判断导航分析器是否存在
     * 
     * @param mapId 判断的分析器的mapId
     * @return 
     */
    public boolean isContainFMNaviAnalyser(String mapId) {
        return instance.analyserMap.containsKey(mapId);
    }
    
    /**
     * 返回缓存的导航分析器
     * 
     * @param mapId 地图的Id
     * @return 指定mapId的FMNaviAnalyser，如果不存在，返回null
     */
    public FMNaviAnalyser get(String mapId) {
        if (!instance.analyserMap.containsKey(mapId)) {
            return null;
        }
        return instance.analyserMap.get(mapId);
    }
    
    /**
     * 删除导航分析器
     * 
     * @param mapId 地图的Id
     * @return 指定mapId的FMNaviAnalyser删除前的实例，如果没有返回，返回null
     */
    public FMNaviAnalyser remove(String mapId) {
        if (!instance.analyserMap.containsKey(mapId)) {
            return null;
        }
        return instance.analyserMap.remove(mapId);
    }
    
    /**
     * 清除所有的缓存
     */
    public void clear() {
        for (Iterator<Map.Entry<String, FMNaviAnalyser>> iter = analyserMap.entrySet().iterator(); iter.hasNext();) {
            Map.Entry<String, FMNaviAnalyser> entry = iter.next();
            // Each analyser's native handles are freed before its entry is dropped; removing
            // through the iterator avoids ConcurrentModificationException.
            entry.getValue().release();
            iter.remove();
        }
    }
}
