/*
 * Holds compile-time int constants identifying XML resources in one final class; callers read the
 * static fields directly, since there is no state or method here.
 */
package ime.resources;

/**
 * Integer IDs for XML resources.
 */
public final class MiscResources {
    /**
     * Values rise by exactly one within each run of entries, so each constant is unique.
     */
    public static final int kbd_full = 2132017170;
    public static final int kbd_full_fn = 2132017171;
    public static final int kbd_popup_narrow_template = 2132017172;
    public static final int kbd_popup_template = 2132017173;
    public static final int kbd_qwerty = 2132017174;
    public static final int kbd_symbols = 2132017175;
    public static final int kbd_symbols_shift = 2132017176;
    public static final int language_prefs = 2132017177;
    public static final int method = 2132017178;
    /**
     * The sequence skips one value before this entry, so the IDs are not consecutive across the
     * whole class.
     */
    public static final int popup_at = 2132017180;
    public static final int popup_comma = 2132017181;
    public static final int popup_punctuation = 2132017182;
    public static final int popup_slash = 2132017183;
    public static final int popup_tab = 2132017184;
    /**
     * A larger gap precedes this group of preference IDs.
     */
    public static final int prefs = 2132017195;
    public static final int prefs_feedback = 2132017196;
    public static final int prefs_view = 2132017197;
    public static final int standalone_badge = 2132017198;
    public static final int standalone_badge_gravity_bottom_end = 2132017199;
    public static final int standalone_badge_gravity_bottom_start = 2132017200;
    public static final int standalone_badge_gravity_top_start = 2132017201;
    public static final int standalone_badge_offset = 2132017202;
}
