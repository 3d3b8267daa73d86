/*
 * Holds a fixed set of int constants, one per named resource, for code that needs an integer
 * resource identifier. The class keeps no state and has no behaviour, and because each field is a
 * static final primitive with a constant value, javac copies the value into every place that reads
 * it.
 */
package app.fetch.notification;

/**
 * Final, so it cannot be subclassed; it has no instance fields, only the constants below.
 */
public final class NotificationResources {
	/**
	 * The values here run consecutively up to fetch_notification_retry, and the next group
	 * restarts at a separate value.
	 */
	public static final int fetch_notification_cancel = 2131230883;
	public static final int fetch_notification_pause = 2131230884;
	public static final int fetch_notification_resume = 2131230885;
	public static final int fetch_notification_retry = 2131230886;
	public static final int notification_action_background = 2131231028;
	public static final int notification_bg = 2131231029;
	public static final int notification_bg_low = 2131231030;
	public static final int notification_bg_low_normal = 2131231031;
	public static final int notification_bg_low_pressed = 2131231032;
	public static final int notification_bg_normal = 2131231033;
	public static final int notification_bg_normal_pressed = 2131231034;
	public static final int notification_icon_background = 2131231035;
	public static final int notification_template_icon_bg = 2131231036;
	public static final int notification_template_icon_low_bg = 2131231037;
	public static final int notification_tile_bg = 2131231038;
	public static final int notify_panel_notification_icon_bg = 2131231039;
}
