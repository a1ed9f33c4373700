/*
 * Checks that the activity lifecycle callback counts visible and live activities, tracks the
 * resumed one as the top activity, and calls its foreground and background hooks. Two activities
 * are set up, paused and stopped one after the other, and then one comes back while the other is
 * destroyed. The hook log shows that the first launches fire no hook. The background hook fires
 * when the visible count reaches zero, and the foreground hook fires on the return from zero.
 */
package com.telrivik.perception.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppLifeCycleCallbackTest {

    @Test
    public void countsActivitiesAndTellsForegroundFromBackground() {
        final List<String> hooks = new ArrayList<>();
        // Records each hook's name in call order, so the last assertion checks both which hooks
        // ran and in what sequence.
        AppLifeCycleCallback callback = new AppLifeCycleCallback() {
            @Override
            protected void onAppBroughtToForeground(Context context) {
                hooks.add("foreground");
            }

            @Override
            protected void onAppBroughtToBackground(Context context) {
                hooks.add("background");
            }
        };
        Application application = RuntimeEnvironment.getApplication();
        application.registerActivityLifecycleCallbacks(callback);

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(2, callback.getVisibleActivityCount());
        assertEquals(2, callback.getActivityInstanceCount());
        assertSame(second.get(), callback.getTopActivity());

        first.pause().stop();
        second.pause();
        // The top activity clears as soon as the resumed activity pauses, even though the second
        // activity is still started and so still counts as visible.
        assertNull(callback.getTopActivity());
        second.stop();
        // Stopping the last started activity brings the visible count to zero, which is when the
        // background hook is expected.
        assertEquals(0, callback.getVisibleActivityCount());
        second.start().resume();
        first.destroy();

        // The resumed second activity is visible again, and destroying the first leaves one live
        // instance.
        assertEquals(1, callback.getVisibleActivityCount());
        assertEquals(1, callback.getActivityInstanceCount());
        assertEquals("[background, foreground]", hooks.toString());
    }
}
