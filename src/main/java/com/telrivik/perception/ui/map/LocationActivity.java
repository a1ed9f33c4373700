/*
 * Shows an indoor map and guides the user from the current position to a destination. While the
 * activity is started it binds to LocationService. Beacon updates fill a location card, and
 * position updates move the marker and, while no route is active, reset the start point and
 * request a route. The destination comes from server-supplied initial points matching the start
 * floor, or from a tapped room's callout. Route requests only take effect once mapViewDidLoad has
 * registered this activity with the map's route manager. Solved routes arrive in
 * didSolveRouteWithResult and switch map taps into simulated-navigation mode, with arrival,
 * deviation and direction toasts.
 */
package com.telrivik.perception.ui.map;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.esri.android.map.Callout;
import com.esri.core.geometry.Envelope;
import com.telrivik.perception.R;
import com.telrivik.perception.biz.BaseCallback;
import com.telrivik.perception.biz.model.Beacon;
import com.telrivik.perception.biz.model.Point;
import com.telrivik.perception.di.AppComponent;
import com.telrivik.perception.service.LocationService;
import com.telrivik.perception.utils.DimenUtil;
import com.telrivik.perception.utils.StringUtil;
import com.telrivik.perception.utils.VoicePlayer;
import com.ty.locationengine.ble.TYBLEEnvironment;
import com.ty.mapdata.TYLocalPoint;
import com.ty.mapsdk.TYDirectionalHint;
import com.ty.mapsdk.TYMapEnvironment;
import com.ty.mapsdk.TYMapView;
import com.ty.mapsdk.TYOfflineRouteManager;
import com.ty.mapsdk.TYPictureMarkerSymbol;
import com.ty.mapsdk.TYPoi;
import com.ty.mapsdk.TYRoutePart;
import com.ty.mapsdk.TYRouteResult;

import java.util.List;

public class LocationActivity extends BaseMapViewActivity implements TYOfflineRouteManager.TYOfflineRouteManagerListener {

    static {
        // Loads the native library named TYMapSDK when the class is first initialized, so it is
        // present before any instance is created.
        System.loadLibrary("TYMapSDK");
    }

    @BindView(R.id.location_card)
    View locationCard;

    @BindView(R.id.location_name)
    TextView locationName;

    @BindView(R.id.play_voice)
    View btnPlayVoice;

    /**
     * Beacon data currently shown in the location card and used by the voice button; null until a
     * beacon with data arrives.
     */
    private Beacon.Data currentData;

    private TYOfflineRouteManager routeManager;
    /**
     * Boolean object that stays null until the background thread in mapViewDidLoad sets it to
     * true; requestRoute compares it with Boolean.TRUE, so null counts as not ready.
     */
    private Boolean isRouteManagerReady;
    LocationService locationService;
    /**
     * Null until the initial-point request succeeds; the location callback skips destination
     * switching while it is null.
     */
    List<Point> initPoints;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mapView comes from the base class and is used right after super.onCreate; the callout is
        // kept for room taps in onClickAtPoint.
        mapCallout = mapView.getCallout();
        initView();
        Log.i(TAG, TYMapEnvironment.getSDKVersion() + TYBLEEnvironment.getSDKVersion());
        requestInitPoints();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = LocationService.startLocatingIntent(this);
        // BIND_AUTO_CREATE creates the service if needed; the binder arrives later in
        // conn.onServiceConnected.
        bindService(intent, conn, BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (locationService != null) {
            // Clears the callback before unbinding so the service no longer delivers beacon and
            // location updates to this activity's views.
            locationService.setNewLocationInfoCallback(null);
        }
        unbindService(conn);
    }

    @OnClick(R.id.play_voice)
    public void onPlayVoiceClick() {
        // Plays only when beacon data exists and its voice URL is not blank.
        if (currentData != null && !StringUtil.isBlank(currentData.getVoiceUrl())) {
            VoicePlayer.getInstance().play(currentData.getVoiceUrl());
        }
    }

