package com.ty.locationengine.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.util.ArrayList;

/**
 * Beacons in the room for tests: hands their iBeacon frames to the scan callbacks that the app
 * registered with the Bluetooth LE scanner.
 */
public final class BeaconScans {

    /** Per beacon of uuid and major: its minor, then its signal; txPower is -59, so -59 is 1 m, -79 is 10 m. */
    public static void deliver(String uuid, int major, int... minorAndRssi) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
        for (int i = 0; i < minorAndRssi.length; i += 2) {
            byte[] frame = new byte[30];
            byte[] head = {0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15};
            System.arraycopy(head, 0, frame, 0, head.length);
            String hex = uuid.replace("-", "");
            for (int b = 0; b < 16; b++) {
                frame[6 + b] = (byte) Integer.parseInt(hex.substring(2 * b, 2 * b + 2), 16);
            }
            frame[22] = (byte) (major >> 8);
            frame[23] = (byte) major;
            frame[25] = (byte) minorAndRssi[i];
            frame[26] = -59;
            ScanResult result = new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"),
                    ScanRecord.parseFromBytes(frame), minorAndRssi[i + 1], 0);
            for (ScanCallback callback : new ArrayList<>(scanner.getScanCallbacks())) {
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }
    }
}
