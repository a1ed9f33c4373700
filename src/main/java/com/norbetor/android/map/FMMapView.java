/*
 * Layout that takes every touch from its children and turns it into map actions, ignoring input
 * until getFMMap has created the map. Each event goes first to the pinch detector, which zooms,
 * then to a two-finger tilt check, then to the gesture detector for drags and taps. Taps are
 * offered to the node under the finger before the click listener, and every map change is followed
 * by updateMap.
 */
package com.norbetor.android.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.RelativeLayout;

import com.norbetor.android.map.event.FMGesture;
import com.norbetor.android.map.geometry.FMScreenCoord;

/**
 * 地图视图，布局中使用，通过{@link #getFMMap()}获取地图对象 <br>
 * 单击交给节点所在图层，未被处理时交给OnFMMapClickListener；拖动平移，双指缩放，双指上下倾斜
 */
public class FMMapView extends RelativeLayout {

    private FMMap map = null;
    private final FMMapGestureEnableController gestureController = new FMMapGestureEnableController();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    /**
     * Midpoint Y and finger span of the previous two-finger move; -1 means there is no earlier
     * sample.
     */
    private float lastTiltY = -1;
    private float lastSpan = -1;

    public FMMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown is needed for the detector to report later scroll,
                // tap and long-press events.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onTap(FMGesture.SINGLETAP, e);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                onTap(FMGesture.LONGPRESS, e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Only one-finger drags pan; two-finger moves are left to zoom and tilt.
                if (e2.getPointerCount() == 1) {
                    // distanceX and distanceY are the previous position minus the current one, so
                    // adding them gives the previous point, and the map moves from there to the
                    // current point.
                    map.move(new FMScreenCoord(e2.getX() + distanceX, e2.getY() + distanceY),
                            new FMScreenCoord(e2.getX(), e2.getY()));
                    map.updateMap();
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                map.zoom(detector.getScaleFactor());
                map.updateMap();
                return true;
            }
        });
    }

    /**
     * 获取地图对象，首次调用时创建
     *
     * @return {@link FMMap}
     */
    public FMMap getFMMap() {
        if (map == null) {
            map = new FMMap(this);
        }
        return map;
    }

    public FMMapGestureEnableController getFMMapGestureEnableController() {
        return gestureController;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event keeps children from receiving touches, so all input reaches
        // onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        if (event.getPointerCount() == 2 && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Two fingers moving up or down together, more than they spread, tilt the map.
            float y = (event.getY(0) + event.getY(1)) / 2;
            // Span is the sum of the X and Y distances between the two fingers.
            float span = Math.abs(event.getY(0) - event.getY(1)) + Math.abs(event.getX(0) - event.getX(1));
            // Example: the mid-Y moves from 500 to 480 while the span changes by 3; since 3 < 20
            // the map tilts by (500 - 480) / 5 = 4.
            if (lastTiltY >= 0 && gestureController.isEnableMapTilt()
                    && Math.abs(span - lastSpan) < Math.abs(y - lastTiltY)) {
                map.tilt((lastTiltY - y) / 5);
                map.updateMap();
            }
            lastTiltY = y;
            lastSpan = span;
        } else if (event.getPointerCount() != 2) {
            lastTiltY = -1;
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * A node under the tap gets the gesture first; a single tap it leaves goes to the click
     * listener.
     */
    private void onTap(FMGesture gesture, MotionEvent e) {
        Object node = map.pick(e.getX(), e.getY());
        // dispatchGesture gets the same event as both e1 and e2, with zero velocity and distance.
        if (node != null && map.dispatchGesture(gesture, node, e, e, 0, 0, 0, 0)) {
            return;
        }
        // A long press that no node takes is dropped.
        if (gesture == FMGesture.SINGLETAP && map.getOnMapClickListener() != null) {
            map.getOnMapClickListener().onMapClick(e.getX(), e.getY());
        }
    }
}
