/*
 * Holds one process-wide map from map id to FMSearchAnalyser, created lazily by
 * getFMSearchAnalyserCache with double-checked locking on a volatile field. put overwrites any
 * earlier entry for the same id without releasing it, remove only unlinks, and clear releases each
 * analyser before unlinking it.
 */
package com.norbetor.android.analysis.search;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 搜索分析缓存类，单例模式，按地图id保存FMSearchAnalyser对象。<br>
 */
public class FMSearchAnalyserCache {
	private static volatile FMSearchAnalyserCache instance = null;
	/**
	 * Keyed by FMSearchAnalyser.getMapId(), with initial capacity 8.
	 */
	private HashMap<String, FMSearchAnalyser> analysers;
	
	FMSearchAnalyserCache(){
		analysers = new HashMap<String, FMSearchAnalyser>(8);
	}
	
	public static FMSearchAnalyserCache getFMSearchAnalyserCache(){
		if(instance == null){
			synchronized (FMSearchAnalyserCache.class) {
				if(instance == null){
					instance = new FMSearchAnalyserCache();
				}
			}
		}
		
		return instance;
	}
	
	/**
	 * 向缓存中添加FMSearchAnalyser对象，在方法{@link FMSearchAnalyser#init(com.norbetor.android.map.FMMap)}
	 * 和{@link FMSearchAnalyser#initByPath(String)}中创建分析对象之后调用。
	 */
	public void put(FMSearchAnalyser pAnalyser){
		// Members go through instance rather than this; the map is a plain HashMap with no
		// locking.
		instance.analysers.put(pAnalyser.getMapId(), pAnalyser);
	}
	
	/**
	 * 判断传入地图id的分析对象是否存在
	 * @param mapId 地图id
	 * @return true：分析对象存在；false：分析对象不存在
	 */
	public boolean isContainFMSearchAnalyser(String mapId){
		return instance.analysers.containsKey(mapId);
	}
	
	/**
	 * 根据传入的地图id获取已存在的分析对象
	 * @param mapId 地图id
	 * @return 已存在返回分析对象，否则返回null
	 */
	public FMSearchAnalyser get(String mapId){
		if(!instance.analysers.containsKey(mapId)){
			return null;
		} else {
			return instance.analysers.get(mapId);
		}
	}
	
	/**
	 * 从缓存中删除已存在的分析对象，不会释放其native资源
	 * @param mapId 地图id
	 * @return 已存在返回分析对象，否则返回null
	 */
	public FMSearchAnalyser remove(String mapId){
		if(!instance.analysers.containsKey(mapId)){
			return null;
		}else{
			return instance.analysers.remove(mapId);
		}
	}
	
	/**
	 * 释放并删除所有分析对象及其包含资源<br>
	 */
	public void clear() {
		Iterator<Map.Entry<String, FMSearchAnalyser>> iterator = analysers.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, FMSearchAnalyser> cur = iterator.next();
			// Release comes before removal, so each native handle is closed as its analyser is
			// dropped.
			cur.getValue().release();
			iterator.remove();
		}
	}
	
}
