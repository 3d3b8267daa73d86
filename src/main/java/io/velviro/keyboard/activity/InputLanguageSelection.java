/*
 * Fixed list of language codes. Arrays.asList makes it fixed-size, so add and remove throw.
 */
package io.velviro.keyboard.activity;

import java.util.Arrays;
import java.util.Collection;

/**
 * Languages the keyboards have a layout for: English and the alternate layouts of keyboard2.
 */
public final class InputLanguageSelection {

    public static final Collection<String> supportedLanguages =
            Arrays.asList("en", "ar", "el", "he", "ru", "sr", "uk");
}
