package com.norbetor.android.map.style;

/**
 * 节点样式基类
 */
public class FMStyle {
}
