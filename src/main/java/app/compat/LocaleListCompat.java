/*
 * Wraps a locale list behind LocaleListImpl so callers use one type on every API level. forLocales
 * picks the platform LocaleList on API 24 and later, or LegacyLocaleList before that, and get,
 * size, equals, hashCode and toString all delegate to mImpl. parseLanguageTag turns a tag
 * separated by hyphens or underscores into a Locale.
 */
package app.compat;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

/**
 * @description：地区列表兼容类
 */
public final class LocaleListCompat {

    public LocaleListImpl mImpl;

    static {
        // Builds an empty list when the class loads; the result is discarded.
        forLocales();
    }

    public LocaleListCompat(LocaleListImpl impl) {
        mImpl = impl;
    }

    public static LocaleListCompat forLocales(Locale... locales) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return wrap(new LocaleList(locales));
        } else {
            return new LocaleListCompat(new LegacyLocaleList(locales));
        }
    }

    public static Locale parseLanguageTag(String languageTag) {
        // Hyphens are checked before underscores, so a mixed tag is split on hyphens only. With
        // limit -1 empty pieces are kept: "en-US-x" gives Locale("en","US","x") and "en-" gives
        // Locale("en",""). Any parts after the third are dropped.
        if (languageTag.contains("-")) {
            String[] args = languageTag.split("-", -1);
            if (args.length > 2) {
                return new Locale(args[0], args[1], args[2]);
            } else if (args.length > 1) {
                return new Locale(args[0], args[1]);
            } else if (args.length == 1) {
                return new Locale(args[0]);
            }
        } else if (languageTag.contains("_")) {
            String[] args = languageTag.split("_", -1);
            if (args.length > 2) {
                return new Locale(args[0], args[1], args[2]);
            } else if (args.length > 1) {
                return new Locale(args[0], args[1]);
            } else if (args.length == 1) {
                return new Locale(args[0]);
            }
        } else {
            // A tag with neither separator is taken as a language alone, so "fr" gives
            // Locale("fr").
            return new Locale(languageTag);
        }
        throw new IllegalArgumentException("Can not parse language tag: [" + languageTag + "]");
    }


    public static LocaleListCompat wrap(LocaleList locales) {
        return new LocaleListCompat(new PlatformLocaleList(locales));
    }

    public Locale get(int index) {
        return mImpl.get(index);
    }

    public int size() {
        return mImpl.size();
    }

    @Override
    public boolean equals(Object other) {
        // Only another LocaleListCompat can be equal; the comparison itself is left to the wrapped
        // implementations.
        if (!(other instanceof LocaleListCompat)) {
            return false;
        }
        return mImpl.equals(((LocaleListCompat) other).mImpl);
    }

    @Override
    public int hashCode() {
        return mImpl.hashCode();
    }

    @Override
    public String toString() {
        return mImpl.toString();
    }
}
