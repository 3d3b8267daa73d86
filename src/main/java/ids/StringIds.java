/*
 * Re-exports one string resource id from R for use by dialog code.
 */
package ids;

import io.velviro.terminal.R;

/** Strings of DialogFactory. */
public final class StringIds {

    public static final int already_activated = R.string.already_activated;
}
