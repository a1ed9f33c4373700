/*
 * start loads the building's beacons into the native engine and a lookup map. It also registers
 * the accelerometer and orientation sensors, starts an iBeacon-only BLE scan and schedules the
 * first round. scanCallback adds each frame to readings, and sensorListener feeds motion power and
 * reports heading. Each round averages readings, feeds them to the engine and reports the results.
 * stop undoes all of this, removing the round before deleting the engine.
 */
package com.ty.locationengine.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import com.ty.locationengine.swig.IPXAlgorithmType;
import com.ty.locationengine.swig.IPXPoint;
import com.ty.locationengine.swig.IPXProximity;
import com.ty.locationengine.swig.IPXPublicBeacon;
import com.ty.locationengine.swig.IPXScannedBeacon;
import com.ty.locationengine.swig.TYLocationEngine;
import com.ty.locationengine.swig.VectorOfPublicBeacon;
import com.ty.locationengine.swig.VectorOfScannedBeaconPointer;
import com.ty.mapdata.TYBuilding;
import com.ty.mapdata.TYLocalPoint;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * BLE location of a building: scans iBeacons, locates with the building's public beacons and
 * reports fixes, the device heading and the nearby public beacons to its listener, on the main
 * thread.
 *
 * The public beacons come from the building's beacon database (BeaconDbPaths). Where it is
 * missing or older, it is built from the beacon data as shipped: "<buildingID>_Beacon.csv" in the
 * building's folder, UTF-8 text, a header line, then one beacon a line:
 * uuid,major,minor,tag,type,x,y,floor
 * (type: the value of TYPublicBeacon.TYBeaconType; x, y in the map's coordinates; the floor number).
 */
public class TYLocationManager {

    /**
     * didUpdateLocation is skipped in rounds where the engine has no position, and
     * didRangePublicBeacons in rounds that heard no surveyed beacon; the heading arrives at the
     * orientation sensor's rate, not once per round.
     */
    public interface TYLocationManagerListener {
        void didUpdateLocation(TYLocationManager manager, TYLocalPoint location);

        void didUpdateDeviceHeading(TYLocationManager manager, double heading);

        void didRangePublicBeacons(TYLocationManager manager, List<TYPublicBeacon> beacons);
    }

    /** Length of a round of scans. */
    static final long ROUND_MILLIS = 1000;
    /** Accelerometer power over a round above which the device moves. */
    private static final double MOVING_POWER = 100;

    /**
     * Bluetooth SIG company identifier under which iBeacon frames travel as manufacturer-specific
     * data; both the scan filter and the frame parser look it up.
     */
    private static final int APPLE_COMPANY_ID = 0x004C;
    private static final String TABLE_BEACON = "BEACON";

    private final Context context;
    private final TYBuilding building;
    private TYLocationManagerListener listener;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Collects the accelerometer's departure from gravity between rounds; round reads it and then
     * resets it.
     */
    private final PowerAccumulator power = new PowerAccumulator();
    /**
     * Surveyed beacons keyed by key(); round uses it to pick which scanned beacons to report.
     */
    private final Map<String, TYPublicBeacon> publicBeacons = new HashMap<>();
    /**
     * Filled by scanCallback and drained by round. The insertion order means the engine receives
     * beacons in the order they were first heard in the round.
     */
    private final Map<String, Reading> readings = new LinkedHashMap<>();
    /**
     * Created by start; stop deletes its native memory and nulls it.
     */
    private TYLocationEngine engine;
    private BluetoothLeScanner scanner;

    /** The scans of one beacon in the current round. */
    private static class Reading {
        String uuid;
        /**
         * txPower holds the last frame's value; rssiSum and count give the round's mean signal.
         */
        int major, minor, txPower, rssiSum, count;
    }

    public TYLocationManager(Context context, TYBuilding building) {
        this.context = context;
        this.building = building;
    }

    public void setListener(TYLocationManagerListener listener) {
        this.listener = listener;
    }

    public void start() {
        engine = new TYLocationEngine(IPXAlgorithmType.IPXTripple);
        VectorOfPublicBeacon vector = new VectorOfPublicBeacon();
        // Cleared so the map holds exactly the beacons of this load.
        publicBeacons.clear();
        for (TYPublicBeacon b : loadPublicBeacons(building)) {
            // key uppercases the UUID, so a lower-case UUID in the database still matches the
            // upper-case one built from scans.
            publicBeacons.put(key(b.getUUID(), b.getMajor(), b.getMinor()), b);
            TYLocalPoint p = b.getLocation();
            vector.add(new IPXPublicBeacon(b.getUUID(), b.getMajor(), b.getMinor(), new IPXPoint(p.getX(), p.getY(), p.getFloor())));
        }
        engine.setPublicBeacons(vector);
        // Freed right away; setPublicBeacons has copied the beacons.
        vector.delete();

        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer at game rate feeds motion power; the orientation sensor at UI rate
        // feeds the heading.
        sensors.registerListener(sensorListener, sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
        sensors.registerListener(sensorListener, sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);

        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // No scanner while Bluetooth is off: then only the heading is reported.
        scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner != null) {
            // A mask of all ones on two bytes passes only manufacturer data starting exactly 0x02
            // 0x15, the iBeacon prefix.
            ScanFilter iBeacons = new ScanFilter.Builder()
                    .setManufacturerData(APPLE_COMPANY_ID, new byte[]{0x02, 0x15}, new byte[]{-1, -1}).build();
            ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
            scanner.startScan(Collections.singletonList(iBeacons), settings, scanCallback);
        }
        // The first round ends one second after start; each round then reposts itself.
        handler.postDelayed(round, ROUND_MILLIS);
    }

    public void stop() {
        // Removed first so no round can run against the engine deleted below.
        handler.removeCallbacks(round);
        if (scanner != null)
            scanner.stopScan(scanCallback);
        scanner = null;
        ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(sensorListener);
        // Cleared so scans left from this session do not enter the first round of the next start.
        readings.clear();
        if (engine != null)
            engine.delete();
        engine = null;
    }

    private static String key(String uuid, int major, int minor) {
        // Example: uuid "ab12", major 1, minor 2 gives "AB12:1:2".
        return uuid.toUpperCase(Locale.ROOT) + ":" + major + ":" + minor;
    }

    /**
     * Distance estimate in metres from the signal, with txPower the strength at one metre.
     */
    private static double accuracy(int txPower, double rssi) {
        // Example: txPower -59, rssi -79 gives 10^(20/20) = 10 m; rssi equal to txPower gives 1 m.
        return Math.pow(10, (txPower - rssi) / 20.0);
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            ScanRecord record = result.getScanRecord();
            byte[] data = record == null ? null : record.getManufacturerSpecificData(APPLE_COMPANY_ID);
            // iBeacon frame: 0x02 0x15, UUID (16 bytes), major, minor (big-endian), txPower.
            if (data == null || data.length < 23 || data[0] != 0x02 || data[1] != 0x15)
                return;
            StringBuilder uuid = new StringBuilder();
            for (int i = 2; i < 18; i++) {
                // Dashes before bytes 6, 8, 10 and 12 give the 8-4-4-4-12 hex layout.
                if (i == 6 || i == 8 || i == 10 || i == 12)
                    uuid.append('-');
                uuid.append(String.format("%02X", data[i]));
            }
            // Masking with 0xff undoes sign extension: bytes 0x01 0x02 give 258, and 0xFF 0xFF
            // give 65535, not -1.
            int major = (data[18] & 0xff) << 8 | (data[19] & 0xff);
            int minor = (data[20] & 0xff) << 8 | (data[21] & 0xff);
            String key = key(uuid.toString(), major, minor);
            Reading reading = readings.get(key);
            if (reading == null) {
                reading = new Reading();
                reading.uuid = uuid.toString();
                reading.major = major;
                reading.minor = minor;
                readings.put(key, reading);
            }
            // Kept as a signed byte, so 0xC5 reads as -59 dBm.
            reading.txPower = data[22];
            reading.rssiSum += result.getRssi();
            reading.count++;
        }
    };

    /**
     * Ends a round: tells the engine whether the device moved, hands it the round's beacons and
     * reports the position and the nearby public beacons, nearest first.
     */
    private final Runnable round = new Runnable() {
        @Override
        public void run() {
            // The engine is told about motion before it gets this round's beacons.
            engine.setMoving(power.getValue() > MOVING_POWER);
            // Reset so each round measures only its own motion.
            power.reset();
            // A round with no scans sends nothing to the engine and reports nothing, but it still
            // reposts itself below.
            if (!readings.isEmpty()) {
                VectorOfScannedBeaconPointer vector = new VectorOfScannedBeaconPointer();
                List<IPXScannedBeacon> scanned = new ArrayList<>();
                final Map<TYPublicBeacon, Double> nearby = new HashMap<>();
                for (Map.Entry<String, Reading> e : readings.entrySet()) {
                    Reading r = e.getValue();
                    // Mean as a double: rssiSum -131 over count 2 gives -65.5.
                    double accuracy = accuracy(r.txPower, (double) r.rssiSum / r.count);
                    // Example: an estimate of 0.3 m is Immediate, 2 m is Near and 5 m is Far.
                    IPXProximity proximity = accuracy < 0.5 ? IPXProximity.IPXProximityImmediate
                            : accuracy < 4 ? IPXProximity.IPXProximityNear : IPXProximity.IPXProximityFar;
                    // The integer mean truncates toward zero, so -131 / 2 passes -65.
                    IPXScannedBeacon b = new IPXScannedBeacon(r.uuid, r.major, r.minor, r.rssiSum / r.count, accuracy, proximity);
                    scanned.add(b);
                    vector.add(b);
                    // Only surveyed beacons are reported, each with its distance estimate for
                    // sorting.
                    if (publicBeacons.containsKey(e.getKey()))
                        nearby.put(publicBeacons.get(e.getKey()), accuracy);
                }
                // Emptied here, so scans arriving from now on count toward the next round.
                readings.clear();
                engine.processBeacons(vector);
                // Native vector and beacons are freed once processBeacons has returned.
                vector.delete();
                for (IPXScannedBeacon b : scanned)
                    b.delete();
                IPXPoint location = engine.getLocation();
                if (listener != null && location != null)
                    listener.didUpdateLocation(TYLocationManager.this, new TYLocalPoint(location.getX(), location.getY(), location.getFloor()));
                if (listener != null && !nearby.isEmpty()) {
                    List<TYPublicBeacon> beacons = new ArrayList<>(nearby.keySet());
                    // Ascending distance estimate, so the nearest beacon comes first.
                    Collections.sort(beacons, (a, b) -> Double.compare(nearby.get(a), nearby.get(b)));
                    listener.didRangePublicBeacons(TYLocationManager.this, beacons);
                }
            }
            // Reposted every round until stop removes it.
            handler.postDelayed(this, ROUND_MILLIS);
        }
    };

    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // The wave is the acceleration's departure from gravity.
                float[] v = event.values;
                // At rest the magnitude is close to 9.81, so the value pushed is near zero;
                // shaking pushes large positive or negative values.
                double magnitude = Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
                power.push(event.timestamp, magnitude - SensorManager.GRAVITY_EARTH);
            } else if (event.sensor.getType() == Sensor.TYPE_ORIENTATION && listener != null) {
                // values[0] of the orientation sensor is the azimuth in degrees.
                listener.didUpdateDeviceHeading(TYLocationManager.this, event.values[0]);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Reads the building's public beacons from its beacon database, built first from the shipped
     * CSV where the database is missing or older than the CSV.
     */
    static List<TYPublicBeacon> loadPublicBeacons(TYBuilding building) {
        File dbFile = new File(BeaconDbPaths.getBeaconDBPath(building));
        File csv = new File(BeaconDbPaths.getBeaconCsvPath(building));
        // A missing CSV has lastModified 0, so an existing database is then kept; if both are
        // missing, buildBeaconDb throws.
        if (!dbFile.exists() || csv.lastModified() > dbFile.lastModified()) {
            // Deleted first so CREATE TABLE meets no existing table.
            dbFile.delete();
            buildBeaconDb(csv, dbFile);
        }
        List<TYPublicBeacon> beacons = new ArrayList<>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery("SELECT UUID, MAJOR, MINOR, TAG, TYPE, X, Y, FLOOR FROM " + TABLE_BEACON, null);
        try {
            while (c.moveToNext()) {
                // fromValue throws for a TYPE other than 0 or 1.
                beacons.add(new TYPublicBeacon(c.getString(0), c.getInt(1), c.getInt(2), c.getString(3),
                        TYPublicBeacon.TYBeaconType.fromValue(c.getInt(4)),
                        new TYLocalPoint(c.getDouble(5), c.getDouble(6), c.getInt(7))));
            }
        } finally {
            // The cursor and the database are closed even when reading a row throws.
            c.close();
            db.close();
        }
        return beacons;
    }

    private static void buildBeaconDb(File csv, File dbFile) {
        // Opening creates an empty database file when none exists.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(csv), StandardCharsets.UTF_8));
            try {
                // All inserts run in one transaction; endTransaction without
                // setTransactionSuccessful rolls the rows back.
                db.beginTransaction();
                db.execSQL("CREATE TABLE " + TABLE_BEACON + " (UUID TEXT, MAJOR INTEGER, MINOR INTEGER, TAG TEXT, TYPE INTEGER, X REAL, Y REAL, FLOOR INTEGER)");
                // Skips the header line.
                reader.readLine();
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.trim().isEmpty())
                        continue;
                    // Limit -1 keeps trailing empty fields, so a line such as "u,1,2,,0,1.5,2.5,3"
                    // with an empty tag still yields eight fields.
                    String[] f = line.split(",", -1);
                    db.execSQL("INSERT INTO " + TABLE_BEACON + " VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                            new Object[]{f[0].trim(), Integer.parseInt(f[1].trim()), Integer.parseInt(f[2].trim()), f[3].trim(),
                                    Integer.parseInt(f[4].trim()), Double.parseDouble(f[5].trim()), Double.parseDouble(f[6].trim()), Integer.parseInt(f[7].trim())});
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                reader.close();
            }
        } catch (IOException e) {
            // Removes the database just created, so the next load tries the build again.
            dbFile.delete();
            throw new IllegalStateException("No beacon data for the building at " + csv, e);
        } finally {
            db.close();
        }
    }
}
