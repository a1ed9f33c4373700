/*
 * Robolectric tests that write a small text map into the SDK cache directory and check what an
 * FMSearchAnalyser built from it returns. setUp clears the analyser cache, points the SDK at a
 * fresh temporary folder, writes the map file and only then calls initById, because initById reads
 * that file. Every search goes through executeFMSearchRequest, and its results are turned into one
 * comparable line by text. The tests cover each request kind, the per-floor record lists with
 * their coordinates, re-creation after release, and an analyser built from an already opened
 * FMMap.
 */
package com.norbetor.android.analysis.search;

import static org.junit.Assert.assertEquals;

import com.norbetor.android.FMMapSDK;
import com.norbetor.android.analysis.search.externalmodel.FMSearchExternalModelByIdRequest;
import com.norbetor.android.analysis.search.externalmodel.FMSearchExternalModelByKeywordRequest;
import com.norbetor.android.analysis.search.externalmodel.FMSearchExternalModelByTypeRequest;
import com.norbetor.android.analysis.search.facility.FMSearchFacilityByTypeRequest;
import com.norbetor.android.analysis.search.model.FMSearchModelByIdRequest;
import com.norbetor.android.analysis.search.model.FMSearchModelByKeywordRequest;
import com.norbetor.android.analysis.search.model.FMSearchModelByMapCoordRequest;
import com.norbetor.android.analysis.search.model.FMSearchModelByTypeRequest;
import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.FMMapView;
import com.norbetor.android.map.geometry.FMMapCoord;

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

@RunWith(RobolectricTestRunner.class)
public class FMSearchAnalyserTest {

    /**
     * The tests rely on these record fields: kind, floor, fid, name, type number, centre and
     * outline. B1 shares type 100 with A1 but lies on floor 2, so it shows whether searches keep
     * to their floor. E2 and both facilities have an empty outline.
     */
    private static final String MAP = "fmap|90691\nfloor|1|F1\nfloor|2|F2\n"
            + "model|1|A1|Hall|100|10,10|0,0 20,0 20,20 0,20\n"
            + "model|1|A2|Coffee Shop|200|30,10|20,0 40,0 40,20 20,20\n"
            + "model|2|B1|Office|100|20,10|0,0 40,0 40,20 0,20\n"
            + "external|1|E1|Kiosk|300|5,5|4,4 6,4 6,6 4,6\n"
            + "external|1|E2|Kiosk Two|310|8,8|\n"
            + "facility|1|W1|WC|400|35,15|\nfacility|1|W2|Lift|500|2,2|\n";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private FMSearchAnalyser analyser;

    @Before
    public void setUp() throws Exception {
        // Each test writes its map under a new temporary folder, so clearing the cache keeps an
        // analyser left by an earlier test from being handed back.
        FMSearchAnalyserCache.getFMSearchAnalyserCache().clear();
        FMMapSDK.init(RuntimeEnvironment.getApplication(), tmp.getRoot().getPath());
        // The cache directory ends in a slash, as FMMapTest checks, so the name is appended to it
        // directly.
        File f = new File(FMMapSDK.getCacheDirectory() + "map/90691.fmap");
        f.getParentFile().mkdirs();
        FileWriter w = new FileWriter(f);
        w.write(MAP);
        w.close();
        analyser = FMSearchAnalyser.initById("90691");
    }

    /** "type:fid fid ..." of the results, which must all be of one type. */
    private static String text(ArrayList<FMSearchResult> results) {
        StringBuilder b = new StringBuilder();
        for (FMSearchResult r : results) {
            // Only the first result adds its type and a colon, and every result adds a space and
            // its fid. For A1 then A2 this gives "FMMODEL: A1 A2"; an empty list gives "".
            b.append(b.length() == 0 ? r.getResultType() + ":" : "").append(' ').append(r.get("fid"));
        }
        return b.toString();
    }

    private String search(FMSearchRequest request) {
        return text(analyser.executeFMSearchRequest(request));
    }

