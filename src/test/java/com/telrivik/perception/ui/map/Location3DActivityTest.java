/*
 * Runs the 3D map screen against the real location service under Robolectric. Setup starts the
 * park server, registers an accelerometer and an orientation sensor, and starts LocationService.
 * It then maps the service's start intent to that service's binder before the activity is set up,
 * so the map binds to the running service. Tests feed beacon rounds through BeaconScans and sensor
 * events through the shadow SensorManager, then read the results off the map's layers and scene
 * nodes. Main-looper time moves only when a test idles it.
 */
package com.telrivik.perception.ui.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norbetor.android.map.FMMapCoordZType;
import com.norbetor.android.map.FMViewMode;
import com.norbetor.android.map.JniScene;
import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.geometry.FMScreenCoord;
import com.norbetor.android.map.marker.FMSegment;
import com.telrivik.perception.Park;
import com.telrivik.perception.R;
import com.telrivik.perception.biz.model.Beacon;
import com.telrivik.perception.service.LocationService;
import com.ty.locationengine.ble.BeaconScans;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The 3D map screen bound to the location service, as the app runs them: the shipped map, the
 * service fed by rounds of beacon scans, and the park server stand-in answering perception.
 */
@RunWith(RobolectricTestRunner.class)
public class Location3DActivityTest {
    private static final String UUID = "FDA50693-A4E2-4FB1-AFCF-C6EB07647825";

    private StubServer server;
    private Application app;
    private SensorManager sensors;
    private ServiceController<LocationService> service;
    private ActivityController<Location3DActivity> controller;
    private Location3DActivity map;

    @Before
    public void openMapBoundToTheService() throws Exception {
        server = Park.serve();
        app = RuntimeEnvironment.getApplication();
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null for a type the shadow manager was not given, so both
        // sensors are added before the service and the activity look them up.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        // The home screen starts locating; the map binds to the running service.
        Intent start = LocationService.startLocatingIntent(app);
        service = Robolectric.buildService(LocationService.class, start).create().startCommand(0, 1);
        // Without this mapping the activity's bind would not reach the service object built above.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(start,
                new ComponentName(app, LocationService.class), service.get().onBind(start));
        controller = Robolectric.buildActivity(Location3DActivity.class).setup();
        map = controller.get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** One round of scans of the park's beacons: per minor, its signal (-59 is 1 m away). */
    private void scanRound(int... minorAndRssi) {
        // Every round uses major 10001, then moves main-looper time 1.1 s on so tasks due within
        // it run.
        BeaconScans.deliver(UUID, 10001, minorAndRssi);
        idle(1100);
    }

