/*
 * Robolectric tests of FMNaviAnalyser and its helpers, run against small text maps written to a
 * temporary folder. setUp writes and opens MAP and builds the analyser from it; each test then
 * routes between coordinates and compares the resulting routes as strings built by text(). The
 * tests cover shortest routes on one floor and across floors, drawing on a line layer, error
 * codes, release and re-init, a route across two maps through their entrances, snapping positions
 * onto a route or road, and turn prediction, whose callbacks are recorded in events.
 */
package com.norbetor.android.analysis.navi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;

import com.norbetor.android.FMMapSDK;
import com.norbetor.android.analysis.navi.FMNaviAnalyser.FMNaviModule;
import com.norbetor.android.analysis.navi.FMNaviAnalyser.FMRouteCalcuResult;
import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.FMMapView;
import com.norbetor.android.map.JniScene;
import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.layer.FMLineLayer;
import com.norbetor.android.map.layer.JniLayer;
import com.norbetor.android.map.marker.FMLineMarker;
import com.norbetor.android.map.marker.FMSegment;
import com.norbetor.android.map.style.FMLineMarkerStyle;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FMNaviAnalyserTest {

    // Floor 1: a short way (0,5)-(10,5)-(10,15) and a long one round by (30,25), plus a walkway that
    // nothing reaches; stairs at (10,15) up to floor 2; the map is left for 90692 at (0,5).
    private static final String MAP = "fmap|90691\nfloor|1|F1\nfloor|2|F2\n"
            + "walkway|1|0,5 10,5 10,15\nwalkway|1|0,5 0,25 30,25 30,15 10,15\nwalkway|1|50,50 60,50\n"
            + "walkway|2|10,15 20,15 20,30\nwalkway|2|40,40 50,40\n"
            + "connect|1|10,15|2|10,15\nentrance|1|0,5\n";
    /**
     * A second map with one floor and one walkway from (-20,5) to (-5,5), entered at (-5,5); only
     * the two-map test writes it, after setUp.
     */
    private static final String OTHER = "fmap|90692\nfloor|1|F1\nwalkway|1|-20,5 -5,5\nentrance|1|-5,5\n";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private FMMap map;
    private FMNaviAnalyser analyser;
    /**
     * Filled in call order by listener; JUnit makes a new test instance for each test, so every
     * test starts with an empty list.
     */
    private final ArrayList<String> events = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        // Each test starts with an empty FMNaviAnalyserCache and an SDK rooted in its own
        // temporary folder.
        FMNaviAnalyserCache.getFMNaviAnalyserCache().clear();
        FMMapSDK.init(RuntimeEnvironment.getApplication(), tmp.getRoot().getPath());
        map = new FMMapView(RuntimeEnvironment.getApplication(), null).getFMMap();
        map.openMapByPath(write("90691", MAP));
        // Runs the tasks posted to the paused main looper, so that opening the map finishes before
        // FMNaviAnalyser.init reads it.
        shadowOf(Looper.getMainLooper()).idle();
        analyser = FMNaviAnalyser.init(map);
    }

    private String write(String mapId, String text) throws Exception {
        // Named by map id in the cache directory's map folder; the same helper writes MAP, OTHER
        // and the file that isn't a map.
        File f = new File(FMMapSDK.getCacheDirectory() + "map/" + mapId + ".fmap");
        f.getParentFile().mkdirs();
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        return f.getPath();
    }

    /**
     * Every coordinate in these tests has z 0.
     */
    private static FMMapCoord at(double x, double y) {
        return new FMMapCoord(x, y, 0);
    }

    private int route(int fromGroup, FMMapCoord from, int toGroup, FMMapCoord to) {
        // Always uses the shortest module and returns the FMRouteCalcuResult code; the route
        // itself is read back through getNaviResults.
        return analyser.analyzeNavi(fromGroup, from, toGroup, to, FMNaviModule.MODULE_SHORTEST);
    }

    /** Each result as "group:x,y x,y ...". */
    private static String text(ArrayList<FMNaviResult> results) {
        StringBuilder b = new StringBuilder();
        for (FMNaviResult r : results) {
            b.append(b.length() == 0 ? "" : " | ").append(r.getGroupId()).append(':');
            for (FMMapCoord c : r.getPointList()) {
                // The cast truncates, so expected strings hold whole numbers; every route point in
                // these tests is whole.
                b.append(' ').append((int) c.x).append(',').append((int) c.y);
            }
        }
        return b.toString();
    }

    @Test
    public void shortestRouteOnOneFloorRunsFromStartToEnd() {
        assertEquals(FMRouteCalcuResult.ROUTE_SUCCESS, route(1, at(-2, 5), 1, at(10, 17)));
        assertEquals("1: -2,5 0,5 10,5 10,15 10,17", text(analyser.getNaviResults()));
        // The route is -2,5 to 0,5 to 10,5 to 10,15 to 10,17; 20 matches the two 10-unit walkway
        // legs, not the 24 that would also count the 2-unit legs at each end.
        assertEquals(20, analyser.getSceneRouteLength(), 1e-9);
    }

    @Test
    public void showAllPathDrawsTheRouteOfAFloorOnTheLineLayer() {
        route(1, at(-2, 5), 2, at(20, 32));
        FMLineLayer layer = map.getFMLayerProxy().getFMLineLayer();
        map.addLayer(layer);
        // For group 1 the drawn line is only the walkway stretch 0,5-10,5-10,15, without the -2,5
        // start that getNaviResults holds.
        analyser.showAllPath("", layer, 1);
        // Reads the points of the layer's first node from the JniLayer and JniScene tables.
        long line = JniLayer.layers.get(layer.getLayerHandle()).nodes.get(0);
        ArrayList<FMNaviResult> drawn = new ArrayList<FMNaviResult>();
        drawn.add(new FMNaviResult(1, JniScene.nodes.get(line).points));
        assertEquals("1: 0,5 10,5 10,15", text(drawn));
    }

    @Test
    public void routeAcrossFloorsTakesTheStairs() {
        assertEquals(FMRouteCalcuResult.ROUTE_SUCCESS, route(1, at(-2, 5), 2, at(20, 32)));
        // The floor 1 part ends at the stairs (10,15) and the floor 2 part starts there; 25 is 10
        // + 15 on floor 2, and 45 adds floor 1's 20.
        assertEquals("1: -2,5 0,5 10,5 10,15 | 2: 10,15 20,15 20,30 20,32", text(analyser.getNaviResults()));
        assertArrayEquals(new int[]{1, 2}, analyser.getNaviGroupIds());
        assertEquals(25, analyser.getSceneRouteLengthByGroupId(2), 1e-9);
        assertEquals(45, analyser.getSceneRouteLength(), 1e-9);
    }

    @Test
    public void badInputAndUnreachablePointsAreRefused() throws Exception {
        // Group 7 isn't a floor of MAP, (55,51) lies by the floor 1 walkway that nothing reaches,
        // and (45,41) by the isolated floor 2 one; each case gets its own code.
        assertEquals(FMRouteCalcuResult.ROUTE_PARAM_ERROR, route(1, at(-2, 5), 7, at(10, 17)));
        assertEquals(FMRouteCalcuResult.FMROUTE_FAILED_CANNOT_CALCULATE, route(1, at(-2, 5), 1, at(55, 51)));
        assertEquals(FMRouteCalcuResult.FMROUTE_FAILED_CANNOT_ARRIVE, route(1, at(-2, 5), 2, at(45, 41)));
        // None of the failed requests leaves results or floor points behind.
        assertTrue(analyser.getNaviResults().isEmpty());
        assertTrue(analyser.getFloorNaviPoints().isEmpty());
        try {
            // A file that isn't a map makes initByPath throw ExceptionInInitializerError.
            FMNaviAnalyser.initByPath(write("bad00", "no map"));
            fail();
        } catch (ExceptionInInitializerError expected) {
        }
    }

    @Test
    public void aReleasedAnalyserIsLoadedAgainByTheNextInit() throws Exception {
        analyser.release();
        analyser = FMNaviAnalyser.init(map);
        assertEquals(FMRouteCalcuResult.ROUTE_SUCCESS, route(1, at(-2, 5), 1, at(10, 17)));
        analyser.release();
        // After release, both init from the open map and initById with MAP's id give an analyser
        // that routes again.
        analyser = FMNaviAnalyser.initById("90691");
        assertEquals(FMRouteCalcuResult.ROUTE_SUCCESS, route(1, at(-2, 5), 1, at(10, 17)));
    }

    @Test
    public void routeAcrossTwoMapsLeavesByTheEntrancesNotAtAnEarlierRoutesEnd() throws Exception {
        // An earlier route to (10,17) is solved first, so the check below shows that the two-map
        // route on this map runs from (11,10) to the entrance (0,5), not to that earlier end.
        route(1, at(-2, 5), 1, at(10, 17));
        FMNaviAnalyser other = FMNaviAnalyser.initByPath(write("90692", OTHER));
        int result = FMNaviMultiAnalyer.getFMNaviMultiAnalyer().analyzeNavi(
                new FMNaviMultiPoint(analyser, 1, at(11, 10)), new FMNaviMultiPoint(other, 1, at(-15, 7)));
        assertEquals(FMNaviMultiAnalyer.FMNaviMultiRouteResult.MULTIROUTE_SUCCESS, result);
        assertEquals("1: 11,10 10,10 10,5 0,5", text(analyser.getNaviResults()));
        // (-15,5) is where (-15,7) meets the walkway from -20,5 to -5,5, reached from the entrance
        // (-5,5).
        assertEquals("1: -5,5 -15,5 -15,7", text(other.getNaviResults()));
    }

    @Test
    public void positionsAreConstrainedToTheRouteOrRoad() {
        route(1, at(-2, 5), 1, at(10, 17));
        FMMapCoord cur = at(5, 7);
        analyser.pathConstraint(1, at(4, 7), cur);
        // pathConstraint moves cur in place onto the route: (5,7) drops to (5,5) on the leg
        // 0,5-10,5.
        assertEquals("5,5", (int) cur.x + "," + (int) cur.y);
        FMMapCoord out = new FMMapCoord();
        float[] result = analyser.naviConstraint(new ArrayList<FMMapCoord>(Arrays.asList(at(9, 12))), 1, cur, out);
        // (9,12) meets the route's leg 10,5-10,15 at (10,12), which is written to out.
        assertEquals("10,12", (int) out.x + "," + (int) out.y);
        assertArrayEquals(new float[]{1, 3}, result, 1e-6f);
        cur = at(3, 3);
        analyser.pathConstraintWithRoad(1, cur, cur,
                new FMConstraintRoad(new ArrayList<FMMapCoord>(Arrays.asList(at(0, 0), at(0, 10)))));
        // With a road given, (3,3) moves to (0,3) on the road from (0,0) to (0,10).
        assertEquals("0,3", (int) cur.x + "," + (int) cur.y);
    }

    /**
     * Records each callback as a string in events: a prediction as group, turn angle, distance and
     * turn-point distance; instructions one entry each.
     */
    private final FMNaviPrediction.OnFMPredictionListener listener = new FMNaviPrediction.OnFMPredictionListener() {
        public void prediction(int groupId, int turnAngle, int distance, int turnPointDistance) {
            events.add(groupId + " " + turnAngle + " " + distance + " " + turnPointDistance);
        }

        public void start() {
            events.add("start");
        }

        public void stop() {
            events.add("stop");
        }

        public void staticPredictionResults(ArrayList<String> instructions) {
            events.addAll(instructions);
        }
    };

    /** A prediction along a line of these segments, drawn on the map, once it has started. */
    private FMNaviPrediction predictionAlong(ArrayList<FMSegment> segments) throws Exception {
        FMLineMarker line = new FMLineMarker(new FMLineMarkerStyle(0.5f, Color.RED, 0));
        line.setSegments(segments);
        FMLineLayer layer = map.getFMLayerProxy().getFMLineLayer();
        map.addLayer(layer);
        layer.addMarker(line);
        assertNotEquals(0, line.getHandle());

        FMNaviPrediction prediction = new FMNaviPrediction();
        prediction.setNaviPredictionResources(line);
        prediction.setOnFMPredictionListener(listener);
        prediction.startPrediction();
        // Waits up to 100 rounds of 20 ms, idling the main looper each round, until the first
        // event (start) arrives, so that later calls act on a started prediction.
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return prediction;
    }

    @Test
    public void predictionAlongTheDrawnRouteGivesTurnsAndInstructions() throws Exception {
        route(1, at(-2, 5), 1, at(10, 17));
        ArrayList<FMSegment> segments = new ArrayList<FMSegment>();
        for (FMNaviResult r : analyser.getNaviResults()) {
            segments.add(new FMSegment(r.getGroupId(), r.getPointList()));
        }
        FMNaviPrediction prediction = predictionAlong(segments);
        // (4,6) meets the line at (4,5); 6 matches the way from there to the corner (10,5), and 12
        // the way from that corner to the end (10,17).
        prediction.jitPrediction(1, at(4, 6));
        // Adds two instructions for group 1 before stop is recorded.
        prediction.staticPrediction(1);
        prediction.stopPrediction();
        assertEquals(Arrays.asList("start", "1 90 6 12", "左方直行12米；", "前方直行12米，到达目的地。", "stop"), events);
    }

    @Test
    public void predictionWithNoSegmentsGivesNoInstructions() throws Exception {
        FMNaviPrediction unprepared = new FMNaviPrediction();
        unprepared.setOnFMPredictionListener(listener);
        // With no resources set, staticPrediction adds no event, since the list asserted below
        // holds only start.
        unprepared.staticPrediction(1);
        // a line of one point has no segments
        FMNaviPrediction prediction = predictionAlong(new ArrayList<FMSegment>(Arrays.asList(
                new FMSegment(1, new ArrayList<FMMapCoord>(Arrays.asList(at(0, 5)))))));
        // A one-point line gives neither jitPrediction nor staticPrediction anything to report, so
        // only predictionAlong's start remains.
        prediction.jitPrediction(1, at(4, 6));
        prediction.staticPrediction(1);
        assertEquals(Arrays.asList("start"), events);
    }
}