    @Test
    public void eachRequestTypeFindsItsRecordsOnTheFloor() {
        // The keyword "Shop" matches inside "Coffee Shop". Point (30,5) lies inside A2's outline,
        // which spans x 20..40. E2 has no outline yet is found by id, and "Kiosk" matches both
        // external names.
        assertEquals("FMMODEL: A2", search(new FMSearchModelByIdRequest(1, "A2")));
        assertEquals("FMMODEL: A1", search(new FMSearchModelByTypeRequest(1, 100)));
        assertEquals("FMMODEL: A2", search(new FMSearchModelByKeywordRequest(1, "Shop")));
        assertEquals("FMMODEL: A2", search(new FMSearchModelByMapCoordRequest(1, new FMMapCoord(30, 5, 0))));
        assertEquals("FMEXTERNALMODEL: E2", search(new FMSearchExternalModelByIdRequest(1, "E2")));
        assertEquals("FMEXTERNALMODEL: E1", search(new FMSearchExternalModelByTypeRequest(1, 300)));
        assertEquals("FMEXTERNALMODEL: E1 E2", search(new FMSearchExternalModelByKeywordRequest(1, "Kiosk")));
        assertEquals("FMFACILITY: W1", search(new FMSearchFacilityByTypeRequest(1, 400)));
    }

    @Test
    public void allRecordsOfAFloorComeWithTheirCoordinates() {
        ArrayList<FMSearchResult> models = analyser.getModels(1);
        assertEquals("FMMODEL: A1 A2", text(models));
        // The eid from the search result is the key for the coordinate lookup, and it gives back
        // A2's centre, 30,10.
        FMMapCoord c = analyser.getModelCoord(1, (Integer) models.get(1).get("eid"));
        assertEquals("30,10", (int) c.x + "," + (int) c.y);

        ArrayList<FMSearchResult> externals = analyser.getExternalModels(1);
        assertEquals("FMEXTERNALMODEL: E1 E2", text(externals));
        c = analyser.getExternalModelCoord(1, (Integer) externals.get(1).get("eid"));
        assertEquals("8,8", (int) c.x + "," + (int) c.y);

        ArrayList<FMSearchResult> facilities = analyser.getFacilities(1);
        assertEquals("FMFACILITY: W1 W2", text(facilities));
        c = analyser.getFacilityCoord(1, (Integer) facilities.get(1).get("eid"));
        assertEquals("2,2", (int) c.x + "," + (int) c.y);
    }

    @Test
    public void aReleasedAnalyserIsLoadedAgainByTheNextInit() throws Exception {
        // After release, initById must read the map again, and the same search must still succeed.
        // An analyser made from an opened map must also work.
        analyser.release();
        analyser = FMSearchAnalyser.initById("90691");
        assertEquals("FMMODEL: A2", search(new FMSearchModelByIdRequest(1, "A2")));
        analyser.release();
        FMMap map = new FMMapView(RuntimeEnvironment.getApplication(), null).getFMMap();
        map.openMapByPath(FMMapSDK.getCacheDirectory() + "map/90691.fmap");
        analyser = FMSearchAnalyser.init(map);
        assertEquals("FMMODEL: A2", search(new FMSearchModelByIdRequest(1, "A2")));
    }

    @Test
    public void analyserOfAnOpenMapSearchesThatMap() {
        // Without this second clear, init(map) could return the analyser that setUp's initById put
        // in the cache, and the test would not reach the open-map path.
        FMSearchAnalyserCache.getFMSearchAnalyserCache().clear();
        FMMap map = new FMMapView(RuntimeEnvironment.getApplication(), null).getFMMap();
        map.openMapByPath(FMMapSDK.getCacheDirectory() + "map/90691.fmap");
        analyser = FMSearchAnalyser.init(map);
        assertEquals("FMMODEL: A2", search(new FMSearchModelByIdRequest(1, "A2")));
    }
}
