/*
 * An enum with no constants, used only to hold one process-wide executor.
 */
package executors;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The shared background pool for database, network and file work.
 */
public enum AppExecutors {
    ;

    /**
     * A cached pool starts threads on demand and reuses idle ones.
     */
    private static final Executor executor = Executors.newCachedThreadPool();

    public static Executor getExecutor() {
        return executor;
    }
}
