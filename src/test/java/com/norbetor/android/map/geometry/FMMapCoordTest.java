package com.norbetor.android.map.geometry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norbetor.android.map.FMMap;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class FMMapCoordTest {

    private static FMMapCoord c(double x, double y) {
        return new FMMapCoord(x, y, 0);
    }

    @Test
    public void turnMathsGiveCosineSideAndProjection() {
        // dot is the cosine whatever the lengths, so acos gives the turn angle
        assertEquals(0, FMMapCoord.dot(c(3, 0), c(0, 5)), 1e-12);
        assertEquals(-1, FMMapCoord.dot(c(2, 0), c(-7, 0)), 1e-12);
        assertEquals(Math.PI / 4, Math.acos(FMMapCoord.dot(c(1, 0), c(4, 4))), 1e-12);
        // a left turn is positive, a right turn negative
        assertTrue(FMMapCoord.cross(c(1, 0), c(0, 1)) > 0);
        assertTrue(FMMapCoord.cross(c(1, 0), c(0, -1)) < 0);
        assertEquals(4, FMMapCoord.projection(c(4, 3), c(10, 0)), 1e-12);
        assertEquals(5, FMMapCoord.length(c(1, 1), c(4, 5)), 1e-12);
    }

    @Test
    public void zoneContainFollowsConcaveOutline() {
        // a U shape: the notch between its arms is outside
        ArrayList<FMMapCoord> u = new ArrayList<FMMapCoord>(Arrays.asList(c(0, 0), c(30, 0), c(30, 30),
                c(20, 30), c(20, 10), c(10, 10), c(10, 30), c(0, 30)));
        assertTrue(FMMap.zoneContain(u, c(5, 25)));
        assertFalse(FMMap.zoneContain(u, c(15, 25)));
        assertTrue(FMMap.zoneContain(new double[]{0, 0, 30, 0, 30, 30, 20, 30, 20, 10, 10, 10, 10, 30, 0, 30},
                c(25, 20)));
        assertFalse(FMMap.zoneContain(u, c(31, 5)));
    }
}
