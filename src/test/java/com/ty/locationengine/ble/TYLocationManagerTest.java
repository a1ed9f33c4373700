/*
 * Runs TYLocationManager against a beacon csv written into a temporary root: gate at (0,0) and
 * hall at (10,0) on floor 1, lab at (0,10) on floor 2. The test is itself the listener and records
 * every fix, heading and ranged beacon list. BeaconScans feeds the scan results and the shadow
 * SensorManager feeds the sensor events. Each scan round is followed by idling ROUND_MILLIS on the
 * main looper before a fix is read.
 */
package com.ty.locationengine.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.google.gson.Gson;
import com.telrivik.perception.biz.model.BeaconRecord;
import com.ty.mapdata.TYBuilding;
import com.ty.mapdata.TYLocalPoint;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TYLocationManagerTest implements TYLocationManager.TYLocationManagerListener {
    private static final String UUID = "FDA50693-A4E2-4FB1-AFCF-C6EB07647825";

    @Rule
    public TemporaryFolder root = new TemporaryFolder();

    private final List<TYLocalPoint> fixes = new ArrayList<>();
    private final List<Double> headings = new ArrayList<>();
    private final List<List<TYPublicBeacon>> ranged = new ArrayList<>();
    private SensorManager sensors;
    /**
     * Starts at 1 ns and grows by 20 ms per event in sense(), so sensor timestamps keep increasing
     * through a test.
     */
    private long sensorTime = 1;

    @Before
    public void startManager() throws Exception {
        TYBLEEnvironment.setRootDirectoryForFiles(root.getRoot().getPath());
        TYBuilding building = new TYBuilding("0021", "00210001");
        File dir = new File(TYBLEEnvironment.getDirectoryForBuilding(building));
        dir.mkdirs();
        // The beacon data as shipped.
        try (FileWriter csv = new FileWriter(new File(dir, "00210001_Beacon.csv"))) {
            csv.write("uuid,major,minor,tag,type,x,y,floor\n"
                    + UUID + ",1,1,gate,0,0,0,1\n"
                    + UUID + ",1,2,hall,1,10,0,1\n"
                    + UUID + ",1,3,lab,0,0,10,2\n");
        }
        Context context = RuntimeEnvironment.getApplication();
        sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        TYLocationManager manager = new TYLocationManager(context, building);
        manager.setListener(this);
        manager.start();
    }

    /** One round of scans: per beacon minor (major 1), its signal; -59 is 1 m, -79 is 10 m. */
    private void scanRound(int... minorAndRssi) {
        BeaconScans.deliver(UUID, 1, minorAndRssi);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TYLocationManager.ROUND_MILLIS));
    }

    private void sense(int type, float... values) {
        sensorTime += 20_000_000L;
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(type)).setValues(values).setTimestamp(sensorTime).build());
    }

    private TYLocalPoint lastFix() {
        return fixes.get(fixes.size() - 1);
    }

    @Test
    public void locatesFromEachRoundOfScans() {
        scanRound(1, -59, 2, -79);
        // The expected x fits inverse-distance weights: 1 m and 10 m weight gate (x 0) and hall (x
        // 10) as 1 and 0.1, so x = (0·1 + 10·0.1) / 1.1 = 1/1.1.
        assertEquals(new TYLocalPoint(1 / 1.1, 0, 1), lastFix());

        scanRound(3, -59, 1, -85);
        // The expected point is exactly the lab's, so the gate on floor 1 adds nothing to a fix on
        // floor 2.
        assertEquals("on the floor of the nearest", new TYLocalPoint(0, 10, 2), lastFix());
    }

    @Test
    public void reportsNearbyPublicBeaconsWithTheirRecords() {
        // Minor 9 is absent from the csv and is not reported; the gate at -65 is listed before the
        // hall at -79.
        scanRound(2, -79, 9, -59, 1, -65);
        List<TYPublicBeacon> nearby = ranged.get(0);
        assertEquals(2, nearby.size());
        assertEquals("gate", nearby.get(0).getTag());

        // From (3, 4) the gate at (0, 0) is 5.0 away; csv type 0 is written as "location" and type
        // 1 as "info".
        List<BeaconRecord> records = BeaconRecord.fromTYPublicBeaconLst(nearby, new TYLocalPoint(3, 4, 1));
        assertEquals("{\"id\":\"" + UUID + "\",\"major\":\"1\",\"minor\":\"1\",\"type\":\"location\",\"tag\":\"gate\",\"distance\":5.0}",
                new Gson().toJson(records.get(0)));
        assertTrue(new Gson().toJson(records.get(1)).contains("\"minor\":\"2\",\"type\":\"info\",\"tag\":\"hall\""));
    }

    @Test
    public void reportsTheHeadingOfTheOrientationSensor() {
        // Only the orientation event's first value, 123.5, is reported as the heading.
        sense(Sensor.TYPE_ORIENTATION, 123.5f, 2, 3);
        assertEquals(List.of(123.5), headings);
    }

    @Test
    public void movesAtOnceWhenMovingAndDampsWhenStill() {
        scanRound(1, -59, 2, -79);
        double nearGate = 10 / 11.0, nearHall = 100 / 11.0;
        for (int i = 0; i < 10; i++)
            sense(Sensor.TYPE_ACCELEROMETER, 0, 0, i % 2 == 0 ? 7f : 13f);
        scanRound(2, -59, 1, -79);
        assertEquals(nearHall, lastFix().getX(), 1e-9);

        for (int i = 0; i < 10; i++)
            sense(Sensor.TYPE_ACCELEROMETER, 0, 0, SensorManager.GRAVITY_EARTH);
        scanRound(1, -59, 2, -79);
        assertEquals(nearHall + (nearGate - nearHall) * 0.25, lastFix().getX(), 1e-9);
    }

    @Override
    public void didUpdateLocation(TYLocationManager manager, TYLocalPoint location) {
        fixes.add(location);
    }

    @Override
    public void didUpdateDeviceHeading(TYLocationManager manager, double heading) {
        headings.add(heading);
    }

    @Override
    public void didRangePublicBeacons(TYLocationManager manager, List<TYPublicBeacon> beacons) {
        ranged.add(beacons);
    }
}