    @Override
    protected void inject(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void initContentViewID() {
        contentViewID = R.layout.activity_location_view;
    }

    private void requestInitPoints() {
        BaseCallback<List<Point>> baseCallback = new BaseCallback<List<Point>>() {
            @Override
            protected void onSuccess(List<Point> points) {
                initPoints = points;
                // Only the first point on the currently shown floor becomes the destination; with
                // points on floors 2, 1, 1 and floor 1 shown, the second point is used. The route
                // request only proceeds if the route manager is ready, and it toasts if no start
                // point is set yet.
                for (Point p : points) {
                    if (mapView.currentMapInfo.getFloorNumber() == p.getFloor()) {
                        // 当前地图有默认初始点，设置终点，规划初始路线
                        endPoint = new TYLocalPoint(p.getX(), p.getY(), p.getFloor());
                        mapView.showRouteEndSymbolOnCurrentFloor(LocationActivity.this.endPoint);
                        requestRoute();
                        break;
                    }
                }
            }
        };
        baseCallback.withComponent(this);
        appBiz.getInitPoint(baseCallback);
    }

    @Override
    protected void onPause() {
        // Stops any playing voice whenever the screen leaves the foreground.
        VoicePlayer.getInstance().stop();
        super.onPause();
    }

    private void initView() {
        setTitle(R.string.navigation_title);
    }

    @Override
    public void mapViewDidLoad(TYMapView mapView, Error error) {
        super.mapViewDidLoad(mapView, error);
        if (error == null) {
            initSymbols();
            // The route manager listener is added off the main thread, and the ready flag is set
            // only after it is added; until then every requestRoute call does nothing.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mapView.routeManager().addRouteManagerListener(LocationActivity.this);
                    isRouteManagerReady = true;
                }
            }).start();
        }
    }

    private void initSymbols() {
        // 原点图标初始化
        TYPictureMarkerSymbol pictureMarkerSymbol = new TYPictureMarkerSymbol(getResources().getDrawable(R.drawable.location));
        // The location marker is 24 by 24. The start and end markers below share a 34 by 43 size
        // and a vertical offset of 22.
        pictureMarkerSymbol.setWidth(24);
        pictureMarkerSymbol.setHeight(24);
        mapView.setLocationSymbol(pictureMarkerSymbol);

        // 起始点图标设置初始化
        TYPictureMarkerSymbol startMarkerSymbol = new TYPictureMarkerSymbol(getResources().getDrawable(R.drawable.start));
        startMarkerSymbol.setWidth(34);
        startMarkerSymbol.setHeight(43);
        startMarkerSymbol.setOffsetX(0);
        startMarkerSymbol.setOffsetY(22);
        mapView.setStartSymbol(startMarkerSymbol);

        // 目标点图标设置初始化
        TYPictureMarkerSymbol endMarkerSymbol = new TYPictureMarkerSymbol(getResources().getDrawable(R.drawable.end));
        endMarkerSymbol.setWidth(34);
        endMarkerSymbol.setHeight(43);
        endMarkerSymbol.setOffsetX(0);
        endMarkerSymbol.setOffsetY(22);
        mapView.setEndSymbol(endMarkerSymbol);

        TYPictureMarkerSymbol switchMarkerSymbol = new TYPictureMarkerSymbol(getResources().getDrawable(R.drawable.nav_exit));
        switchMarkerSymbol.setWidth(37);
        switchMarkerSymbol.setHeight(37);
        mapView.setSwitchSymbol(switchMarkerSymbol);
    }

    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Assumes the service returns a LocationService.Binder; the service reference is kept
            // so onStop can clear the callback.
            locationService = ((LocationService.Binder)service).getService();
            locationService.setNewLocationInfoCallback(new LocationService.NewLocationInfoCallback() {
                @Override
                public void onNewLocationInfo(Beacon beacon) {
                    // Updates the card only when the new data is non-null and neither the same
                    // object nor equal to the current data, so repeated scans of one beacon do not
                    // refresh it.
                    if (currentData != beacon.getData() && beacon.getData() != null && !beacon.getData().equals(currentData)) {
                        currentData = beacon.getData();
                        locationCard.setVisibility(View.VISIBLE);
                        locationName.setText(currentData.getDescription());
                        // 扫描到蓝牙，提醒用户播放语音
                    }
                }

                @Override
                public void onUpdateLocation(TYLocalPoint location) {
                    mapView.showLocation(location);
                    // While a route is active, updates only move the location marker; the start
                    // point and route stay as they are.
                    if (!isRouting) {
                        // Switches floors by list index floor − 1, which relies on allMapInfo
                        // being ordered from floor 1; a location on floor 3 selects index 2.
                        if (mapView.getCurrentMapInfo().getFloorNumber() != location.getFloor()) {
                            // 切换至定位点所在楼层
                            mapView.setFloor(mapView.allMapInfo().get(location.getFloor() - 1));
                        }

                        startPoint = new TYLocalPoint(location.getX(), location.getY(), location.getFloor());
                        mapView.showRouteStartSymbolOnCurrentFloor(startPoint);
                        // If the destination is on another floor, it is replaced by the first
                        // initial point on the start floor. If there is none, or the initial points
                        // have not come yet, the old destination is kept.
                        if (endPoint != null && initPoints != null && endPoint.getFloor() != startPoint.getFloor()) {
                            for (Point p : initPoints) {
                                if (p.getFloor() == startPoint.getFloor()) {
                                    // 当前楼层有默认初始点，设置终点，规划初始路线
                                    endPoint = new TYLocalPoint(p.getX(), p.getY(), p.getFloor());
                                    mapView.showRouteEndSymbolOnCurrentFloor(LocationActivity.this.endPoint);
                                    requestRoute();
                                    break;
                                }
                            }
                        }
                        // Runs on every update outside routing mode, whether or not the
                        // destination changed above, so the start point follows the user until a
                        // route is solved.
                        requestRoute();
                    }
                }

                @Override
                public void onUpdateHeading(double heading) {

                }
            });
        }
    };

    // ==============================================================================================
    TYLocalPoint startPoint;
    /**
     * Set from initial points, location updates or the callout, and cleared together with
     * startPoint on arrival.
     */
    TYLocalPoint endPoint;

    /**
     * False until a route is solved; only the arrival check in onClickAtPoint sets it back to
     * false.
     */
    boolean isRouting;
    TYRouteResult routeResult;
    private Callout mapCallout;

    /**
     * Takes the floor from the map currently shown, not from the point, so a result is only
     * meaningful for the visible floor.
     */
    public TYLocalPoint p2lp(com.esri.core.geometry.Point pt) {
        return new TYLocalPoint(pt.getX(), pt.getY(), mapView.getCurrentMapInfo().getFloorNumber());
    }

    @Override
    public void onClickAtPoint(TYMapView tyMapView, com.esri.core.geometry.Point pt) {
        Log.i(TAG, "Clicked Point: " + pt.getX() + ", " + pt.getY());
        if (isRouting) {
            TYLocalPoint currentPoint = p2lp(pt);
            // A tap within 2 of the destination counts as arrival, and the toast calls this
            // meters. Clearing both points and the route means later taps select rooms again.
            if (currentPoint.distanceWithPoint(endPoint) <= 2) {
                isRouting = false;
                tyMapView.resetRouteLayer();
                startPoint = null;
                endPoint = null;
                Toast.makeText(this, "已到达终点附近", Toast.LENGTH_SHORT).show();
            } else if (routeResult.isDeviatingFromRoute(currentPoint, 2)) {
                // follow路线的时候，模拟2米偏航，重新规划路线
                Toast.makeText(this, "模拟2米偏航，重新规划路线", Toast.LENGTH_SHORT).show();
                // Re-plans from the tapped point on the current floor; isRouting stays true and
                // the old result is used until the new one arrives.
                setStartPoint(pt);
            } else {
                // follow路线的时候，查询模拟定位点附近的路段
                tyMapView.showPassedAndRemainingRouteResultOnCurrentFloor(currentPoint);

                // 获取最近导航段
                TYRoutePart nearestRoutePart = routeResult.getNearestRoutePart(currentPoint);
                // If no route part is near the tap, nothing is shown beyond the passed and
                // remaining route drawing.
                if (nearestRoutePart != null) {
                    // 获取这个导航段下所有的导航道路信息
                    List<TYDirectionalHint> directionalHints = routeResult.getRouteDirectionalHint(nearestRoutePart);

                    // 根据模拟定位点位置查询当前满足的导航信息
                    TYDirectionalHint currentHint = routeResult.getDirectionalHintForLocationFromHints(currentPoint, directionalHints);
                    if (currentHint != null) {
                        Log.i(TAG, currentHint.getDirectionString());
                        double distance2Start = currentPoint.distanceWithPoint(p2lp(currentHint.getStartPoint()));
                        double distance2End = currentPoint.distanceWithPoint(p2lp(currentHint.getEndPoint()));
                        // The hint counts as just started within min(length/5, 2); a 20-long hint
                        // gives 2 and a 5-long hint gives 1. Near-end is within min(length/3, 10),
                        // so 20 gives about 6.67 and 60 gives 10. Distances in the toasts are
                        // truncated, so 7.8 shows as 7.
                        if (distance2Start < Math.min(currentHint.getLength() / 5, 2)) {
                            // Hint play
                            Toast.makeText(this, currentHint.getDirectionString(), Toast.LENGTH_SHORT).show();
                        } else if (distance2End < Math.min(currentHint.getLength() / 3, 10)) {
                            if (currentHint.getNextHint() != null) {
                                Toast.makeText(this, "前方" + (int)distance2End + "米" + currentHint.getNextHint().getDirectionString(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(this, "请保持直行", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(this, "请沿当前路线前行" + (int)distance2End + "米", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }
        } else {
            // 计算出click point点附近的poi节点
            TYPoi poi = tyMapView.extractRoomPoiOnCurrentFloor(pt.getX(), pt.getY());
            // A tap outside any room on the current floor only shows a prompt and opens no
            // callout.
            if (null == poi) {
                Toast.makeText(this, "请选择地图范围内的点", Toast.LENGTH_SHORT).show();
            } else {
                // 选中点支持显示名字
                String title = poi.getName();
                mapCallout.setStyle(R.xml.callout_style);
                // Caps the callout at 300 dp in each direction, converted to pixels.
                mapCallout.setMaxWidth(DimenUtil.dip2px(300));
                mapCallout.setMaxHeight(DimenUtil.dip2px(300));
                mapCallout.setContent(loadCalloutView(title, pt));
                mapCallout.show(pt);
            }
        }
    }

    /**
     * The callout's cancel and done views are relabelled as start and end buttons. Each hides the
     * callout and sets that point from the tapped coordinate, which the listeners capture.
     */
    private View loadCalloutView(String title, final com.esri.core.geometry.Point pt) {
        View calloutView = LayoutInflater.from(this).inflate(R.layout.layout_callout, null);
        TextView calloutTitle = calloutView.findViewById(R.id.callout_title);
        calloutTitle.setText(title);

        TextView calloutDetail = calloutView.findViewById(R.id.callout_detail);
        // Shows the raw map coordinates of the tap.
        calloutDetail.setText("x:" + pt.getX() + "\ny:" + pt.getY());

        TextView calloutCancel = calloutView.findViewById(R.id.callout_cancel);
        calloutCancel.setText("起点");
        calloutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapCallout.hide();
                setStartPoint(pt);
            }
        });

        TextView calloutDone = calloutView.findViewById(R.id.callout_done);
        calloutDone.setText("终点");
        calloutDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapCallout.hide();
                setEndPoint(pt);
            }
        });
        return calloutView;
    }

    /**
     *  设置路径的起点
     *
     */
    private void setStartPoint(com.esri.core.geometry.Point currentPoint) {
        // A null point is ignored; the floor always comes from the map currently shown.
        if (null != currentPoint) {
            startPoint = new TYLocalPoint(currentPoint.getX(), currentPoint.getY(), mapView.getCurrentMapInfo()
                    .getFloorNumber());
            mapView.showRouteStartSymbolOnCurrentFloor(startPoint);
            requestRoute();
        }
    }


    /**
     *  设置路径的终点
     *
     */
    private void setEndPoint(com.esri.core.geometry.Point currentPoint) {
        if (null != currentPoint) {
            endPoint = new TYLocalPoint(currentPoint.getX(), currentPoint.getY(), mapView.getCurrentMapInfo()
                    .getFloorNumber());
            mapView.showRouteEndSymbolOnCurrentFloor(endPoint);
            requestRoute();
        }
    }


    /**
     * Has three outcomes: nothing while the manager is not ready, a toast if either point is
     * missing, or a cleared route layer and an asynchronous request. The request is answered
     * through didSolveRouteWithResult or didFailSolveRouteWithError.
     */
    private void requestRoute() {
        // 路径管理器尚未就绪时不请求路径
        if (Boolean.TRUE.equals(isRouteManagerReady)) {
            if (null == startPoint || null == endPoint) {
                Toast.makeText(this, "需要两个点请求路径！", Toast.LENGTH_SHORT).show();
            } else {
                // 根据起止点，请求路径，先进行清除之前的路径
                mapView.resetRouteLayer();
                mapView.routeManager().requestRoute(startPoint, endPoint);
            }
        }
    }

    @Override
    public void didSolveRouteWithResult(TYOfflineRouteManager tyOfflineRouteManager, TYRouteResult routeResult) {
        // Setting isRouting turns off start-point tracking in location updates and turns map taps
        // into simulated positions. The start and end shown are the fields' values when the result
        // arrives.
        isRouting = true;
        this.routeResult = routeResult;
        mapView.setRouteResult(routeResult);
        mapView.setRouteStart(startPoint);
        mapView.setRouteEnd(endPoint);
        // 显示当前楼层的路径
        mapView.showRouteResultOnCurrentFloor();

        // Zooms only if the route has parts on the visible floor, fitting the first part's
        // envelope.
        List<TYRoutePart> routePartArray = routeResult.getRoutePartsOnFloor(mapView.getCurrentMapInfo().getFloorNumber());
        if (routePartArray != null && routePartArray.size() > 0) {
            TYRoutePart currentRoutePart = routePartArray.get(0);
            Envelope env = new Envelope();
            currentRoutePart.getRoute().queryEnvelope(env);
            // 缩放到当前楼层第一段路径的范围
            mapView.setExtent(env, 200, true);
        }
    }

    /**
     * On failure the state is left unchanged: isRouting and routeResult keep their previous
     * values, although requestRoute has already cleared the drawn route.
     */
    @Override
    public void didFailSolveRouteWithError(TYOfflineRouteManager tyOfflineRouteManager, Exception e) {

    }
}
