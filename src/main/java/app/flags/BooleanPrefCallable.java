package app.flags;

import android.content.SharedPreferences;

import java.util.concurrent.Callable;

/**
 * Callable that reads one boolean flag, so the read can go through zze.zza. All three
 * fields are fixed at construction.
 */
public final class BooleanPrefCallable implements Callable {
  /** Holds reference to the shared preferences that were opened. */
  public final SharedPreferences preferences;

  /** Holds reference to the key whose value will be returned by this call. */
  public final String key;

  /** Holds reference to the default value to be returned if not set. */
  public final Boolean defaultValue;

  /**
   * Creates a callable object for retrieving the value of a flag from shared preferences.
   *
   * @param preferences the shared preferences that were opened.
   * @param key         the key whose value will be returned by this call.
   * @param defaultValue the default value to return if not set.
   */
  public BooleanPrefCallable(SharedPreferences preferences, String key, Boolean defaultValue) {

    this.preferences = preferences;
    this.key = key;
    this.defaultValue = defaultValue;
  }

  /**
   * Returns the value of the flag once attained.
   *
   * @return the value of the key from the shared preferences, or default.
   */
  @Override
  public final Object call() {
    // Returns defaultValue when the key is absent. If the key holds a non-boolean value,
    // getBoolean throws ClassCastException.
    return this.preferences.getBoolean(key, defaultValue);
  }
}
