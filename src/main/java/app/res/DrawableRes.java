/*
 * Maps icon names to drawable ids; two are fixed literals and four are copied from R.drawable.
 */
package app.res;

import io.velviro.terminal.R;

/** Resource ids of the app's launcher and upload icons. */
public final class DrawableRes
{
    public static final int ic_launcher = 0x7f0e000f;

    public static final int transparent_icon = 0x7f0e001a;

    /**
     * Unlike the two literals above, these four take whatever value R.drawable assigns at build
     * time.
     */
    public static final int ic_upload = R.drawable.ic_upload;

    public static final int ic_upload_success = R.drawable.ic_upload_success;

    public static final int ic_upload_error = R.drawable.ic_upload_error;

    public static final int ic_cancelled = R.drawable.ic_cancelled;
}
