/*
 * Checks that the location screen, opened with the location service's binder registered for the
 * start-locating intent, shows the map licence refusal as a toast, loads no map and finishes.
 */
package com.telrivik.perception.ui.map;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.telrivik.perception.Park;
import com.telrivik.perception.service.LocationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Park.serve();
        Application app = RuntimeEnvironment.getApplication();
        Intent start = LocationService.startLocatingIntent(app);
        // The service is only created, not started; it just supplies the binder the screen
        // connects to.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(start, new ComponentName(app, LocationService.class),
                Robolectric.buildService(LocationService.class).create().get().onBind(start));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theBuildingsMapIsRefusedForTheLicenceAndTheRefusalShown() throws Exception {
        // Everything checked next has already happened by the time setup() returns.
        final LocationActivity screen = Robolectric.buildActivity(LocationActivity.class).setup().get();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("license"));
        assertNull(screen.mapView.getCurrentMapInfo());
        assertTrue(screen.isFinishing());
        // The initial points requested on create are answered, and dropped for the closing screen.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            Park.run(10);
        }
        // The loop above polls for about a second of wall-clock time, handing Park 10 ms at a
        // time, so the reply has arrived before initPoints is read.
        assertNull(screen.initPoints);
    }
}
