package scroll;

// Speed ramp of a list auto-scroll: ramps up from the start time, and after the stop time ramps
// down from the value it had reached.
public final class AnimationState {
    public int rampUpDuration = 500;
    public int rampDownDuration = 500;
    /**
     * With a start of Long.MIN_VALUE, every time is past the start. A stopTime of -1 means not
     * stopped.
     */
    public long startTime = Long.MIN_VALUE;
    public long stopTime = -1L;
    public long deltaTime;
    public float stopValue;
    // Pixels per millisecond at full speed; the sign gives the direction.
    public float targetVelocityY;

    public float valueAt(long now) {
        if (now < startTime) {
            return 0.0f;
        }
        if (stopTime < 0L || now < stopTime) {
            // Peaks at 0.5. With a 500 ms ramp, 250 ms after the start gives 0.25.
            return 0.5f * clamp((now - startTime) / (float) rampUpDuration);
        }
        // With stopValue 0.4, this gives 0.6 at the stop time and 1.0 once rampDownDuration has
        // passed.
        return (1.0f - stopValue) + stopValue * clamp((now - stopTime) / (float) rampDownDuration);
    }

    private static float clamp(float value) {
        return Math.max(0.0f, Math.min(1.0f, value));
    }
}
