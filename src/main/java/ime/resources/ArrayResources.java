/*
 * Exposes the key-mode settings array id from R as a constant.
 */
package ime.resources;

import io.velviro.terminal.R;

/**
 * Integer IDs for array resources.
 */
public final class ArrayResources {
    public static final int settings_key_modes = R.array.settings_key_modes;
}
