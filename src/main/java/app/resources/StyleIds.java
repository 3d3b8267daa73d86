package app.resources;

/**
 * Fixed int ids for style resources, kept as plain numbers with nothing tying them to a style by
 * name.
 */
public final class StyleIds {
    
    /**
     * The pref_ fields are blank finals set in the static block, so they are read at run time. The
     * standalone_badge values are compile-time constants copied into callers.
     */
    public static final int pref_actions;
    public static final int pref_security;
    public static final int pref_keyboard;
    public static final int pref_printing;
    public static final int pref_graphics;
    public static final int pref_backup;
    public static final int pref_main;
    public static final int pref_barcode;
    public static final int pref_plugin;
    public static final int pref_general;

    public static final int standalone_badge = 2132017198;
    public static final int standalone_badge_gravity_bottom_end = 2132017199;
    public static final int standalone_badge_gravity_bottom_start = 2132017200;
    public static final int standalone_badge_gravity_top_start = 2132017201;
    public static final int standalone_badge_offset = 2132017202;

    static {
        pref_actions = 2132017185;
        pref_security = 2132017194;
        pref_keyboard = 2132017190;
        pref_printing = 2132017193;
        pref_graphics = 2132017189;
        pref_backup = 2132017186;
        pref_main = 2132017191;
        pref_barcode = 2132017187;
        pref_plugin = 2132017192;
        pref_general = 2132017188;
    }
  }
