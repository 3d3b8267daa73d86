/*
 * Lowercases strings in the fixed English locale, so the result does not depend on the default
 * locale. Null becomes an empty string, and trimming is optional.
 */
package app.strings;

import java.util.Locale;

public final class StringUtils {
    public static String toLower(String in) {
        return in != null ? in.toLowerCase(Locale.ENGLISH) : "";
    }

    public static String toLowerTrimmed(String in) {
        return toLower(in).trim();
    }

    public static String normalize(String in, boolean trim) {
        return trim ? toLowerTrimmed(in) : toLower(in);
    }
}
