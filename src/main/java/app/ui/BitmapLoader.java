/*
 * Decodes an image resource into a Bitmap through the context's Resources; BitmapFactory returns
 * null if the data can't be decoded.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapLoader {
  public static Bitmap loadBitmap(Context context, int resourceId) {
    Resources res = context.getResources();
    return BitmapFactory.decodeResource(res, resourceId);
  }
}
