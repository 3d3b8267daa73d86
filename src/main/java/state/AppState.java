/*
 * Plain static fields, one copy per process, all starting false and changed only by direct
 * assignment from other classes.
 */
package state;

/**
 * Terminal screen state shared by TerminalActivity, its key handler and its view.
 */
public final class AppState {

    /** Split screen: the keyboard stays visible and the terminal is resized above it. */
    public static boolean splitScreen = false;

    /** Enter and Field Exit swapped (pref_enter_mode). */
    public static boolean altKeyLayout = false;

    public static boolean zoomDisabled = false;
}
