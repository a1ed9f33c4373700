/*
 * Base for animations driven by an Android ValueAnimator running from 0 to 1 over duration
 * milliseconds, 300 by default. start builds a new animator each time, passes every animated value
 * to the subclass's apply, and tells the listener at start and end; clear detaches those callbacks
 * and drops the animator.
 */
package com.norbetor.android.map.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * 动画基类：在主线程按时长推进进度0到1，由子类应用到目标
 */
public abstract class FMAnimator {

    protected long duration = 300;
    private OnFMAnimatorListener listener = null;
    private ValueAnimator animator = null;

    /**
     * 应用进度
     *
     * @param fraction 0到1
     */
    protected abstract void apply(float fraction);

    public void setOnFMAnimatorListener(OnFMAnimatorListener listener) {
        this.listener = listener;
    }

    public void cancelListener() {
        this.listener = null;
    }

    /**
     * 开始动画。监听可在开始后再设置，结束时仍会回调
     */
    public void start() {
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // apply runs on the thread that called start, and ValueAnimator needs that thread
                // to have a Looper.
                apply((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The listener field is read at each callback, so one set or cancelled after start
                // still takes effect.
                if (listener != null) {
                    listener.startAnimator(FMAnimator.this);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.endAnimator(FMAnimator.this);
                }
            }
        });
        animator.start();
    }

    /**
     * 释放动画对象
     */
    public void clear() {
        if (animator != null) {
            // Removing the listeners stops apply and the end callback, but it does not call cancel
            // on the animator.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator = null;
        }
    }
}
