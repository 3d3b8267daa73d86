/*
 * Keeps one static Session for the whole process, whose locale stays null until something sets it.
 */
package io.velviro.keyboard.activity;

import android.inputmethodservice.InputMethodService;

import java.util.Locale;

/**
 * The legacy keyboard's input method (not in the tree): only what its remaining helpers use.
 */
public class LatinIME extends InputMethodService {

    /** Settings of the keyboard session; InputLanguageSwitcher sets the input locale. */
    public static final Session session = new Session();

    /**
     * Plain mutable holder; every reader of LatinIME.session sees the same locale.
     */
    public static class Session {
        public Locale locale;
    }
}
