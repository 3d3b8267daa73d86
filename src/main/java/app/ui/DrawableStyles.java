/*
 * Builds view backgrounds from a single color. On API 21 and above it uses a ripple over a rounded
 * shape; below that it uses a state list that swaps to a darker color when pressed, focused or
 * activated. darkenColor supplies the darker shade, and isDarkColor judges brightness from
 * weighted RGB.
 */
package app.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.util.StateSet;
import android.view.View;

import java.util.Arrays;

public final class DrawableStyles {

  public static void setBackgroundCompat(View v, Drawable d) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
      v.setBackgroundDrawable(d);
    } 
    else {
      v.setBackground(d);
    }
  }

  public static void setRippleBackgroundColor(View headerView, int color) {
    Drawable rippleDrawable = DrawableStyles.createRippleDrawable(color);
    setBackgroundCompat(headerView, rippleDrawable);
  }

  /**
   * Each channel is scaled by 0.9 and truncated, so 255 becomes 229 and 200 becomes 180; Color.rgb
   * returns an opaque color, so any input alpha is dropped.
   */
  public static int darkenColor(int color) {
    int r = (int) (Color.red(color) * 0.9);
    int g = (int) (Color.green(color) * 0.9);
    int b = (int) (Color.blue (color) * 0.9);

    return Color.rgb(r, g, b);
  }

  public static Drawable createRippleDrawable (int color) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // With a null mask the ripple is clipped to the rounded content, so it keeps the same 3
      // pixel corners.
      return new RippleDrawable(
        ColorStateList.valueOf(darkenColor(color)),
        createRoundedShapeDrawable(color),
        null);
    } 
    else {
      return createStateColorDrawable(color, darkenColor(color));
    }
  }

  public static Drawable createRoundedShapeDrawable(int color)
  {
    float[] outerRadii = new float[8];

    // 3 pixel radius for outer rect corners
    Arrays.fill(outerRadii, 3f);

    RoundRectShape roundRect = new RoundRectShape(
        outerRadii,
        null,
        null);

    ShapeDrawable drawable = new ShapeDrawable(roundRect);
    drawable.getPaint().setColor(color);

    return drawable;
  }
  
  public static StateListDrawable createStateColorDrawable(int color, int pressedColor)
  {
    StateListDrawable stateListDrawable = new StateListDrawable();

    int pressed[] = new int[] {android.R.attr.state_pressed};
    int focused[] = new int[] {android.R.attr.state_focused};
    int activated[] = new int[] {android.R.attr.state_activated};
    int empty[] = new int[] {};

    // A StateListDrawable uses the first entry that matches, and an empty spec matches every
    // state, so the pressed, focused and activated entries must come before it.
    stateListDrawable.addState(pressed, new ColorDrawable(pressedColor));
    stateListDrawable.addState(focused, new ColorDrawable(pressedColor));
    stateListDrawable.addState(activated, new ColorDrawable(pressedColor));
    stateListDrawable.addState(empty, new ColorDrawable(color));
    stateListDrawable.addState(StateSet.WILD_CARD, new ColorDrawable(color));
    return stateListDrawable;
  }

  public static boolean isDarkColor(int color)
  {
    // The weights give perceived brightness, so white gives a darkness of 0 and black gives 1.
    // Transparent (0) has zero RGB, scores 1, and would count as dark without the check below.
    double darkness = 1-(0.299*Color.red(color) + 0.587*Color.green(color) + 0.114*Color.blue(color))/255;

    if (darkness < 0.5) {
      return false;    // It's a light color
    }

    if (color == Color.TRANSPARENT) {
      return false;
    }

    return true;                  // It's a dark color
  }
}
