package com.ty.mapsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.esri.android.map.MapView;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polyline;
import com.ty.mapdata.TYBuilding;
import com.ty.mapdata.TYLocalPoint;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The 2D map of one building, shown floor by floor, with the location, the route and its markers.
 * A building's map data lies in TYMapEnvironment.getDirectoryForBuilding(building), where the data
 * service's zips unpack (a zip holds cityID/buildingID/ and its files):
 * - buildingID_Floors.json: the floors in order of floor number, each
 *   {"floorNumber": 1, "extent": [xmin, ymin, xmax, ymax], "rooms": [{"geoID": "G1", "ring": [[x, y], ...]}]},
 *   a room being the outline of the POI with that GEO_ID;
 * - buildingID_Path.json: the walkways, {"nodes": [[x, y, floorNumber], ...], "links": [[i, j], ...]},
 *   each link joining two nodes by index both ways, a link between floors being a stair or a lift;
 * - buildingID_POI.db: SQLite, the table POI with the columns that TYSearchAdapter reads.
 */
public class TYMapView extends MapView {
    public interface TYMapViewListener {
        void mapViewDidLoad(TYMapView mapView, Error error);

        void onClickAtPoint(TYMapView mapView, Point mappoint);
    }

    public TYMapInfo currentMapInfo;
    private TYBuilding building;
    private List<TYMapInfo> allMapInfo = new ArrayList<>();
    private TYOfflineRouteManager routeManager;
    private final List<TYMapViewListener> listeners = new ArrayList<>();

    private TYPictureMarkerSymbol locationSymbol;
    private TYPictureMarkerSymbol startSymbol;
    private TYPictureMarkerSymbol endSymbol;
    private TYPictureMarkerSymbol switchSymbol;

    private TYLocalPoint location;
    private TYRouteResult routeResult;
    private TYLocalPoint routeStart;
    private TYLocalPoint routeEnd;

    /**
     * What the current floor shows: the markers (null when hidden), the switch markers where the
     * route changes floor, and the route's lines, those already passed apart.
     */
    Point locationGraphic;
    Point startGraphic;
    Point endGraphic;
    final List<Point> switchGraphics = new ArrayList<>();
    final List<Polyline> routeGraphics = new ArrayList<>();
    final List<Polyline> passedRouteGraphics = new ArrayList<>();

    public TYMapView(Context context) {
        super(context);
    }

    public TYMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addMapListener(TYMapViewListener listener) {
        listeners.add(listener);
    }

    /**
     * Loads the building's map when the licence is valid, not expired, for the building and this
     * app (its package name); else reports an Error to the listeners and shows nothing.
     */
    public void init(TYBuilding building, String license) {
        String buildingID = building.getBuildingID();
        String appName = getContext().getPackageName();
        Date expiredDate = null;
        if (LicenseValidator.checkValidity(buildingID, appName, license)) {
            expiredDate = LicenseValidator.evaluateLicense(buildingID, appName, license);
        }
        if (expiredDate == null || expiredDate.before(new Date())) {
            notifyDidLoad(new Error("Invalid or expired license for building " + buildingID));
            return;
        }
        loadBuilding(building);
    }

    void loadBuilding(TYBuilding building) {
        this.building = building;
        File floorsFile = new File(TYMapEnvironment.getDirectoryForBuilding(building), building.getBuildingID() + "_Floors.json");
        try {
            allMapInfo = TYMapInfo.parseAllMapInfo(floorsFile);
            setFloor(allMapInfo.get(0));
            notifyDidLoad(null);
        } catch (Exception e) {
            notifyDidLoad(new Error("No map data at " + floorsFile, e));
        }
    }

    private void notifyDidLoad(Error error) {
        for (TYMapViewListener listener : listeners) {
            listener.mapViewDidLoad(this, error);
        }
    }

    /**
     * A tap on the loaded map reaches the listeners as the map point under it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Point point = toMapPoint(event.getX(), event.getY());
        if (event.getAction() == MotionEvent.ACTION_UP && currentMapInfo != null && point != null) {
            for (TYMapViewListener listener : listeners) {
                listener.onClickAtPoint(this, point);
            }
        }
        return true;
    }

    public TYMapInfo getCurrentMapInfo() {
        return currentMapInfo;
    }

    public List<TYMapInfo> allMapInfo() {
        return allMapInfo;
    }

    /**
     * Shows the floor in its extent, with the location and the route where they are on it.
     */
    public void setFloor(TYMapInfo mapInfo) {
        currentMapInfo = mapInfo;
        setExtent(mapInfo.mapExtent, 0, false);
        startGraphic = null;
        endGraphic = null;
        if (location != null) {
            showLocation(location);
        }
        showRouteResultOnCurrentFloor();
    }

    public synchronized TYOfflineRouteManager routeManager() {
        if (routeManager == null) {
            routeManager = new TYOfflineRouteManager(new File(TYMapEnvironment.getDirectoryForBuilding(building),
                    building.getBuildingID() + "_Path.json"));
        }
        return routeManager;
    }

