/*
 * The two gestures a map view passes to nodes: single tap and long press.
 */
package com.norbetor.android.map.event;

/**
 * 手势类型
 */
public enum FMGesture {
    SINGLETAP,
    LONGPRESS
}
