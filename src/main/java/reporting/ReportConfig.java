/*
 * Fixed build constants: a release, non-debug build of io.velviro.terminal with version code 1 and
 * version name 1.0.
 */
package reporting;

/**
 * The build values that crash reports carry (ACRA reads the fields of a BuildConfig class).
 */
public final class ReportConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "io.velviro.terminal";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