    public void setLocationSymbol(TYPictureMarkerSymbol symbol) {
        locationSymbol = symbol;
    }

    public void setStartSymbol(TYPictureMarkerSymbol symbol) {
        startSymbol = symbol;
    }

    public void setEndSymbol(TYPictureMarkerSymbol symbol) {
        endSymbol = symbol;
    }

    public void setSwitchSymbol(TYPictureMarkerSymbol symbol) {
        switchSymbol = symbol;
    }

    /**
     * The location marker shows only while the location is on the current floor.
     */
    public void showLocation(TYLocalPoint location) {
        this.location = location;
        locationGraphic = onCurrentFloor(location) ? new Point(location.getX(), location.getY()) : null;
    }

    public void showRouteStartSymbolOnCurrentFloor(TYLocalPoint start) {
        startGraphic = new Point(start.getX(), start.getY());
    }

    public void showRouteEndSymbolOnCurrentFloor(TYLocalPoint end) {
        endGraphic = new Point(end.getX(), end.getY());
    }

    public void setRouteResult(TYRouteResult routeResult) {
        this.routeResult = routeResult;
    }

    public void setRouteStart(TYLocalPoint routeStart) {
        this.routeStart = routeStart;
    }

    public void setRouteEnd(TYLocalPoint routeEnd) {
        this.routeEnd = routeEnd;
    }

    /**
     * Clears the route with its start, end and switch markers.
     */
    public void resetRouteLayer() {
        routeResult = null;
        routeStart = null;
        routeEnd = null;
        startGraphic = null;
        endGraphic = null;
        switchGraphics.clear();
        routeGraphics.clear();
        passedRouteGraphics.clear();
    }

    public void showRouteResultOnCurrentFloor() {
        showRouteOnCurrentFloor(null);
    }

    /**
     * Shows the route on the current floor split where the location meets it: the parts and the
     * stretch before it as passed, the rest as remaining.
     */
    public void showPassedAndRemainingRouteResultOnCurrentFloor(TYLocalPoint location) {
        showRouteOnCurrentFloor(location);
    }

    private void showRouteOnCurrentFloor(TYLocalPoint passedTo) {
        switchGraphics.clear();
        routeGraphics.clear();
        passedRouteGraphics.clear();
        List<TYRoutePart> parts = routeResult == null ? null : routeResult.getRoutePartsOnFloor(currentMapInfo.getFloorNumber());
        if (parts == null) {
            return;
        }
        if (onCurrentFloor(routeStart)) {
            showRouteStartSymbolOnCurrentFloor(routeStart);
        }
        if (onCurrentFloor(routeEnd)) {
            showRouteEndSymbolOnCurrentFloor(routeEnd);
        }
        TYRoutePart nearest = passedTo == null ? null : routeResult.getNearestRoutePart(passedTo);
        List<Polyline> lines = nearest == null ? routeGraphics : passedRouteGraphics;
        for (TYRoutePart part : parts) {
            Polyline route = part.getRoute();
            if (part.previousPart != null) {
                switchGraphics.add(route.getPoint(0));
            }
            if (part.nextPart != null) {
                switchGraphics.add(route.getPoint(route.getPointCount() - 1));
            }
            if (part != nearest) {
                lines.add(route);
                continue;
            }
            double[] split = TYRouteResult.nearestOnLine(route, passedTo.getX(), passedTo.getY());
            Point splitPoint = new Point(split[0], split[1]);
            Polyline passed = new Polyline();
            Polyline remaining = new Polyline();
            passed.startPath(route.getPoint(0));
            for (int i = 1; i <= split[3]; i++) {
                passed.lineTo(route.getPoint(i));
            }
            passed.lineTo(splitPoint);
            remaining.startPath(splitPoint);
            for (int i = (int) split[3] + 1; i < route.getPointCount(); i++) {
                remaining.lineTo(route.getPoint(i));
            }
            passedRouteGraphics.add(passed);
            routeGraphics.add(remaining);
            lines = routeGraphics;
        }
    }

    private boolean onCurrentFloor(TYLocalPoint point) {
        return point != null && currentMapInfo != null && point.getFloor() == currentMapInfo.getFloorNumber();
    }

    /**
     * The POI of the room at the point on the current floor, from the building's POI database, or
     * null outside every room.
     */
    public TYPoi extractRoomPoiOnCurrentFloor(double x, double y) {
        String geoID = currentMapInfo == null ? null : currentMapInfo.roomAt(x, y);
        if (geoID == null) {
            return null;
        }
        List<PoiEntity> pois = new TYSearchAdapter(building.getBuildingID())
                .querySql("select * from POI where GEO_ID = ?", new String[]{geoID});
        return pois.isEmpty() ? null : new TYPoi(pois.get(0).getName());
    }
}
