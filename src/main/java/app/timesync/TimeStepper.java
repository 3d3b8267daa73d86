package app.timesync;

/**
 * Splits time into fixed-width steps that start at offsetMillis.
 */
public class TimeStepper {

    public final long stepMillis;
    public final long offsetMillis;

    public TimeStepper(long stepMillis) {
        this(stepMillis, 0);
    }

    public TimeStepper(long stepMillis, long offsetMillis) {
        // Requiring at least 1 prevents division by zero in stepIndexOf.
        if (stepMillis < 1) {
            throw new IllegalArgumentException("Time step must be positive: " + stepMillis);
        }
        validateNonNegative(offsetMillis);
        this.stepMillis = stepMillis;
        this.offsetMillis = offsetMillis;
    }

    public static void validateNonNegative(long msecTime) {
        if (msecTime < 0) {
            throw new IllegalArgumentException("Negative time: " + msecTime);
        }
    }

    public long getStepMillis() {
        return stepMillis;
    }

    public long stepIndexOf(long msecTime) {
        validateNonNegative(msecTime);
        long adjustedTime = msecTime - offsetMillis;
        // With a step of 30, an offset of 10 and a time of 5, adjusted is -5. Then (-5 - 29) / 30
        // = -1, whereas plain division would give 0.
        if (adjustedTime >= 0) {
            return adjustedTime / stepMillis;
        } else {
            // round towards negative infinity for times before the offset
            return (adjustedTime - (stepMillis - 1)) / stepMillis;
        }
    }

    /**
     * There is no overflow check, so a very large i wraps around.
     */
    public long stepStartMillis(long i) {
        return offsetMillis + i * stepMillis;
    }
}
