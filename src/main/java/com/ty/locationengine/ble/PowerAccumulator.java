package com.ty.locationengine.ble;

/**
 * Accumulator for power (waves^^2/second)
 */
final class PowerAccumulator
{
    private static final double nanosPerSecond = Math.pow(10, 9);

    private double power;
    private long lastTimestamp;

    /**
     * Constructs a new Power Accumulator
     */
    public PowerAccumulator()
    {
        reset();
    }

    public final void reset()
    {
        this.power = 0;
    }

    /**
     * Pushes a new value, and incremental to the accumulated value.
     * @param timestampInNano Timestamp of push in nanoseconds. Used for power calculation.
     * @param waveHeight Current wave height.
     */
    public final void push(long timestampInNano, double waveHeight)
    {
        // Zero marks no earlier sample, so the first push only records its time.
        if (lastTimestamp == 0)
            this.lastTimestamp = timestampInNano;
        else
        {
            // Equal timestamps divide by zero. Example: height 0.5 after 0.25 s adds 0.25 / 0.25 =
            // 1.0.
            double deltaT = (timestampInNano - lastTimestamp) / nanosPerSecond;
            this.power += waveHeight * waveHeight / deltaT;
            this.lastTimestamp = timestampInNano;
        }
    }

    /**
     * @return Current accumulated value.
     */
    public final double getValue()
    {
        return power;
    }
}
