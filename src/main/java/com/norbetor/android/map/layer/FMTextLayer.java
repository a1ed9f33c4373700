/*
 * Holds text markers for one building group in a Java list that add and remove calls change
 * immediately, while the matching JniTextLayer calls are queued to the map's GL thread. The layer
 * starts with handle 0, and until setLayerHandle gives it one, added markers are only stored. The
 * auto-avoidance flag is kept as 1 or 0 and pushed natively in the same queued way. Gestures are
 * resolved to stored markers by native handle.
 */
package com.norbetor.android.map.layer;

import android.view.MotionEvent;

import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.event.FMGesture;
import com.norbetor.android.map.marker.FMTextMarker;
import com.norbetor.android.utils.FMLog;

import java.util.ArrayList;

public class FMTextLayer extends FMLayer {

	private ArrayList<FMTextMarker> markers = new ArrayList<FMTextMarker>();
	private int autoAvoidance = 0;

	public FMTextLayer(FMMap map,int groupId) {
		super(map,0);
		this.groupId = groupId;
	}
	
	protected void setLayerHandle(long handle) {
		this.handle = handle;
	}
	
	public void setAutoAvoidance(boolean enabled){
		this.autoAvoidance = enabled ? 1 : 0;
		// The flag is stored before the batch runs, so getAutoAvoidance reports it even when the
		// queued call finds handle 0 and only logs. The handle is checked when the batch executes,
		// not when this method is called.
		map.batchExecuteInGLThread(new Runnable() {
			@Override
			public void run() {
				if (handle == 0) {
					FMLog.le("FMTextLayer#setAutoAvoidance", "must set it after the layer was created...");
				} else {
					JniTextLayer.setAutoAvoidance(handle, autoAvoidance);
				}
			}
		});

	}

	public boolean getAutoAvoidance(){
		return autoAvoidance == 1;
	}
	
	public int addMarker(FMTextMarker marker){
		ArrayList<FMTextMarker> markerList = new ArrayList<FMTextMarker>();
		markerList.add(marker);		
		addMarker(markerList);
		return indexOfMarker(marker);
	}

	public void addMarker(final ArrayList<FMTextMarker> markers){
		for (FMTextMarker fmTextMarker : markers) {
			// Each marker takes this layer's group id before it is stored. The caller's list is
			// emptied as in the location layer: at once without a handle, otherwise after the JNI
			// add.
			fmTextMarker.setGroupId(groupId);
			fmTextMarker.setFMMap(map);
			this.markers.add(fmTextMarker);
		}

		if(handle == 0){
			markers.clear();		
			return;
		}
		
		map.batchExecuteInGLThread(new Runnable() {
			@Override
			public void run() {
				checkLayer();
				JniTextLayer.addTextMarkers(handle, markers);
				markers.clear();
				map.updateMap();
			}
		});
		
	}
	
	public int getCount(){
		return markers.size();
	}
	
	public ArrayList<FMTextMarker> getAll(){
		return markers;
	}

	
	public FMTextMarker removeMarker(int index){
		FMTextMarker marker =  markers.get(index);
		removeMarker(marker);
		return marker;
	}
	
	public void removeMarker(final FMTextMarker marker){
		map.batchExecuteInGLThread(new Runnable() {
			@Override
			public void run() {
				checkLayer();
				checkNode(marker);
				// Native removal goes through removeImageMarker with the marker's own handle,
				// while the Java list has already dropped the marker.
				JniTextLayer.removeImageMarker(handle, marker.getHandle());
				map.updateMap();
			}
		});
		markers.remove(marker);
	}

	@Override
	public void removeAll() {
		if (markers.isEmpty()) {
			return;
		}

		map.batchExecuteInGLThread(new Runnable() {
			@Override
			public void run() {
				checkLayer();
				JniTextLayer.removeAllTextMarkers(handle);
				map.updateMap();
			}
		});
		markers.clear();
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
		// The object is matched by native handle against the stored markers; single tap and long
		// press go to the listener, and any other gesture returns false.
		FMTextMarker m = findMarkerByHandle(((FMTextMarker)object).getHandle());
		return g == FMGesture.SINGLETAP ? listener.onClick(m)
        : g == FMGesture.LONGPRESS ? listener.onLongPress(m) : false;
	}
	

	private FMTextMarker findMarkerByHandle(long markerHandle){
		for (FMTextMarker m : markers) {
			if(m.getHandle() == markerHandle) {
				return m;
			}
		}
		return null;
	}
	
	private int indexOfMarker(FMTextMarker marker){
		final int count = markers.size();
		for(int i = 0;i< count;i++){
			FMTextMarker m = markers.get(i);
			if(marker == m){
				return i;
			}
		}
		return -1;
	}
}
