/*
 * Holds the key codes the virtual keyboard uses for its own function keys, and converts a typed
 * character code into an Android KeyEvent key code. The enum declares no constants and serves only
 * as a namespace for static members. getHardKeyCode is its only logic: it maps lowercase letters
 * and digits to hardware codes and passes every other value through unchanged.
 */
package io.velviro.keyboard2;

import android.view.KeyEvent;

/**
 * Key codes used by the virtual keyboard
 */
public enum KeyCode {
    /**
     * The lone semicolon ends an empty constant list, so KeyCode can never be instantiated and
     * only its static members are used.
     */
    ;

    /**
     * Custom codes are negative so they cannot collide with a character code, which is zero or
     * positive; KEYCODE_SPACE below is the exception and equals the space character, 32.
     */
    public static final int KEYCODE_CTRL = -113;
    public static final int KEYCODE_ALT = -114;

    public static final int KEYCODE_STANDARD_SWITCH = -117;
    public static final int KEYCODE_SHIFT = -1;
    public static final int KEYCODE_MODE = -2;
    public static final int KEYCODE_NUMERIC = -3;
    public static final int KEYCODE_RESET = -13;
    public static final int KEYCODE_ENTER = -10;
    public static final int KEYCODE_ESCAPE = -27;
    public static final int KEYCODE_FKEY_F1 = -131;
    public static final int KEYCODE_FKEY_F2 = -132;
    public static final int KEYCODE_FKEY_F3 = -133;
    public static final int KEYCODE_FKEY_F4 = -134;
    public static final int KEYCODE_FKEY_F5 = -135;
    public static final int KEYCODE_FKEY_F6 = -136;
    public static final int KEYCODE_FKEY_F7 = -137;
    public static final int KEYCODE_FKEY_F8 = -138;
    public static final int KEYCODE_FKEY_F9 = -139;
    public static final int KEYCODE_FKEY_F10 = -140;
    public static final int KEYCODE_FKEY_F11 = -141;
    public static final int KEYCODE_FKEY_F12 = -142;
    public static final int KEYCODE_DPAD_U = -107;
    public static final int KEYCODE_DPAD_DO = -109;
    public static final int KEYCODE_DPAD_R = -111;
    public static final int KEYCODE_DPAD_L = -108;
    public static final int KEYCODE_PROG_RED = -183;
    public static final int KEYCODE_PROG_GREEN = -184;
    public static final int KEYCODE_PROG_YELLOW = -185;
    public static final int KEYCODE_PROG_BLUE = -186;
    public static final int KEYCODE_FIELD_EXIT = -160;
    public static final int KEYCODE_DELL_PROCESS = -121;
    public static final int KEYCODE_LANGUAGE_SWITCH = -204;

    public static final int KEYCODE_OPTIONS = -100;
    public static final int KEYCODE_LAYOUT_SWITCH = -101;
    public static final int KEYCODE_SPACE = ' ';

    /**
     * Translate lowercase character or digit to hardware key
     * @param c character key
     * @return original key code or hardware key code for character
     */
    public static int getHardKeyCode(final int c) {

        // Casting to char keeps only the low 16 bits, so a negative custom code such as -1 becomes
        // a non-letter and reaches the default branch, where the original int is returned.
        final char letter = ((char) c);

        // Only lowercase a to z match; an uppercase letter such as 'A' (65) falls to the default
        // and comes back as 65, not KEYCODE_A.
        switch (String.valueOf(letter)) {
            case "a":
                return KeyEvent.KEYCODE_A;
            case "b":
                return KeyEvent.KEYCODE_B;
            case "c":
                return KeyEvent.KEYCODE_C;
            case "d":
                return KeyEvent.KEYCODE_D;
            case "e":
                return KeyEvent.KEYCODE_E;
            case "f":
                return KeyEvent.KEYCODE_F;
            case "g":
                return KeyEvent.KEYCODE_G;
            case "h":
                return KeyEvent.KEYCODE_H;
            case "i":
                return KeyEvent.KEYCODE_I;
            case "j":
                return KeyEvent.KEYCODE_J;
            case "k":
                return KeyEvent.KEYCODE_K;
            case "l":
                return KeyEvent.KEYCODE_L;
            case "m":
                return KeyEvent.KEYCODE_M;
            case "n":
                return KeyEvent.KEYCODE_N;
            case "o":
                return KeyEvent.KEYCODE_O;
            case "p":
                return KeyEvent.KEYCODE_P;
            case "q":
                return KeyEvent.KEYCODE_Q;
            case "r":
                return KeyEvent.KEYCODE_R;
            case "s":
                return KeyEvent.KEYCODE_S;
            case "t":
                return KeyEvent.KEYCODE_T;
            case "u":
                return KeyEvent.KEYCODE_U;
            case "v":
                return KeyEvent.KEYCODE_V;
            case "w":
                return KeyEvent.KEYCODE_W;
            case "x":
                return KeyEvent.KEYCODE_X;
            case "y":
                return KeyEvent.KEYCODE_Y;
            case "z":
                return KeyEvent.KEYCODE_Z;
            default:
                // Digits rely on KEYCODE_0 through KEYCODE_9 being consecutive: '7' is 55, 55
                // minus '0' (48) is 7, so the result is KEYCODE_0 + 7, which is KEYCODE_7.
                return (c >= '0' && c <= '9') ? KeyEvent.KEYCODE_0 + c - '0' : c;
        }
    }
}
