/*
 * Keeps the location markers of one layer in a Java list and mirrors adds and removals to the
 * native layer on the map's GL thread. Until setLayerHandle supplies a native handle, adds only
 * fill the Java list. Removals update the list at once, while the native removal runs later in a
 * batch. Gestures are mapped back to the stored marker by native handle and forwarded to the
 * inherited listener.
 */
package com.norbetor.android.map.layer;

import android.view.MotionEvent;

import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.event.FMGesture;
import com.norbetor.android.map.marker.FMLocationMarker;

import java.util.ArrayList;

public final class FMLocationLayer extends FMLayer{

	/** 位置标记图层标识，默认为1 */
	protected int layerId = 1;

	/** 标记点集合 */
	private ArrayList<FMLocationMarker> markers = new ArrayList<FMLocationMarker>();
	
	/**
	 * 图层
	 * @param handle 图层句柄
	 */
	protected FMLocationLayer(long handle) {
		super(null, handle);
	}
	
	/**
	 * 图层
	 * @param handle 图层句柄
	 * @param map 全局地图
	 */
	protected FMLocationLayer(long handle,FMMap map) {
		// Delegates with layer id 1, matching the field's default.
		this(handle, map, 1);
	}
	
	/**
	 * 图层
	 * @param handle 图层句柄
	 * @param map 全局地图
	 * @param layerId 层标识ID
	 */
	protected FMLocationLayer(long handle,FMMap map,int layerId){
		super(map,handle);
		this.layerId = layerId;
	}

	protected static FMLocationLayer getFMLocationLayer(FMMap map,int layerId){
		return new FMLocationLayer(0, map, layerId);
	}
	
	protected static FMLocationLayer getFMLocationLayer(FMMap map){
		return getFMLocationLayer(map, 1);
	}
	
	public void setLayerHandle(long handle){
		this.handle = handle;
	}
	
	protected int getLayerId() {
		return layerId;
	}

	
	public int addMarker(FMLocationMarker marker){
		ArrayList<FMLocationMarker> markerList = new ArrayList<FMLocationMarker>();
		markerList.add(marker);		
		addMarker(markerList);
		return indexOfMarker(marker);
	}
	
	/**
	 * The caller's list is emptied either way: at once when there is no handle, otherwise on the
	 * GL thread after the JNI add. The caller must therefore not reuse or change that list until
	 * the batch has run.
	 */
	public void addMarker(final ArrayList<FMLocationMarker> markers){
		for (FMLocationMarker fmLocationMarker : markers) {
			fmLocationMarker.setFMMap(map);
			this.markers.add(fmLocationMarker);
		}

		if(handle==0){
			markers.clear();
			return;
		}
		
		map.batchExecuteInGLThread(new Runnable() {
			@Override
			public void run() {
				checkLayer();
				JniLocationLayer.addLoactionMarkers(handle, layerId, markers);
				markers.clear();
				map.updateMap();
			}
		});
		
	}
	
	public FMLocationMarker getMarker(int index){
		return markers.get(index);
	}
	
	public ArrayList<FMLocationMarker> getAll(){
		return markers;
	}
	
	public int getCount(){
		return markers.size();
	}
	
	public void removeMarker(final FMLocationMarker marker){
		map.batchExecuteInGLThread(new Runnable() {
			@Override
			public void run() {
				checkLayer();
				checkNode(marker);
				JniLocationLayer.removeMarker(handle, marker.getHandle());
				map.updateMap();
			}
		});
		// The list removal uses equals and happens immediately, before the queued native removal
		// runs.
		this.markers.remove(marker);
	}
	
	@Override
	public void removeAll(){
		if(markers.isEmpty()){
			return;
		}
		
		map.batchExecuteInGLThread(new Runnable() {
			@Override
			public void run() {
				checkLayer();
				JniLocationLayer.removeAll(handle);
				map.updateMap();
			}
		});
		markers.clear();
	}
	
	
	@Override
	public boolean equals(Object o) {
		return o instanceof FMLocationLayer && handle == ((FMLocationLayer)o).getLayerHandle();
	}


	@Override
	public boolean onGesture(final FMGesture g, //手势类型
			               final Object object, //对应的对象
			               final MotionEvent e1, //手势开始事件
			               final MotionEvent e2, //手势结束事件
			               final float velocityX, //X轴上的移动速度
			               final float velocityY, //Y轴上的移动速度
			               final float distanceX, //X轴偏移量
			               final float distanceY //Y轴偏移量
			               ) {
		// The gesture object is cast to FMLocationMarker and matched by native handle, so the
		// listener gets the instance held in this layer. If no stored marker has that handle, null
		// is passed. Only single tap and long press reach the listener; every other gesture
		// returns false.
		FMLocationMarker marker = 
				findMarkerByHandle(((FMLocationMarker)object).getHandle());
		return g == FMGesture.SINGLETAP ? listener.onClick(marker)
				: g == FMGesture.LONGPRESS ? listener.onLongPress(marker) : false;
	}

	private FMLocationMarker findMarkerByHandle(long markerHandle) {
		for (FMLocationMarker mk : markers) {
			if(mk.getHandle() == markerHandle) {
				return mk;
			}
		}
		return null;
	}

	private int indexOfMarker(FMLocationMarker marker){
		final int count = markers.size();
		for(int i = 0;i< count;i++){
			FMLocationMarker m = markers.get(i);
			if(marker == m){
				return i;
			}
		}
		return -1;
	}
}
