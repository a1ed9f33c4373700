/*
 * Robolectric tests that drive FMMapView and its FMMap and check the results through the JniView
 * and JniScene classes, which hold the view and node state the calls produce. setUp starts the SDK
 * on a temporary folder, writes one map file and registers init and theme listeners that record
 * every callback as text in events, and the tests compare that list. Listener calls only run once
 * the main looper is idled, and calls made from download threads need await, which polls. Touch
 * helpers build multi-pointer MotionEvents for drag, pinch and tilt gestures, and the tests cover
 * map and theme loading, floor focus, coordinate conversion, taps, markers, compass and layers.
 */
package com.norbetor.android.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.norbetor.android.FMDevice;
import com.norbetor.android.FMMapSDK;
import com.norbetor.android.data.FMDataManager;
import com.norbetor.android.map.event.OnFMMapClickListener;
import com.norbetor.android.map.event.OnFMMapInitListener;
import com.norbetor.android.map.event.OnFMMapThemeListener;
import com.norbetor.android.map.event.OnFMNodeListener;
import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.geometry.FMScreenCoord;
import com.norbetor.android.map.layer.FMImageLayer;
import com.norbetor.android.map.layer.FMLayerProxy;
import com.norbetor.android.map.layer.FMLineLayer;
import com.norbetor.android.map.layer.FMLocationLayer;
import com.norbetor.android.map.layer.FMTextLayer;
import com.norbetor.android.map.marker.FMExternalModel;
import com.norbetor.android.map.marker.FMImageMarker;
import com.norbetor.android.map.marker.FMLineMarker;
import com.norbetor.android.map.marker.FMLocationMarker;
import com.norbetor.android.map.marker.FMModel;
import com.norbetor.android.map.marker.FMNode;
import com.norbetor.android.map.marker.FMSegment;
import com.norbetor.android.map.marker.FMTextMarker;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import stubserver.FMDataRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FMMapTest {

    /**
     * Floor 1 holds A1, A2, E1 and W1 and floor 2 holds only B1. Later checks rely on this, such
     * as two models on floor 1 and full-screen centre x 20, the middle of 0..40.
     */
    private static final String MAP = "fmap|90691\nfloor|1|F1\nfloor|2|F2\n"
            + "model|1|A1|Hall|100|10,10|0,0 20,0 20,20 0,20\n"
            + "model|1|A2|Shop|200|30,10|20,0 40,0 40,20 20,20\n"
            + "external|1|E1|Kiosk|300|5,5|4,4 6,4 6,6 4,6\n"
            + "facility|1|W1|WC|400|35,15|\n"
            + "model|2|B1|Office|100|20,10|0,0 40,0 40,20 0,20\n";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Callback order matters: the tests compare the whole list.
     */
    private final ArrayList<String> events = new ArrayList<String>();
    private FMMapView mapView;
    private FMMap map;
    private String path;

    @Before
    public void setUp() throws Exception {
        // This must come before write, which builds its path from getCacheDirectory.
        FMMapSDK.init(app, tmp.getRoot().getPath());
        path = write("map/90691.fmap", MAP);
        mapView = new FMMapView(app, null);
        map = mapView.getFMMap();
        map.setOnFMMapInitListener(new OnFMMapInitListener() {
            @Override
            public void onMapInitSuccess(String p) {
                events.add("ok " + p);
            }

            @Override
            public void onMapInitFailure(String p, int code) {
                events.add("fail " + code);
            }
        });
        map.setOnFMMapThemeListener(new OnFMMapThemeListener() {
            @Override
            public void onSuccess(String p) {
                events.add("theme ok");
            }

            @Override
            public void onFailure(String p, int code) {
                events.add("theme fail " + code);
            }
        });
    }

    private String write(String name, String text) throws Exception {
        File f = new File(FMMapSDK.getCacheDirectory() + name);
        f.getParentFile().mkdirs();
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        return f.getPath();
    }

    private static void idle() {
        // Listener callbacks are posted to the main looper, so events stays empty until pending
        // tasks are run here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for an answer from a download thread. */
    private void await(String event) throws Exception {
        // Waits up to 100 rounds of 50 ms, about five seconds, running the looper each round so
        // that callbacks posted from the download thread take effect. The failure message shows
        // what did arrive.
        for (int i = 0; i < 100 && !events.contains(event); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(events.toString(), events.contains(event));
    }

    private void open() {
        map.openMapByPath(path);
        idle();
        // Exactly one success naming the path must arrive. Clearing the list afterwards lets each
        // test check only its own events.
        assertEquals(Collections.singletonList("ok " + path), events);
        events.clear();
    }

    private JniView.View view() {
        return JniView.find(map.getViewHandle());
    }

    @Test
    public void initSetsCacheDirectoryAndScreen() {
        FMMapSDK.init(app, tmp.getRoot().getPath() + "/sdk");
        // A trailing slash is added to the given root, and the theme directory lies under it.
        assertEquals(tmp.getRoot().getPath() + "/sdk/", FMMapSDK.getCacheDirectory());
        assertEquals(tmp.getRoot().getPath() + "/sdk/theme/", FMDataManager.getFMThemeResourceDirectory());
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, FMDevice.deviceWidth);
    }

    @Test
    public void openMapByPathReportsFloorsOrFailure() throws Exception {
        open();
        FMMapInfo info = map.getFMMapInfo();
        assertEquals(2, info.groupSize());
        assertEquals("F2", info.getGroups().get(1).getGroupName());
        // The group ids come from the two floor lines, and focus starts on floor 1.
        assertArrayEquals(new int[]{1, 2}, map.getMapGroupIds());
        assertEquals("90691", map.currentMapId());
        assertEquals(1, map.getFocusGroupId());

        // Both failures are reported after one idle, in call order: a missing file gives 14 and a
        // file without the fmap header line gives 15.
        map.openMapByPath(tmp.getRoot() + "/none.fmap");
        map.openMapByPath(write("map/bad.fmap", "floor|1|F1\n"));
        idle();
        assertEquals(Arrays.asList("fail 14", "fail 15"), events);
    }

    @Test
    public void openMapByIdOpensLocalFileOfflineAndReportsRefusedDownload() throws Exception {
        StubServer server = new StubServer().route("/fm/", new FMDataRoutes()).start();
        // The data URL is read from this system property. Clearing it in finally keeps the stub
        // server address out of later tests.
        System.setProperty("fm.dataUrl", server.url() + "/fm");
        try {
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = cm.getActiveNetworkInfo();
            // With no active network, openMapById falls back to the local file and succeeds right
            // away. Once the network is restored it tries the stub server instead, and the refused
            // download reports 17 from another thread.
            shadowOf(cm).setActiveNetworkInfo(null);
            map.openMapById("90691");
            idle();
            assertEquals(Collections.singletonList("ok " + path), events);

            shadowOf(cm).setActiveNetworkInfo(network);
            map.openMapById("90691");
            await("fail 17");
        } finally {
            server.stop();
            System.clearProperty("fm.dataUrl");
        }
    }

    /** A touch event with one pointer per x,y pair. */
    private void touch(int action, float... xy) {
        // There is one pointer for every x,y pair, so an odd trailing value is ignored. Each
        // pointer's id equals its index.
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < props.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        // Down time and event time are equal, and precision is set to 1 with no meta state or
        // flags.
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, props.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** Two fingers put down at (100,300) and (300,300), then moved to each x0,y0,x1,y1 in turn. */
    private void twoFingers(float... moves) {
        touch(MotionEvent.ACTION_DOWN, 100, 300);
        // The pointer index 1 is shifted into the action so that this counts as a second finger
        // going down.
        touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 300, 300, 300);
        // Each move uses four values. If the length is not a multiple of four, copyOfRange pads
        // the last move with zeros.
        for (int i = 0; i < moves.length; i += 4) {
            touch(MotionEvent.ACTION_MOVE, Arrays.copyOfRange(moves, i, i + 4));
        }
    }

    @Test
    public void viewModeSetsProjectionAndTiltGesture() {
        open();
        map.setFMViewMode(FMViewMode.FMVIEW_MODE_2D);
        assertEquals(0, view().mode);
        // Both fingers rise 50 pixels together. In 2D mode this must not tilt, while in 3D mode
        // the same gesture tilts to 10 degrees.
        twoFingers(100, 300, 300, 300, 100, 250, 300, 250);
        assertEquals(0, map.currentTiltAngle(), 0);
        map.setFMViewMode(FMViewMode.FMVIEW_MODE_3D);
        assertEquals(1, view().mode);
        twoFingers(100, 300, 300, 300, 100, 250, 300, 250);
        assertEquals(10, map.currentTiltAngle(), 0);
    }

    private float[] group(int id) {
        // JniScene keeps a float array per floor handle; the tests check entries 3 and 4.
        return JniScene.groups.get(map.getFMGroupProxy().getFMGroup(id).getHandle());
    }

    @Test
    public void floorsAreDisplayedAndFocusedAnimated() {
        open();
        map.setFocusByGroupId(2);
        // In single display, focusing floor 2 shows only that floor, and floor 1's entry 4 is 0.
        assertArrayEquals(new int[]{2}, view().groups);
        assertEquals(0f, group(1)[4], 0);

        map.setMultiDisplay(new int[]{1, 2}, 0);
        map.setFocusByGroupId(2);
        assertEquals(2, map.getFocusGroupId());
        // With both floors shown, the focused floor gets 0,1 and floor 1 below it gets -10,0.5.
        assertArrayEquals(new float[]{-10, 0.5f}, new float[]{group(1)[3], group(1)[4]}, 0);
        assertArrayEquals(new float[]{0, 1}, new float[]{group(2)[3], group(2)[4]}, 0);

        // The focus id changes at once. The floor values only reach their targets after two
        // seconds of looper time, hence the tolerance.
        map.setFocusByGroupIdAnimated(1);
        assertEquals(1, map.getFocusGroupId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertArrayEquals(new float[]{0, 1}, new float[]{group(1)[3], group(1)[4]}, 1e-3f);
        assertArrayEquals(new float[]{10, 0.5f}, new float[]{group(2)[3], group(2)[4]}, 1e-3f);

        // Opening the map again must reset the floors, so the same display and focus calls again
        // give floor 1 -10,0.5.
        open();
        map.setMultiDisplay(new int[]{1, 2}, 0);
        map.setFocusByGroupId(2);
        assertArrayEquals(new float[]{-10, 0.5f}, new float[]{group(1)[3], group(1)[4]}, 0);
    }

    @Test
    public void panZoomRotateTiltAndConvertCoordinates() {
        open();
        JniView.View v = view();
        // The map point under screen (100,100), dragged by 60,40, must end up under (160,140)
        // within 0.01 pixels.
        FMMapCoord under = map.toFMMapCoord(1, new FMScreenCoord(100, 100));
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 160, 140);
        touch(MotionEvent.ACTION_UP, 160, 140);
        FMScreenCoord dragged = map.toFMScreenCoord(1, FMMapCoordZType.MAPCOORDZ_GROUND, under);
        assertEquals(160, dragged.x, 1e-2);
        assertEquals(140, dragged.y, 1e-2);
        float level = map.getScaleLevel();
        // the first spread starts the pinch; the second, from 300 to 400 pixels apart, zooms
        twoFingers(50, 300, 350, 300, 0, 300, 400, 300);
        // The fingers start 200 pixels apart, so the first move to 300 only starts the pinch.
        // Going from 300 to 400 then scales by 400/300 = 4/3.
        assertEquals(level * 4 / 3, map.getScaleLevel(), 1e-4);

        map.setMapCenter(new FMMapCoord(10, 10, 0));
        // After setMapCenter, the centre must project to the middle of the view.
        FMScreenCoord c = map.toFMScreenCoord(1, FMMapCoordZType.MAPCOORDZ_GROUND, new FMMapCoord(10, 10, 0));
        assertEquals(v.width / 2f, c.x, 1e-3);
        assertEquals(v.height / 2f, c.y, 1e-3);

        level = map.getScaleLevel();
        map.zoom(2);
        assertEquals(2 * level, map.getScaleLevel(), 1e-4);
        // The rotation is in radians (π/3). Going from map to screen and back must return the same
        // point within 1e-3.
        map.rotate((float) Math.PI / 3);
        FMMapCoord p = new FMMapCoord(12, 7, 0);
        FMScreenCoord s = map.toFMScreenCoord(1, FMMapCoordZType.MAPCOORDZ_GROUND, p);
        FMMapCoord back = map.toFMMapCoord(1, s);
        assertEquals(0, FMMapCoord.length(p, back), 1e-3);

        FMScreenCoord to = new FMScreenCoord(s.x + 30, s.y - 20);
        // move must shift the map so that the point under s lands under to.
        map.move(s, to);
        FMScreenCoord moved = map.toFMScreenCoord(1, FMMapCoordZType.MAPCOORDZ_GROUND, p);
        assertEquals(to.x, moved.x, 1e-2);
        assertEquals(to.y, moved.y, 1e-2);

        map.tilt(60);
        map.tilt(60);
        // The two relative 60-degree tilts would pass 90, and the angle stops at 90.
        assertEquals(90, map.currentTiltAngle(), 0);
        // Full screen resets the scale to 1 and centres on x 20, the middle of floor 1's 0..40
        // extent.
        map.setFullScreen();
        assertEquals(1, map.getScaleLevel(), 0);
        assertEquals(20, map.getCurrentMapCenter().x, 1e-6);
    }

    private void tap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling past the double-tap timeout lets a tap held back to tell it from a double tap be
        // delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 10));
    }

    @Test
    public void tapGoesToNodeListenerOrClickListenerWithPickedCoordinate() {
        open();
        map.setOnFMMapClickListener(new OnFMMapClickListener() {
            @Override
            public void onMapClick(float x, float y) {
                FMPickMapCoordResult r = map.pickMapCoord(x, y);
                // pickMapCoord returns null off the map. The view centre lies over floor 1 at x
                // 20, while corner (1,1) is off the map.
                events.add(r == null ? "off map" : "click " + r.getGroupId() + " " + Math.round(r.getMapCoord().x));
            }
        });
        JniView.View v = view();
        tap(v.width / 2f, v.height / 2f);
        tap(1, 1);
        assertEquals(Arrays.asList("click 1 20", "off map"), events);

        FMImageLayer layer = map.getFMLayerProxy().createFMImageLayer(1);
        map.addLayer(layer);
        // The image marker sits at 20,10, under the view centre. Once its layer has a node
        // listener, the same centre tap goes to the node and not to the click listener.
        layer.addMarker(new FMImageMarker(new FMMapCoord(20, 10, 0), null));
        layer.setOnFMNodeListener(new OnFMNodeListener() {
            @Override
            public boolean onClick(FMNode node) {
                // events.add always returns true, so the click counts as handled.
                return events.add("node " + node.getFMNodeType());
            }

            @Override
            public boolean onLongPress(FMNode node) {
                return false;
            }
        });
        events.clear();
        tap(v.width / 2f, v.height / 2f);
        assertEquals(Collections.singletonList("node " + 0x8000), events);
    }

    @Test
    public void markersAreAddedMovedTurnedAndRemoved() {
        open();
        FMLayerProxy proxy = map.getFMLayerProxy();
        FMLocationLayer locLayer = proxy.getFMLocationLayer();
        // loc is added to its layer before that layer joins the map, while the other markers join
        // layers already on the map. Both orders must yield engine handles.
        FMLocationMarker loc = new FMLocationMarker(1, new FMMapCoord(1, 2, 0));
        locLayer.addMarker(loc);
        map.addLayer(locLayer);
        FMLineLayer lineLayer = proxy.getFMLineLayer();
        map.addLayer(lineLayer);
        FMLineMarker line = new FMLineMarker();
        line.addSegment(new FMSegment(1, new ArrayList<FMMapCoord>(Arrays.asList(
                new FMMapCoord(0, 0, 0), new FMMapCoord(10, 0, 0), new FMMapCoord(10, 5, 0)))));
        lineLayer.addMarker(line);
        FMTextLayer textLayer = proxy.createFMTextLayer(2);
        map.addLayer(textLayer);
        FMTextMarker text = new FMTextMarker(new FMMapCoord(3, 3, 0), "Hall");
        textLayer.addMarker(text);
        FMImageLayer imageLayer = proxy.createFMImageLayer(1);
        map.addLayer(imageLayer);
        FMImageMarker image = new FMImageMarker(new FMMapCoord(4, 4, 0), null);
        imageLayer.addMarker(image);

        for (FMNode n : new FMNode[]{loc, line, text, image}) {
            assertNotEquals(0, n.getHandle());
            assertTrue(JniScene.nodes.containsKey(n.getHandle()));
        }
        // The text layer was created for floor 2, so its node must carry group 2. Three line
        // points give three smoothed coords.
        assertEquals(2, JniScene.nodes.get(text.getHandle()).groupId);
        assertEquals(3, line.getSmoothCoords().size());

        // Moving to floor 2 at 7,8 and turning to 45 must reach the engine node straight away.
        loc.updatePosition(2, new FMMapCoord(7, 8, 0));
        loc.updateAngle(45);
        JniScene.Node n = JniScene.nodes.get(loc.getHandle());
        assertArrayEquals(new double[]{2, 7, 8, 45}, new double[]{n.groupId, n.x, n.y, n.angle}, 0);

        locLayer.removeMarker(loc);
        lineLayer.removeMarker(line);
        textLayer.removeAll();
        imageLayer.removeAll();
        // Removing one marker each and clearing the rest must empty all four layers and drop every
        // engine node.
        assertEquals(0, locLayer.getCount() + lineLayer.getCount() + textLayer.getCount() + imageLayer.getAll().size());
        for (FMNode m : new FMNode[]{loc, line, text, image}) {
            assertFalse(JniScene.nodes.containsKey(m.getHandle()));
        }
    }

    @Test
    public void markersChangedBeforeTheEngineHasThemKeepTheChange() throws Exception {
        open();
        FMLayerProxy proxy = map.getFMLayerProxy();
        FMLocationLayer locLayer = proxy.getFMLocationLayer();
        FMLocationMarker loc = new FMLocationMarker(1, new FMMapCoord(1, 2, 0));
        locLayer.addMarker(loc);
        // These updates run on another thread while loc has no handle yet. They must not block
        // waiting for one; the join and isAlive check catch a hang.
        Thread updates = new Thread(() -> {
            loc.updatePosition(2, new FMMapCoord(7, 8, 0));
            loc.updateAngle(45);
            loc.updateAngleAndPosition(2, 90, new FMMapCoord(9, 8, 0));
        });
        updates.setDaemon(true);
        updates.start();
        updates.join(2000);
        assertFalse("the GL thread waits for the marker's handle", updates.isAlive());
        map.addLayer(locLayer);
        JniScene.Node n = JniScene.nodes.get(loc.getHandle());
        // Only the last update, floor 2 at 9,8, must be on the node once the layer is added.
        assertArrayEquals(new double[]{2, 9, 8}, new double[]{n.groupId, n.x, n.y}, 0);

        FMLineLayer lineLayer = proxy.getFMLineLayer();
        map.addLayer(lineLayer);
        FMLineMarker first = new FMLineMarker();
        FMLineMarker second = new FMLineMarker();
        // both still without handles when the second is removed
        map.batchExecuteInGLThread(() -> {
            lineLayer.addMarker(first);
            lineLayer.addMarker(second);
            lineLayer.removeMarker(second);
        });
        assertEquals(1, lineLayer.getCount());
        assertSame(first, lineLayer.getMarker(0));
        assertTrue(JniScene.nodes.containsKey(first.getHandle()));
        assertFalse(JniScene.nodes.containsKey(second.getHandle()));
    }

    @Test
    public void nodeStateOfModelsAndExternalModels() {
        open();
        FMLayerProxy proxy = map.getFMLayerProxy();
        assertEquals(2, proxy.queryFMModels(1).size());
        FMModel model = proxy.queryFMModelByFid("A1");
        assertEquals(10, model.getCenterMapCoord().x, 0);
        // Selected and visible state must read back at once, before any engine round trip.
        model.setSelected(true);
        model.setVisible(false);
        assertTrue(model.isSelected());
        assertFalse(model.isVisible());
        // asked while the change still waits for the GL thread, as on a device
        map.batchExecuteInGLThread(() -> {
            model.setVisible(true);
            model.isVisible();
        });
        assertTrue(model.isVisible());

        FMExternalModel kiosk = proxy.queryFMExternalModelByFid("E1");
        // Masking takes the handles in a list; afterwards the kiosk must report itself masked.
        map.setMasked(new ArrayList<Long>(Collections.singletonList(kiosk.getHandle())), 1);
        assertTrue(kiosk.getMasked());
        ArrayList<FMMapCoord> zone = new ArrayList<FMMapCoord>(Arrays.asList(new FMMapCoord(0, 0, 0),
                new FMMapCoord(8, 0, 0), new FMMapCoord(8, 8, 0), new FMMapCoord(0, 8, 0)));
        // The 0..8 square holds E1's outline at 4..6, so only E1 is returned.
        assertEquals(Collections.singletonList("E1"), proxy.queryFMExternalModelByZone(1, zone));
    }

    @Test
    public void themeLoadsByPathOrReportsMissingFileAndRefusedDownload() throws Exception {
        open();
        // The theme line gives type 100 a red colour. A missing file gives 53, and that failure is
        // recorded before the earlier call's success, so theme callbacks do not keep call order.
        map.loadThemeByPath(write("theme/2001/2001.theme", "100|#FF0000\n"));
        map.loadThemeByPath(tmp.getRoot() + "/none.theme");
        idle();
        assertEquals(Arrays.asList("theme fail 53", "theme ok"), events);
        FMModel hall = map.getFMLayerProxy().queryFMModelByFid("A1");
        // A1 has type 100, so its node colour must be the theme's red in ARGB form.
        assertEquals(0xFFFF0000, JniScene.getNodeState(hall.getHandle(), JniScene.COLOR));

        StubServer server = new StubServer().route("/fm/", new FMDataRoutes()).start();
        System.setProperty("fm.dataUrl", server.url() + "/fm");
        try {
            // Loading by id downloads from the stub server, and the refusal is reported as 17 from
            // another thread, hence await.
            map.loadThemeById("2002");
            await("theme fail 17");
        } finally {
            server.stop();
            System.clearProperty("fm.dataUrl");
        }
    }

    @Test
    public void compassAndWatermarkShowAndHide() {
        open();
        map.showCompass();
        long compass = view().compass;
        // The compass is an engine node whose visible state flips with show and hide. Showing it
        // again after hiding must work as well.
        assertEquals(1, JniScene.getNodeState(compass, JniScene.VISIBLE));
        map.hiddenCompass();
        assertEquals(0, JniScene.getNodeState(compass, JniScene.VISIBLE));
        map.showCompass();
        assertEquals(1, JniScene.getNodeState(compass, JniScene.VISIBLE));
        map.showWaterMarker();
        assertTrue(view().watermarkVisible);
        map.hiddenWaterMarker();
        assertFalse(view().watermarkVisible);
    }

    @Test
    public void addLayerToGroupAppendsItThere() {
        open();
        FMImageLayer layer = new FMImageLayer(map, 2);
        // Adding to floor 2 appends the layer to that floor's list and gives it an engine handle.
        map.addLayer(2, layer);
        assertEquals(Collections.singletonList(layer), map.layers(2));
        assertNotEquals(0, layer.getLayerHandle());

        // the map has no floor 5, so the engine makes no layer there
        FMImageLayer uncreated = new FMImageLayer(map, 5);
        map.addLayer(5, uncreated);
        assertEquals(0, uncreated.getLayerHandle());
        assertTrue(map.isContainFMLayer(uncreated));
        assertFalse(map.isContainFMLayer(new FMImageLayer(map, 5)));
    }
}