    private void sense(int type, long time, float... values) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(type)).setValues(values).setTimestamp(time).build());
    }

    private void idle(long millis) {
        // Runs every main-looper task that comes due within the given time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The building's point (x, y) on the 3D map. */
    private static FMMapCoord onMap(double x, double y) {
        // Offsets from a fixed map origin at ground height: onMap(2, 10) is (12961002, 4861010,
        // 0).
        return new FMMapCoord(12961000 + x, 4861000 + y, 0);
    }

    private JniScene.Node locationMarker() {
        // Throws while the location layer is empty, so call it only after a fix has been shown.
        return JniScene.nodes.get(map.locLayer.getAll().get(0).getHandle());
    }

    @Test
    public void opensTheShippedMapWithItsFloors2dOr3dSingleOrMultiple() {
        RadioGroup floors = map.findViewById(R.id.rg_groups);
        // The floor list puts the upper floor first: child 0 is F2 and child 1 is F1.
        RadioButton first = (RadioButton) floors.getChildAt(1);
        RadioButton second = (RadioButton) floors.getChildAt(0);
        assertEquals("F1", first.getText().toString());
        assertEquals("F2", second.getText().toString());
        assertTrue(first.isChecked());
        assertEquals(1, map.mFMMap.getFocusGroupId());

        CheckBox viewMode = map.findViewById(R.id.cbox_view_mode);
        viewMode.performClick();
        assertEquals(FMViewMode.FMVIEW_MODE_2D, map.mFMMap.currentFMViewMode());
        viewMode.performClick();
        assertEquals(FMViewMode.FMVIEW_MODE_3D, map.mFMMap.currentFMViewMode());

        // With F2 chosen, focus stays on group 2 in both modes; multi shows groups 1 and 2, single
        // shows only the focused one.
        second.performClick();
        CheckBox groups = map.findViewById(R.id.cb_groups);
        groups.performClick();
        assertEquals(map.getString(R.string.title_groups_multi), groups.getText().toString());
        assertArrayEquals(new int[]{1, 2}, map.mFMMap.getDisplayGroupIds());
        assertEquals(2, map.mFMMap.getFocusGroupId());
        groups.performClick();
        assertEquals(map.getString(R.string.title_groups_single), groups.getText().toString());
        assertArrayEquals(new int[]{2}, map.mFMMap.getDisplayGroupIds());
        assertEquals(2, map.mFMMap.getFocusGroupId());
    }

    @Test
    public void locatedFromScansTheMarkerMovesAndTurnsUntilLocatingStops() {
        // One beacon at 1 m puts the fix on group 1 at (2, 10).
        scanRound(3, -59);
        idle(1500);
        JniScene.Node marker = locationMarker();
        assertEquals(1, marker.groupId);
        assertEquals(onMap(2, 10).x, marker.x, 1e-6);
        assertEquals(onMap(2, 10).y, marker.y, 1e-6);

        // Walking (the accelerometer's swings) to the beacon at (30, 10).
        for (int i = 1; i <= 3; i++) {
            // Samples 20 ms apart with z values 15, 5, 15 swing around gravity and count as
            // moving, so the next fix is expected exactly at (30, 10) rather than part way there.
            sense(Sensor.TYPE_ACCELEROMETER, i * 20_000_000L, 0, 0, i % 2 == 0 ? 5 : 15);
        }
        scanRound(4, -59);
        idle(1500);
        assertEquals(onMap(30, 10).x, locationMarker().x, 1e-6);

        // The first orientation value becomes the marker angle unchanged.
        sense(Sensor.TYPE_ORIENTATION, 1, 90, 0, 0);
        assertEquals(90, locationMarker().angle, 0);

        // The home screen's stop: the service stops locating and ends once unbound.
        service.get().onStartCommand(LocationService.stopLocatingIntent(app), 0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // A later round next to the first beacon no longer moves the marker from (30, 10).
        scanRound(3, -59);
        idle(1500);
        assertEquals(onMap(30, 10).x, locationMarker().x, 1e-6);
    }

    @Test
    public void aTapSetsTheDestinationAndTheRouteFromTheCurrentLocationIsDrawn() {
        scanRound(3, -59);
        FMMapCoord lobby = onMap(30, 4);
        FMScreenCoord s = map.mFMMap.toFMScreenCoord(1, FMMapCoordZType.MAPCOORDZ_GROUND, lobby);
        long t = SystemClock.uptimeMillis();
        // Down and up come 50 ms apart at one spot; idling past the double-tap timeout lets the
        // gesture detector report a single tap instead of waiting for a second one.
        map.mMapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, s.x, s.y, 0));
        map.mMapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, s.x, s.y, 0));
        idle(ViewConfiguration.getDoubleTapTimeout() + 10);

        // Expected: one end image at the lobby, one start image, and a route from the fix at (2,
        // 10) to the lobby, each within 0.5 map units.
        assertEquals(1, map.endImageLayer.getAll().size());
        assertEquals(lobby.x, map.endCoord.x, 0.5);
        assertEquals(lobby.y, map.endCoord.y, 0.5);
        assertEquals(1, map.stImageLayer.getAll().size());
        List<FMSegment> route = map.mLineLayer.getAll().get(0).getSegments();
        List<FMMapCoord> points = route.get(0).getPoints();
        assertEquals(onMap(2, 10).x, points.get(0).x, 0.5);
        assertEquals(lobby.x, points.get(points.size() - 1).x, 0.5);
        assertEquals(lobby.y, points.get(points.size() - 1).y, 0.5);
    }

    @Test
    public void beaconDataReachesTheCardAndItsNotificationOpensTheMapAndPlaysTheVoice() throws Exception {
        // Minor 1's data comes from the park server, so the test runs Park until the card shows
        // rather than idling a fixed time.
        scanRound(1, -59);
        final View card = map.findViewById(R.id.location_card);
        Park.runUntil(() -> card.getVisibility() == View.VISIBLE);
        TextView name = map.findViewById(R.id.location_name);
        assertEquals("展示光电传感器的生产线", name.getText().toString());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification's content intent opens this activity with the beacon data in the
        // serializable extra "data".
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Location3DActivity.class.getName(), open.getComponent().getClassName());
        Beacon.Data data = (Beacon.Data) open.getSerializableExtra("data");
        assertEquals("d1", data.getId());

        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // Captures every MediaPlayer the app creates and registers 5000 ms of media for the voice
        // URL, which the shadow player needs before that source can be set.
        ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> players.add(shadow));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(data.getVoiceUrl()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // Hiding the card first shows that the new intent is what makes it visible again.
        card.setVisibility(View.GONE);
        controller.newIntent(open);
        assertEquals(View.VISIBLE, card.getVisibility());
        idle(100);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        // Tapping the name ends playback and hides the card.
        name.performClick();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(View.GONE, card.getVisibility());
    }
}
