/*
 * Groups the preference-screen ids (pref_*) and the standalone badge ids as int literals. Nothing
 * ties these numbers to R, so a change to the generated resource table leaves them as they are.
 * Each one must still equal the id the build assigns to the resource of the same name.
 */
package app.resources;

/**
 * Fixed int ids for xml resources, kept as plain numbers with nothing tying them to a resource by
 * name.
 */
public final class XmlIds {
    
    public static final int pref_actions = 2132017185;
    public static final int pref_security = 2132017194;
    public static final int pref_keyboard = 2132017190;
    public static final int pref_printing = 2132017193;
    public static final int pref_graphics = 2132017189;
    public static final int pref_backup = 2132017186;
    public static final int pref_main = 2132017191;
    public static final int pref_barcode = 2132017187;
    public static final int pref_plugin = 2132017192;
    public static final int pref_general = 2132017188;

    public static final int standalone_badge = 2132017198;
    public static final int standalone_badge_gravity_bottom_end = 2132017199;
    public static final int standalone_badge_gravity_bottom_start = 2132017200;
    public static final int standalone_badge_gravity_top_start = 2132017201;
    public static final int standalone_badge_offset = 2132017202;
  }
