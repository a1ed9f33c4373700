/*
 * Tests TYMapView, its route results and TYSearchAdapter on a building written into a temporary
 * map root during setup: a floors file, a walkway graph and a POI SQLite database. A listener
 * records each load error, with null meaning success, and each tapped map point. loadBuilding
 * loads these files with no licence, whereas init with a licence is refused before any floor
 * loads. TYSearchAdapter finds the POI database from the building id alone, so it depends on the
 * root set in setup.
 */
package com.ty.mapsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;

import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polyline;
import com.ty.mapdata.TYBuilding;
import com.ty.mapdata.TYLocalPoint;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A building of two floors: on floor 1 room 101 and a walkway (0,20)-(50,20)-(50,40) to a lift,
 * on floor 2 a walkway (50,40)-(90,40) from it.
 */
@RunWith(RobolectricTestRunner.class)
public class TYMapViewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final TYBuilding building = new TYBuilding("Y000", "Y0000001");
    private final List<Error> loads = new ArrayList<>();
    private final List<Point> taps = new ArrayList<>();
    private TYMapView mapView;

    @Before
    public void setUp() throws Exception {
        // The root is static environment state; the building directory and the search adapter's
        // database are both resolved from it.
        TYMapEnvironment.setRootDirectoryForMapFiles(folder.getRoot().getPath());
        File dir = new File(TYMapEnvironment.getDirectoryForBuilding(building));
        assertTrue(dir.mkdirs());
        // Keys are unquoted and strings single-quoted, so the floor reader has to accept lenient
        // JSON. Room G101's ring is the square (0,0)-(10,10); G102 has a POI row but no ring.
        Files.write(new File(dir, "Y0000001_Floors.json").toPath(), ("[{floorNumber: 1, extent: [0, 0, 100, 50],"
                + " rooms: [{geoID: 'G101', ring: [[0, 0], [10, 0], [10, 10], [0, 10]]}]},"
                + " {floorNumber: 2, extent: [0, 0, 100, 50]}]").getBytes());
        // Nodes are [x, y, floor] and links pair node indexes; link 2-3 joins (50,40) on floor 1
        // to the same point on floor 2, the lift between the floors.
        Files.write(new File(dir, "Y0000001_Path.json").toPath(), ("{nodes: [[0, 20, 1], [50, 20, 1], [50, 40, 1],"
                + " [50, 40, 2], [90, 40, 2]], links: [[0, 1], [1, 2], [2, 3], [3, 4]]}").getBytes());
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir, "Y0000001_POI.db"), null);
        db.execSQL("create table POI (BUILDING_ID text, CATEGORY_ID integer, FLOOR_ID text, FLOOR_NAME text,"
                + " FLOOR_NUMBER integer, GEO_ID text, LABEL_X real, LABEL_Y real, POI_LAYER integer, NAME text,"
                + " POI_ID text, SYMBOL_ID integer)");
        db.execSQL("insert into POI values ('Y0000001', 150101, 'F1', 'F1', 1, 'G101', 5, 5, 2, 'Room 101', 'P101', 1),"
                + " ('Y0000001', 150102, 'F1', 'F1', 1, 'G102', 30, 5, 2, 'Lift', 'P102', 2)");
        db.close();

        mapView = new TYMapView(RuntimeEnvironment.getApplication());
        mapView.addMapListener(new TYMapView.TYMapViewListener() {
            @Override
            public void mapViewDidLoad(TYMapView view, Error error) {
                loads.add(error);
            }

            @Override
            public void onClickAtPoint(TYMapView view, Point mappoint) {
                taps.add(mappoint);
            }
        });
    }

    @Test
    public void mapLoadIsRefusedForTheLicence() {
        System.loadLibrary("TYMapSDK");
        mapView.init(building, "any licence");

        assertEquals(1, loads.size());
        assertTrue(loads.get(0).getMessage().contains("license"));
        assertNull(mapView.getCurrentMapInfo());
        assertTrue(mapView.allMapInfo().isEmpty());
    }

    @Test
    public void floorsLoadAndSwitch() {
        mapView.loadBuilding(building);
        assertEquals(1, loads.size());
        assertNull(loads.get(0));
        assertEquals(2, mapView.allMapInfo().size());
        assertEquals(1, mapView.getCurrentMapInfo().getFloorNumber());

        // A location on floor 2 is kept while floor 1 is shown, and is drawn once floor 2 is
        // chosen, at x 70.
        mapView.showLocation(new TYLocalPoint(70, 40, 2));
        assertNull("the location is on another floor", mapView.locationGraphic);

        mapView.setFloor(mapView.allMapInfo().get(1));
        assertEquals(2, mapView.currentMapInfo.getFloorNumber());
        assertEquals(70, mapView.locationGraphic.getX(), 0);
    }

    @Test
    public void loadWithoutMapDataReportsAnError() {
        mapView.loadBuilding(new TYBuilding("Y000", "Y0000002"));
        assertTrue(loads.get(0).getMessage().contains("Y0000002_Floors.json"));
        assertNull(mapView.getCurrentMapInfo());
    }

    @Test
    public void hintsTellRightTurnsAndTurningBack() {
        // The legs run +x, then −y, then +y: the second hint is for a clockwise turn with y up,
        // and the third is for reversing.
        TYRouteResult result = new TYRouteResult(Arrays.asList(new TYLocalPoint(0, 0, 1),
                new TYLocalPoint(10, 0, 1), new TYLocalPoint(10, -10, 1), new TYLocalPoint(10, 0, 1)));
        List<TYDirectionalHint> hints = result.getRouteDirectionalHint(result.getRoutePartsOnFloor(1).get(0));
        assertEquals("直行", hints.get(0).getDirectionString());
        assertEquals("右转", hints.get(1).getDirectionString());
        assertEquals("掉头", hints.get(2).getDirectionString());
    }

    @Test
    public void roomPoiAtTappedPoint() {
        mapView.loadBuilding(building);
        // The view shows floor 1's extent (0, 0)-(100, 50) on 100 x 50 pixels, y growing upwards.
        mapView.layout(0, 0, 100, 50);
        // At 1 px per map unit with y flipped, pixel (4, 44) is map point (4, 50 − 44) = (4, 6),
        // inside room G101's ring.
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 4, 44, 0));
        Point tapped = taps.get(0);
        assertEquals("Room 101", mapView.extractRoomPoiOnCurrentFloor(tapped.getX(), tapped.getY()).getName());
        assertNull("outside every room", mapView.extractRoomPoiOnCurrentFloor(30, 5));
    }

    @Test
    public void searchAdapterQueriesPoiDatabase() {
        TYSearchAdapter adapter = new TYSearchAdapter("Y0000001");
        List<PoiEntity> pois = adapter.queryPoi("101");
        assertEquals(1, pois.size());
        assertEquals("Room 101", pois.get(0).getName());
        assertEquals(5, pois.get(0).getLabelX(), 0);
        assertEquals(1, pois.get(0).getFloorNumber());
        // queryPoiByCategoryID takes the ids as one comma-separated string, and 9 matches no row;
        // queryPoi on floor 2 finds nothing because Room 101 is on floor 1.
        assertEquals("Lift", adapter.queryPoiByCategoryID("150102, 9").get(0).getName());
        assertTrue(adapter.queryPoi("Room", 2).isEmpty());
    }

    @Test
    public void routeSolvedBetweenTwoPointsWithItsHints() {
        mapView.loadBuilding(building);
        final List<TYRouteResult> results = new ArrayList<>();
        final List<Exception> failures = new ArrayList<>();
        mapView.routeManager().addRouteManagerListener(new TYOfflineRouteManager.TYOfflineRouteManagerListener() {
            @Override
            public void didSolveRouteWithResult(TYOfflineRouteManager routeManager, TYRouteResult routeResult) {
                results.add(routeResult);
            }

            @Override
            public void didFailSolveRouteWithError(TYOfflineRouteManager routeManager, Exception e) {
                failures.add(e);
            }
        });
        TYLocalPoint start = new TYLocalPoint(10, 25, 1);
        mapView.routeManager().requestRoute(start, new TYLocalPoint(80, 40, 2));
        // Both requests answer through the listener before requestRoute returns, which is why
        // failures and results are read straight away; floor 3 has no walkway nodes.
        mapView.routeManager().requestRoute(start, new TYLocalPoint(80, 40, 3));
        assertEquals("no walkway on floor 3", 1, failures.size());
        TYRouteResult result = results.get(0);

        // (10,25) joins the walkway at (10,20), goes to the lift at (50,40) and on floor 2 to (80,40).
        Polyline first = result.getRoutePartsOnFloor(1).get(0).getRoute();
        // The four points are (10,25), its foot (10,20) on the first walkway leg, the corner
        // (50,20) and the lift (50,40); floor 2 keeps (50,40) and (80,40).
        assertEquals(4, first.getPointCount());
        assertEquals(10, first.getPoint(1).getX(), 0);
        assertEquals(2, result.getRoutePartsOnFloor(2).get(0).getRoute().getPointCount());
        assertNull(result.getRoutePartsOnFloor(3));

        TYLocalPoint onWay = new TYLocalPoint(30, 21, 1);
        TYRoutePart nearest = result.getNearestRoutePart(onWay);
        assertEquals(first, nearest.getRoute());
        List<TYDirectionalHint> hints = result.getRouteDirectionalHint(nearest);
        assertEquals(3, hints.size());
        // The hint for (30, 21) is that of the leg (10,20)-(50,20): the turn from heading −y onto
        // +x, counter-clockwise with y up, with the leg's length 40; its next hint is the last
        // leg's, which has none.
        TYDirectionalHint hint = result.getDirectionalHintForLocationFromHints(onWay, hints);
        assertEquals("左转", hint.getDirectionString());
        assertEquals(40, hint.getLength(), 1e-9);
        assertEquals(hints.get(2), hint.getNextHint());
        assertNull(hints.get(2).getNextHint());
        // (30, 21) is 1 from the route, within 2; (30, 30) is 10 from the nearest leg, beyond 2.
        assertFalse(result.isDeviatingFromRoute(onWay, 2));
        assertTrue(result.isDeviatingFromRoute(new TYLocalPoint(30, 30, 1), 2));

        mapView.setRouteResult(result);
        mapView.setRouteStart(start);
        // The route splits at (30, 20), the projection of (30, 21): the passed line ends and the
        // remaining one starts at x 30, with the start at x 10 and the lift marker at y 40.
        mapView.showPassedAndRemainingRouteResultOnCurrentFloor(onWay);
        assertEquals(10, mapView.startGraphic.getX(), 0);
        assertEquals("the lift", 40, mapView.switchGraphics.get(0).getY(), 0);
        Polyline passed = mapView.passedRouteGraphics.get(0);
        assertEquals(30, passed.getPoint(passed.getPointCount() - 1).getX(), 1e-9);
        assertEquals(30, mapView.routeGraphics.get(0).getPoint(0).getX(), 1e-9);
    }
}
