/*
 * Holds a DynamiteClearcutLogger, an event code and an event, so that a later run passes the code
 * and event to the logger's zza method, for example from an executor.
 */
package vision.logging;

import com.google.android.gms.internal.vision.zzea;
import com.google.android.gms.vision.clearcut.DynamiteClearcutLogger;

public final class ClearcutLogTask implements Runnable {
    public final zzea.zzo event;
    public final int eventCode;
    public final DynamiteClearcutLogger logger;

    public ClearcutLogTask(final DynamiteClearcutLogger logger, final int eventCode, final zzea.zzo event) {
        this.logger = logger;
        this.eventCode = eventCode;
        this.event = event;
    }

    @Override
    public final void run() {
        this.logger.zza(this.eventCode, this.event);
    }
}
