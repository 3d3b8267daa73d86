/*
 * Drives a repeating callback on the main looper's Handler that reads corrected time from
 * TimeCorrection and maps it to a step index through TimeStepper. On each run the listener hears
 * onStepChanged when the index differs from the last one seen, then onTick with the milliseconds
 * left until the next step starts. Each run reposts itself, aligned to multiples of periodMillis
 * inside the current step. After stop, run returns early and stops reposting, and start throws, so
 * a ticker is used once.
 */
package app.timesync;

import android.content.Context;
import android.os.Handler;

import io.velviro.base.otp.OTPUtilities;

public class PeriodicTicker implements Runnable {

    public static interface TickListener {

        public void onTick(long nextStepTime);
        public void onStepChanged();
    }
    /**
     * The sentinel makes the first run report a step change.
     */
    public long lastTick = Long.MIN_VALUE;
    public boolean stopped;
    public final Handler handler;
    public final TimeStepper steps;
    public final TimeCorrection clock;
    public final long periodMillis;
    public TickListener listener;

    public PeriodicTicker(Context context, TimeStepper steps, TimeCorrection clock, long periodMillis) {
        this.steps = steps;
        this.clock = clock;
        handler = new Handler(context.getMainLooper());
        this.periodMillis = periodMillis;
    }

    public final void notifyTick(long nextStepTime) {
        final TickListener l = listener;
        // Reading the field once means the null check and the call use the same listener even if
        // setListener runs in between.
        if (null != l && !stopped) {
            l.onTick(nextStepTime);
        }
    }

    public final void notifyStepChanged() {
        final TickListener l = listener;
        if (null != l && !stopped) {
            l.onStepChanged();
        }
    }

    /**
     * The stepper works in seconds here. The result of stepStartSeconds is converted back with
     * secondsToMillis.
     */
    public final long stepIndexOf(long msecTime) {
        return steps.stepIndexOf(OTPUtilities.millisToSeconds(msecTime));
    }

    public final long offsetInStep(long msecTime) {
        return msecTime - OTPUtilities.secondsToMillis(steps.stepStartSeconds(stepIndexOf(msecTime)));
    }

    public final long timeUntilNextStep(long msecTime) {
        // Example: with 30-second steps and time 65000 ms, the index is 2, step 3 starts at 90 s,
        // so 25000 ms remain.
        final long nextStep = 1 + stepIndexOf(msecTime);
        return OTPUtilities.secondsToMillis(steps.stepStartSeconds(nextStep)) - msecTime;
    }

    public final void scheduleNext() {
        final long currentTime = clock.getCorrectedTimeMillis();
        final long msecOffsetInStep = offsetInStep(currentTime);
        // Example: period 1000 ms and offset 2300 ms gives 700, landing on 3000 ms into the step;
        // an offset on an exact multiple waits a full period, never zero.
        final long delay = periodMillis - (msecOffsetInStep % periodMillis);
        handler.postDelayed(this, delay);
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (stopped) {
            throw new IllegalStateException("Task already stopped and cannot be restarted.");
        }
        // The first run happens on the caller's thread; later runs come through the main looper.
        run();
    }

    public void stop() {
        stopped = true;
    }

    @Override
    public void run() {
        if (stopped) {
            return;
        }
        final long currentTime = clock.getCorrectedTimeMillis();
        final long currentStep = stepIndexOf(currentTime);
        if (lastTick != currentStep) {
            lastTick = currentStep;
            notifyStepChanged();
        }
        // The step change is reported before the tick, so listeners see the new step first.
        notifyTick(timeUntilNextStep(currentTime));
        scheduleNext();
    }
}
