/*
 * Maps a non-negative time in seconds to a step index and back: step i covers offsetSeconds + i *
 * stepSeconds up to, but not including, the next step's start. The constructors reject a step
 * below one second and a negative offset, and stepIndexOf rejects a negative time.
 */
package app.timesync;

/**
 * Splits time into fixed-width steps that start at offsetSeconds.
 */
public class TimeStepper {

    public final long stepSeconds;
    public final long offsetSeconds;

    public TimeStepper(long stepSeconds) {
        this(stepSeconds, 0);
    }

    public TimeStepper(long stepSeconds, long offsetSeconds) {
        if (stepSeconds < 1) {
            throw new IllegalArgumentException("Time step must be positive: " + stepSeconds);
        }
        validateNonNegative(offsetSeconds);
        this.stepSeconds = stepSeconds;
        this.offsetSeconds = offsetSeconds;
    }

    public static void validateNonNegative(long time) {
        if (time < 0) {
            throw new IllegalArgumentException("Negative time: " + time);
        }
    }

    public long getStepSeconds() {
        return stepSeconds;
    }

    public long stepIndexOf(long time) {
        validateNonNegative(time);
        long adjustedTime = time - offsetSeconds;
        // Java division truncates toward zero, so negative values take the other branch. Example:
        // step 30, offset 100, time 90 gives -10, then -39 / 30 = -1.
        if (adjustedTime >= 0) {
            return adjustedTime / stepSeconds;
        } else {
            // round towards negative infinity for times before the offset
            return (adjustedTime - (stepSeconds - 1)) / stepSeconds;
        }
    }

    public long stepStartSeconds(long i) {
        // For any valid time t, stepStartSeconds(stepIndexOf(t)) is at most t.
        return offsetSeconds + i * stepSeconds;
    }
}
