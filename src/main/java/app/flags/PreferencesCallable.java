/*
 * Opens the private google_sdk_flags preferences file when called; FlagPreferences passes one to
 * zze.zza and caches what it returns.
 */
package app.flags;

import android.content.Context;

import java.util.concurrent.Callable;

public final class PreferencesCallable implements Callable {

  public final Context context;

  public PreferencesCallable(Context context) {
    this.context = context;
  }

  @Override
  public final Object call() {
    return context.getSharedPreferences(
        "google_sdk_flags",
        Context.MODE_PRIVATE);
  }
}
