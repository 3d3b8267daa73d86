package app.elevation;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

import app.resources2.MaterialAttr;

/** Class which provides an overlay ARGB color that should be composited over a surface. */
public class ElevationOverlayProvider {

  public final boolean enabled;
  public final int overlayColor;
  public final int surfaceColor;
  public final float density;

  /**
   * Theme values are read once here, so a later theme change needs a new provider.
   */
  public ElevationOverlayProvider(Context context) {
    this.enabled =
        MaterialAttributes.resolveBoolean(context, MaterialAttr.elevationOverlayEnabled, false);
    this.overlayColor = MaterialColors.getColor(context, MaterialAttr.elevationOverlayColor, 0);
    this.surfaceColor = MaterialColors.getColor(context, MaterialAttr.colorSurface, 0);
    this.density = context.getResources().getDisplayMetrics().density;
  }

  /** Returns whether or not the elevation overlay should be applied. */
  public boolean isEnabled() {
    return enabled;
  }

  /** Composites this overlay with the provided surface (background) color. */
  public int compositeSurfaceColor(float elevation) {
    return compositeOverlayIfEnabled(surfaceColor, elevation);
  }

  /**
   * Calculates the dimension-based overlay alpha of the UI element with the given elevation.
   */
  public float calculateOverlayAlpha(float elevation) {
    // A zero or negative elevation gives no overlay at all, and so does an unusable density.
    if (density <= 0 || elevation <= 0) {
      return 0f;
    }

    // Converts dp to matching overlay opacity percentage.
    // The opacity grows logarithmically with the elevation.
    float overlayAlphaPercentage = (4.5f * (float) Math.log1p(elevation / density) + 2) / 100;
    // Opacity shouldn't exceed 100%.
    return Math.min(overlayAlphaPercentage, 1f);
  }

  /** Composites the provided overlay and background color based on the elevation. */
  public int compositeOverlay(int backgroundColor, float elevation) {
    float overlayAlpha = calculateOverlayAlpha(elevation);
    int backgroundAlpha = Color.alpha(backgroundColor);
    // The overlay is layered onto the opaque color, and the original alpha is put back afterwards.
    // This keeps a translucent surface translucent.
    int backgroundColorOpaque = ColorUtils.setAlphaComponent(backgroundColor, 255);
    int compositeColorOpaque =
        MaterialColors.layer(backgroundColorOpaque, overlayColor, overlayAlpha);
    return ColorUtils.setAlphaComponent(compositeColorOpaque, backgroundAlpha);
  }

  /** Composites the color with an overlay color depending on the provided elevation. */
  public int compositeOverlayIfEnabled(int backgroundColor, float elevation) {
    // Only colors matching the theme surface get the overlay. Every other color passes through
    // unchanged.
    if (!enabled || !isSurfaceColor(backgroundColor)) {
      return backgroundColor;
    }
    return compositeOverlay(backgroundColor, elevation);
  }

  /** Returns whether the color is a surface color. */
  public final boolean isSurfaceColor(int color) {
    // Alpha is ignored on the input only. If surfaceColor itself is translucent, nothing can match
    // it.
    return ColorUtils.setAlphaComponent(color, 255) == surfaceColor;
  }
}
