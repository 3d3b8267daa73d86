/*
 * Builds a LocaleListCompat from a Configuration: the full locale list on API 24 and later,
 * otherwise a one-entry list holding the single legacy locale.
 */
package app.compat;

import android.content.res.Configuration;
import android.os.Build;

public final class ConfigurationCompat {
    public static LocaleListCompat fromConfiguration(Configuration config){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            return LocaleListCompat.wrap(config.getLocales());
        }
        return LocaleListCompat.forLocales(config.locale);
    }
}
