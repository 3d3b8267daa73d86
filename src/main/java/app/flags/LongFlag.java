/*
 * Reads one long flag by handing a LongPrefCallable to zze.zza and casting the result; any
 * exception falls back to the given default.
 */
package app.flags;

import android.content.SharedPreferences;
import android.util.Log;

public final class LongFlag extends FlagReader<Long> {
  public static Long read(SharedPreferences preferences, String key, Long defaultValue) {
    try {
      return (Long) com.google.android.gms.internal.flags.zze.zza(new LongPrefCallable(preferences, key, defaultValue));
    } catch (Exception e) {
      // String.valueOf turns a null exception message into the text null.
      String message = String.valueOf(e.getMessage());
      Log.w("FlagDataUtils", "Flag value not available, returning default: ".concat(message));
      return defaultValue;
    }
  }
}
