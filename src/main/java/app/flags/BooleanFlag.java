/*
 * Reads one boolean flag by handing a BooleanPrefCallable to zze.zza and casting the result; any
 * exception falls back to the given default.
 */
package app.flags;

import android.content.SharedPreferences;
import android.util.Log;

public final class BooleanFlag extends FlagReader<Boolean> {
  public static Boolean read(SharedPreferences preferences, String key, Boolean defaultValue) {
    try {
      return (Boolean) com.google.android.gms.internal.flags.zze.zza(new BooleanPrefCallable(preferences, key, defaultValue));
    } catch (Exception e) {
      // String.valueOf turns a null exception message into the text null.
      String message = String.valueOf(e.getMessage());
      Log.w("FlagDataUtils", "Flag value not available, returning default: ".concat(message));
      return defaultValue;
    }
  }
}
