/*
 * Sets a view to GONE, taking no layout space, when the text is null or empty, and to VISIBLE
 * otherwise.
 */
package app.ui;

import android.text.TextUtils;
import android.view.View;

public final class ViewVisibility {
  public static void setVisibilityByText(View v, CharSequence text) {
    v.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
  }
}
