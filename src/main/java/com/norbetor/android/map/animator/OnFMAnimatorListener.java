/*
 * Receives the animator itself when it starts and when it ends.
 */
package com.norbetor.android.map.animator;

/**
 * 动画开始与结束监听
 */
public interface OnFMAnimatorListener {
    void startAnimator(FMAnimator animator);

    void endAnimator(FMAnimator animator);
}
