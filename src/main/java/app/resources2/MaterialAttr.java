/*
 * Re-exports three theme attribute ids from the app's R class: whether the overlay is enabled, the
 * overlay color and the surface color.
 */
package app.resources2;

import io.velviro.terminal.R;

/**
 * Material theme attribute ids read by the elevation overlay.
 */
public final class MaterialAttr {
  public static final int elevationOverlayEnabled = R.attr.elevationOverlayEnabled;
  public static final int elevationOverlayColor = R.attr.elevationOverlayColor;
  public static final int colorSurface = R.attr.colorSurface;
}
