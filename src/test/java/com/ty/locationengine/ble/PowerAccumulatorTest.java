/*
 * Checks that each push after the first adds the squared height divided by the seconds since the
 * previous push.
 */
package com.ty.locationengine.ble;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PowerAccumulatorTest {
    private static final long SECOND = 1_000_000_000L;

    @Test
    public void sumsSquaredHeightsOverTheTimeSinceTheLastPush() {
        PowerAccumulator accumulator = new PowerAccumulator();
        accumulator.push(SECOND, 3.0);
        assertEquals("the first push only records its time", 0.0, accumulator.getValue(), 0);

        accumulator.push(SECOND + SECOND / 4, 0.5);
        accumulator.push(2 * SECOND + SECOND / 4, 2.0);
        // 0.5 squared over 0.25 s gives 1, then 2 squared over 1 s gives 4, summing to 5.
        assertEquals(0.25 / 0.25 + 4.0 / 1.0, accumulator.getValue(), 1e-9);

        accumulator.reset();
        accumulator.push(3 * SECOND + SECOND / 4, 1.0);
        assertEquals("reset keeps the last time", 1.0, accumulator.getValue(), 1e-9);
    }
}
