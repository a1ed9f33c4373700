/*
 * Runs BLE positioning for the park building while the service is started or bound. It passes each
 * location and heading to one registered callback, and turns ranged beacons into perception
 * queries whose answers go to that callback and, when new, to a notification. startLocating and
 * stopLocating share locationManager as their guard, so start commands and binds in any order
 * build at most one engine. lastLocation, set by location updates, gates the beacon queries;
 * lastData, set by query answers, holds back repeated notifications. Screens get the instance
 * through Binder.getService and then call setNewLocationInfoCallback.
 */
package com.telrivik.perception.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.telrivik.perception.R;
import com.telrivik.perception.app.AppContext;
import com.telrivik.perception.biz.AppBiz;
import com.telrivik.perception.biz.BaseCallback;
import com.telrivik.perception.biz.api.MapApi;
import com.telrivik.perception.biz.model.Beacon;
import com.telrivik.perception.ui.map.Location3DActivity;
import com.telrivik.perception.utils.FileUtils;
import com.ty.locationengine.ble.TYLocationManager;
import com.ty.locationengine.ble.TYPublicBeacon;
import com.ty.mapdata.TYBuilding;
import com.ty.mapdata.TYLocalPoint;

import java.util.List;

import javax.inject.Inject;

/**
 * 园区蓝牙定位服务：为园区建筑运行BLE定位，把定位点和朝向交给绑定的界面，并用附近信标查询感知信息。
 * Started with startLocatingIntent, ended with stopLocatingIntent (both sent with startService);
 * screens bind with startLocatingIntent and keep it alive while bound.
 */
public class LocationService extends Service implements TYLocationManager.TYLocationManagerListener {

    public static final String ACTION_START_LOCATING = "com.telrivik.perception.action.START_LOCATING";
    public static final String ACTION_STOP_LOCATING = "com.telrivik.perception.action.STOP_LOCATING";

    /**
     * 园区建筑
     */
    public static final TYBuilding PARK_BUILDING = new TYBuilding("0001", "00010001");

    static final String CHANNEL_ID = "perception";
    /**
     * One fixed id, so each notifyNewData call replaces the notification shown before instead of
     * adding another.
     */
    static final int NOTIFICATION_ID = 1;

    @Inject AppBiz appBiz;

    private final Binder binder = new Binder();
    private TYLocationManager locationManager;
    /**
     * Holds one listener at a time: setting a new one replaces the old, and with null nothing is
     * passed on, since every relay checks for null first.
     */
    private NewLocationInfoCallback newLocationInfoCallback;
    /**
     * Null until the engine's first update; while it is null, didRangePublicBeacons sends no
     * query.
     */
    private TYLocalPoint lastLocation;
    /**
     * Data of the last notification, compared by equals so repeated answers for the same data
     * don't notify again.
     */
    private Beacon.Data lastData;

    public static Intent startLocatingIntent(Context context) {
        return new Intent(context, LocationService.class).setAction(ACTION_START_LOCATING);
    }

    public static Intent stopLocatingIntent(Context context) {
        return new Intent(context, LocationService.class).setAction(ACTION_STOP_LOCATING);
    }

    public void setNewLocationInfoCallback(NewLocationInfoCallback callback) {
        this.newLocationInfoCallback = callback;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Done first, so appBiz is set before any start command or bind can lead to a query.
        AppContext.getInstance().getAppComponent().inject(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (ACTION_STOP_LOCATING.equals(intent.getAction())) {
            // The service ends here unless a screen is still bound.
            stopLocating();
            stopSelf();
        } else {
            startLocating();
        }
        // START_NOT_STICKY: if the process is killed the system doesn't restart the service, so
        // locating resumes only on the next start command or bind.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding alone starts locating, so a bound screen gets updates without a separate start
        // command.
        startLocating();
        return binder;
    }

    @Override
    public void onDestroy() {
        stopLocating();
        super.onDestroy();
    }

    private void startLocating() {
        if (locationManager == null) {
            FileUtils.copyBeaconData(this, PARK_BUILDING);
            locationManager = new TYLocationManager(this, PARK_BUILDING);
            locationManager.setListener(this);
            locationManager.start();
        }
    }

    private void stopLocating() {
        if (locationManager != null) {
            locationManager.stop();
            // Cleared so that a later startLocating builds a fresh engine instead of skipping its
            // null check.
            locationManager = null;
        }
    }

    @Override
    public void didUpdateLocation(TYLocationManager manager, TYLocalPoint location) {
        lastLocation = location;
        if (newLocationInfoCallback != null) {
            newLocationInfoCallback.onUpdateLocation(location);
        }
    }

    @Override
    public void didUpdateDeviceHeading(TYLocationManager manager, double heading) {
        if (newLocationInfoCallback != null) {
            newLocationInfoCallback.onUpdateHeading(heading);
        }
    }

    @Override
    public void didRangePublicBeacons(TYLocationManager manager, List<TYPublicBeacon> beacons) {
        // For example, beacons ranged before the first location update are dropped, and so is an
        // empty scan.
        if (lastLocation == null || beacons.isEmpty()) {
            return;
        }
        // Each call sends a new request pairing the ranged beacons with the last location, even
        // when the beacons haven't changed.
        appBiz.getPerception(MapApi.PerceptionReq.create(beacons, lastLocation), new BaseCallback<Beacon>() {
            @Override
            protected void onSuccess(Beacon beacon) {
                if (newLocationInfoCallback != null) {
                    newLocationInfoCallback.onNewLocationInfo(beacon);
                }
                // Only new beacon data raises the notification.
                if (beacon.getData() != null && !beacon.getData().equals(lastData)) {
                    lastData = beacon.getData();
                    notifyNewData(lastData);
                }
            }
        });
    }

    /**
     * 通知新的信标信息，点击打开3D地图并播放其语音
     */
    private void notifyNewData(Beacon.Data data) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.navigation_title),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(this, Location3DActivity.class)
                .putExtra("data", data)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT keeps one PendingIntent and replaces its extras,
        // so a tap opens Location3DActivity with the newest data.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.location)
                .setContentTitle(data.getName())
                .setContentText(data.getDescription())
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        manager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Returned from onBind; getService hands the bound screen this running instance so it can
     * register its callback.
     */
    public class Binder extends android.os.Binder {
        public LocationService getService() {
            return LocationService.this;
        }
    }

    public interface NewLocationInfoCallback {
        void onNewLocationInfo(Beacon beacon);

        void onUpdateLocation(TYLocalPoint point);

        void onUpdateHeading(double value);
    }
}
