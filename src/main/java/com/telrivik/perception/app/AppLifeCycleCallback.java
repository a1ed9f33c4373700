/*
 * Watches activity lifecycle events to tell when the app as a whole goes to the background or
 * comes back to the foreground. Starts and stops keep a count of started activities. A stop that
 * brings the count to zero marks the app as backgrounded, and the next start reports a return to
 * the foreground. It also counts live activity instances and remembers the resumed activity.
 * Subclasses override the two protected hooks.
 */
package com.telrivik.perception.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

//Activity生命周期监听
public class AppLifeCycleCallback implements Application.ActivityLifecycleCallbacks{
    //记录可见的activity数量
    private int visibleActivityCount = 0;
    //通过计数的方法记录当前app是否在后台运行
    private boolean backgroundRunning = false;
    private int activityInstanceCount;
    private Activity resumedActivity;

    @Override
    public final void onActivityStarted(Activity activity) {
        if (backgroundRunning) {
            this.onAppBroughtToForeground(activity.getApplication());
        }

        // The flag is cleared after the check, so only the first start after a background
        // transition calls the foreground hook.
        backgroundRunning = false;
        this.visibleActivityCount++;
    }

    public final void onActivityStopped(Activity activity) {
        --this.visibleActivityCount;
        // Example: with two activities started, the count is 2. One stop takes it to 1, which is
        // not background. The second stop takes it to 0, so the background hook fires.
        this.backgroundRunning = 0 == this.visibleActivityCount;
        if (backgroundRunning) {
            this.onAppBroughtToBackground(activity.getApplication());
        }
    }

    public final void onActivityCreated(Activity activity, Bundle bundle) {
        ++this.activityInstanceCount;
    }

    public final void onActivityResumed(Activity activity) {
        this.resumedActivity = activity;
    }

    public final void onActivityPaused(Activity activity) {
        // Because the field is cleared on pause, getTopActivity returns null between a pause and
        // the next resume.
        this.resumedActivity = null;
    }

    public Activity getTopActivity() {
        return this.resumedActivity;
    }

    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public final void onActivityDestroyed(Activity activity) {
        --this.activityInstanceCount;
    }

    public final int getVisibleActivityCount() {
        return this.visibleActivityCount;
    }

    public final int getActivityInstanceCount() {
        return this.activityInstanceCount;
    }

    protected void onAppBroughtToForeground(Context context) {
    }

    protected void onAppBroughtToBackground(Context context) {
    }
}
