/*
 * One callback taking the gesture, the picked object, two events, the velocities and the
 * distances; returning true marks the gesture as handled.
 */
package com.norbetor.android.map.event;

import android.view.MotionEvent;

/**
 * 处理派发到图层的手势，速度在偏移量之前
 */
public interface FMGestureHandler {
    boolean onGesture(FMGesture gesture, Object object, MotionEvent e1, MotionEvent e2,
                      float velocityX, float velocityY, float distanceX, float distanceY);
}
