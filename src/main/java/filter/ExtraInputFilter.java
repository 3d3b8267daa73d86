/*
 * Android input filter that is applied to each edit of a text field.
 */
package filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps only the characters of system names, host names and addresses and user profiles:
 * letters, digits and . - _ : @ $ #.
 */
public class ExtraInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        final StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            final char c = source.charAt(i);
            if (Character.isLetterOrDigit(c) || ".-_:@$#".indexOf(c) >= 0) kept.append(c);
        }
        // Returning null accepts the edit unchanged. Otherwise the kept characters alone replace
        // it; e.g. typing "a b!" inserts "ab".
        return kept.length() == end - start ? null : kept;
    }
}
