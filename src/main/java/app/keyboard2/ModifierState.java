/*
 * Keeps the ctrl, alt and fn latches in static fields, so every caller shares one state. Ctrl and
 * alt toggle and are cleared by most action keys in KeyboardHandler; fn is only set by latchFn and
 * stays until clearFnLatched runs.
 */
package app.keyboard2;

import android.view.KeyEvent;

/**
 * Tracks the latched modifier states and provides helper methods to
 * toggle, clear, and compute the combined modifier metastate.
 */
public class ModifierState {

    public static boolean ctrlLatched;
    public static boolean altLatched;
    public static boolean fnLatched;

    public static boolean isCtrlLatched() {
        return ctrlLatched;
    }

    public static boolean isAltLatched() {
        return altLatched;
    }

    public static boolean isFnLatched() {
        return fnLatched;
    }

    /**
     * Fn is left out: only ctrl or alt make KeyboardHandler send a key event instead of committing
     * text.
     */
    public static boolean isModifierActive() {
        return ctrlLatched || altLatched;
    }

    /**
     * Combines the latches into one meta state; e.g. ctrl and fn latched give META_CTRL_ON |
     * META_SHIFT_ON.
     */
    public static int getModifierFlags() {
        int flags = 0;
        // The fn latch maps to META_SHIFT_ON.
        if (isCtrlLatched()) flags |= KeyEvent.META_CTRL_ON;
        if (isAltLatched()) flags |= KeyEvent.META_ALT_ON;
        if (isFnLatched()) flags |= KeyEvent.META_SHIFT_ON;

        return flags;
    }

    public static void clearCtrlLatched() {
        ctrlLatched = false;
    }

    public static void clearAltLatched() {
        altLatched = false;
    }

    public static void clearFnLatched() {
        fnLatched = false;
    }

    public static void toggleCtrl() {
        ctrlLatched = !ctrlLatched;
    }

    public static void toggleAlt() {
        altLatched = !altLatched;
    }

    public static void latchFn() {
        fnLatched = true;
    }
}
