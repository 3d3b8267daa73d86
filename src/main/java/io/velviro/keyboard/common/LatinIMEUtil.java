/*
 * Gets the primary locale of a Configuration through ConfigurationCompat, so the same call works
 * across API levels.
 */
package io.velviro.keyboard.common;

import android.content.res.Configuration;

import androidx.core.os.ConfigurationCompat;

import java.util.Locale;

public final class LatinIMEUtil {

    /** The first locale of the configuration. */
    public static Locale getLocale(Configuration configuration) {
        return ConfigurationCompat.getLocales(configuration).get(0);
    }
}
