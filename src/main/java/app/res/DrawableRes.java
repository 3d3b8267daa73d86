package app.res;

/** Resource ids of the app's launcher icons. */
public final class DrawableRes
{
    /**
     * Both ids here carry type byte 0x0e; this entry is 0x000f, 15.
     */
    public static final int ic_launcher = 0x7f0e000f;

    public static final int transparent_icon = 0x7f0e001a;
}
