package com.norbetor.android.map.layer;

import android.view.MotionEvent;

import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.event.FMGesture;
import com.norbetor.android.map.marker.FMLineMarker;
import com.norbetor.android.utils.FMLog;

import java.util.ArrayList;

/**
 * 线图层
 */
public final class FMLineLayer extends FMLayer {
	/**
	 * 线图层标识，默认为1
	 */
	protected int layerId = 1;
	/**
	 * 线标记对象列表
	 */
	private ArrayList<FMLineMarker> markers = new ArrayList<FMLineMarker>();

	/**
	 * 图层
	 * 
	 * @param handle
	 *            图层句柄
	 */
	protected FMLineLayer(long handle) {
		// This constructor leaves the map reference null, while addMarker and removeMarker
		// dereference map.
		super(null, handle);
	}

	/**
	 * 图层
	 * 
	 * @param handle
	 *            图层句柄
	 * @param map
	 *            地图对象
	 */
	protected FMLineLayer(long handle, FMMap map) {
		super(map, handle);
	}

	/**
	 * 图层
	 * 
	 * @param handle
	 *            图层句柄
	 * @param map
	 *            地图对象
	 * @param layerId
	 *            图层标识Id
	 */
	protected FMLineLayer(long handle, FMMap map, int layerId) {
		super(map, handle);
		this.layerId = layerId;
	}

	protected static FMLineLayer getFMLineLayer(FMMap map, int layerId) {
		// Handle 0 marks a layer whose native side is not created yet.
		return new FMLineLayer(0, map, layerId);
	}

	protected static FMLineLayer getFMLineLayer(FMMap map) {
		return getFMLineLayer(map, 1);
	}

	protected void setLayerHandle(long handle) {
		this.handle = handle;	
	}

	/**
	 * 添加线标记
	 * 
	 * @param marker
	 *            线标记
	 * @see FMLineMarker
	 */
	public int addMarker(FMLineMarker marker) {
		// A single marker is wrapped in a list so it takes the batch path. The returned index is
		// its first identity match in this layer.
		ArrayList<FMLineMarker> markerList = new ArrayList<FMLineMarker>();
		markerList.add(marker);		
		addMarker(markerList);
		return indexOfMarker(marker);
	}

	/**
	 * 添加线标记
	 * 
	 * @param markers
	 *            线标记列表对象
	 */
	public void addMarker(final ArrayList<FMLineMarker> markers) {
		// 保存内存引用
		for (FMLineMarker marker : markers) {
			// Markers are kept in this layer's list before any native call, so getAll and getCount
			// reflect them at once.
			marker.setFMMap(map);
			this.markers.add(marker);
		}
		// 图层尚未创建时只保存引用
		if(handle == 0) {
			// This empties the caller's list, not this layer's. With no handle, nothing is sent to
			// native code.
			markers.clear();
		} else {
			// The caller's list is read and emptied on the GL thread, so the caller must not reuse
			// it until the task has run.
			map.batchExecuteInGLThread(new Runnable() {
				@Override
				public void run() {
					checkLayer();
					// JNI
					JniLineLayer.addLines(map.getViewHandle(), handle, markers);
					markers.clear();
					map.updateMap();
				}
			});
		}

	}

	/**
	 * 获取线标记对象
	 * 
	 * @param index
	 *            标记索引
	 * @return FMLineMarker
	 */
	public FMLineMarker getMarker(int index) {
		return markers.get(index);
	}

	/**
	 * 获取所有线标记对象
	 * 
	 * @return ArrayList<FMLineMarker>
	 */
	public ArrayList<FMLineMarker> getAll() {
		return markers;
	}

	/**
	 * 移除线标记
	 * 
	 * @param index
	 *            标记索引
	 * @return FMLineMarker
	 */
	public FMLineMarker removeMarker(int index) {
		// The marker is read by index, then removed from the list through removeMarker(marker).
		FMLineMarker res = markers.get(index);
		removeMarker(res);
		return res;
	}

	/**
	 * 移除指定线标记
	 * 
	 * @param marker
	 *            线标记对象
	 */
	public void removeMarker(final FMLineMarker marker) {
		// checkLayer and checkNode run on the GL thread, just before the native removal.
		map.batchExecuteInGLThread(new Runnable() {
			@Override
			public void run() {
				FMLog.e("FMLineLayer#removeMarker", "removeMarker");
				checkLayer();
				checkNode(marker);
				JniLineLayer.removeLine(handle, marker.getHandle());
				map.updateMap();
			}
		});
		// By identity: markers not yet created natively all have handle 0 and equal each other.
		int index = indexOfMarker(marker);
		if (index != -1) {
			markers.remove(index);
		}

	}

	/**
	 * 移除所有线标记
	 */
	@Override
	public void removeAll() {
		// An empty list queues no GL task.
		if (markers.isEmpty())
			return;

		map.batchExecuteInGLThread(new Runnable() {
			@Override
			public void run() {
				checkLayer();
				JniLineLayer.removeAll(handle);
				map.updateMap();
			}
		});
		// The Java list is cleared right away, before the queued native removal runs.
		markers.clear();
	}

	/**
	 * 获取线标记个数
	 * 
	 * @return int 个数
	 */
	public int getCount() {
		return markers.size();
	}

	/**
	 * 是否相同对象
	 * 
	 * @param o
	 *            比较对象
	 * @return boolean
	 */
	@Override
	public boolean equals(Object o) {
		// Equality rests on the native handle only, so two layers that are both still at handle 0
		// compare equal.
		return o instanceof FMLineLayer
				&& handle == ((FMLineLayer) o).getLayerHandle();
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
		// The line layer consumes no gesture.
		return false;
	}

	/**
	 * Compares by identity and returns the first match, or -1 if the marker is absent.
	 */
	private int indexOfMarker(FMLineMarker marker){
		final int count = markers.size();
		for(int i = 0;i< count;i++){
			FMLineMarker m = markers.get(i);
			if(marker == m){
				return i;
			}
		}
		return -1;
	}
}
