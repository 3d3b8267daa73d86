/*
 * Fixed integer identifiers for driver and mode entries, each given as a title and value pair.
 */
package ui.ids;

public final class DriverModeIds {

    public static final int     driverTitle                     =   0x7f030015;

    public static final int     driverValue                     =   0x7f030016;

    public static final int     modeTitle                       =   0x7f030026;

    public static final int     modeValue                       =   0x7f030027;
}
