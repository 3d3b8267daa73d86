/*
 * Reads one integer flag by handing an IntegerPrefCallable to zze.zza and casting the result; any
 * exception falls back to the given default.
 */
package app.flags;

import android.content.SharedPreferences;
import android.util.Log;

public final class IntegerFlag extends FlagReader<Integer> {
  public static Integer read(SharedPreferences preferences, String key, Integer defaultValue) {
    try {
      return (Integer) com.google.android.gms.internal.flags.zze.zza(new IntegerPrefCallable(preferences, key, defaultValue));
    } catch (Exception e) {
      // String.valueOf turns a null exception message into the text null.
      String message = String.valueOf(e.getMessage());
      Log.w("FlagDataUtils", "Flag value not available, returning default: ".concat(message));
      return defaultValue;
    }
  }
}
