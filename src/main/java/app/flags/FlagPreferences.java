package app.flags;

import android.content.Context;
import android.content.SharedPreferences;

public final class FlagPreferences {

  /**
   * Holds reference to the instance of the preferences once opened.
   */
  public static SharedPreferences preferences;

  /**
   * Returns the instance of google_sdk_flags from shared preferences.
   *
   * @param context the application context to be used to request this.
   * @return the object of all the preferences.
   */
  public static SharedPreferences getPreferences(final Context context) throws Exception {
    // Locking on the class makes the open happen once across threads. If run throws, preferences
    // stays null and the next call tries again.
    synchronized (SharedPreferences.class) {
      if (preferences == null) {
        preferences = (SharedPreferences) com.google.android.gms.internal.flags.zze.zza(new PreferencesCallable(context));
      }
      return preferences;
    }
  }
}
