/*
 * Holds integer resource identifiers for keyboard layouts and preference screens as compile-time
 * constants. KeyboardHandler passes the kbd2_ layout ids to KeyboardLayout and compares them
 * through matchesLayout, and the preference fragments load kbd2_ime_preferences and
 * kbd2_ime_preferences_custom.
 */
package app.keyboard2;

public final class KeyboardResIds {

    final public static int kbd2_arrow_keys = 2132017153;

    final public static int kbd2_ime_preferences = 2132017154;

    final public static int kbd2_ime_preferences_custom = 2132017155;

    final public static int kbd2_numbers = 2132017157;

    final public static int kbd2_popup_template = 2132017158;

    final public static int kbd2_qwerty = 2132017159;

    final public static int kbd2_qwerty_ar = 2132017160;

    final public static int kbd2_qwerty_cy_ru = 2132017161;

    final public static int kbd2_qwerty_cy_sr = 2132017162;

    final public static int kbd2_qwerty_cy_uk = 2132017163;

    final public static int kbd2_qwerty_gr = 2132017164;

    /**
     * The only language layout that gets an alternate keyboard, reached by shift in
     * KeyboardHandler.
     */
    final public static int kbd2_qwerty_he = 2132017165;

    /**
     * On this layout enter is always sent with META_SHIFT_ON.
     */
    final public static int kbd2_qwerty_he_alt = 2132017166;

    final public static int kbd2_symbols = 2132017167;

    final public static int kbd2_symbols_shift = 2132017168;

    final public static int kbd2_method = 2132017156;

    final public static int standalone_badge = 2132017198;

    final public static int standalone_badge_gravity_bottom_end = 2132017199;

    final public static int standalone_badge_gravity_bottom_start = 2132017200;

    final public static int standalone_badge_gravity_top_start = 2132017201;

    final public static int standalone_badge_offset = 2132017202;

}
