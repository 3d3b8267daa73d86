/*
 * Exposes the password and rememberPassword view ids from R as constants.
 */
package app.res;

import io.velviro.terminal.R;

public final class ViewIds {
    public static final int password = R.id.password;
    public static final int rememberPassword = R.id.rememberPassword;
}
