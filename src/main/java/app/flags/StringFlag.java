/*
 * Reads one string flag by handing a StringPrefCallable to zze.zza and casting the result; any
 * exception falls back to the given default.
 */
package app.flags;

import android.content.SharedPreferences;
import android.util.Log;

public final class StringFlag extends FlagReader<String> {
  public static String read(SharedPreferences preferences, String key, String defaultValue) {
    try {
      return (String) com.google.android.gms.internal.flags.zze.zza(new StringPrefCallable(preferences, key, defaultValue));
    } catch (Exception e) {
      // String.valueOf turns a null exception message into the text null.
      String message = String.valueOf(e.getMessage());
      Log.w("FlagDataUtils", "Flag value not available, returning default: ".concat(message));
      return defaultValue;
    }
  }
}
