/*
 * Exposes the password-prompt dialog layout id from R as a constant.
 */
package app.res;

import io.velviro.terminal.R;

public final class LayoutIds {
    public static final int dialog_require_password = R.layout.dialog_require_password;
}
