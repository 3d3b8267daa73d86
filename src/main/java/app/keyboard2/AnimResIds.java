/*
 * Holds integer resource identifiers as static final constants, so other classes can refer to them
 * without a generated resource class. KeyboardHandler reads keyboard_normal and keyboard_number:
 * it picks one of them from the number-row preference and compares against keyboard_number to
 * decide the row count of its layouts.
 */
package app.keyboard2;

public final class AnimResIds {
    public static final int abc_config_activityDefaultDur = 2131361793;

    public static final int abc_config_activityShortDur = 2131361794;

    public static final int app_bar_elevation_anim_duration = 2131361795;

    public static final int bottom_sheet_slide_duration = 2131361796;

    public static final int cancel_button_image_alpha = 2131361797;

    public static final int config_tooltipAnimTime = 2131361808;

    public static final int design_snackbar_text_max_lines = 2131361811;

    public static final int design_tab_indicator_anim_duration_ms = 2131361812;

    public static final int hide_password_duration = 2131361814;

    /**
     * Layout resource passed to KeyboardLayout when the number-row preference is off, giving 4
     * rows.
     */
    public static final int keyboard_normal = 2131361863;

    /**
     * Chosen when the number-row preference is on; qwerty and language layouts then get 5 rows
     * instead of 4, and refreshPreferences spots a toggle by testing whether qwerty has 5 rows.
     * Being static final ints, these values are inlined into callers at compile time.
     */
    public static final int keyboard_number = 2131361864;

    public static final int material_motion_duration_long_1 = 2131361865;

    public static final int material_motion_duration_long_2 = 2131361866;

    public static final int material_motion_duration_medium_1 = 2131361867;

    public static final int material_motion_duration_medium_2 = 2131361868;

    public static final int material_motion_duration_short_1 = 2131361869;

    public static final int material_motion_duration_short_2 = 2131361870;

    public static final int material_motion_path = 2131361871;

    public static final int mtrl_badge_max_character_count = 2131361872;

    public static final int mtrl_btn_anim_delay_ms = 2131361873;

    public static final int mtrl_btn_anim_duration_ms = 2131361874;

    public static final int mtrl_calendar_header_orientation = 2131361875;

    public static final int mtrl_calendar_selection_text_lines = 2131361876;

    public static final int mtrl_calendar_year_selector_span = 2131361877;

    public static final int mtrl_card_anim_delay_ms = 2131361878;

    public static final int mtrl_card_anim_duration_ms = 2131361879;

    public static final int mtrl_chip_anim_duration = 2131361880;

    public static final int mtrl_tab_indicator_anim_duration_ms = 2131361881;

    public static final int show_password_duration = 2131361882;

    public static final int status_bar_notification_info_maxnum = 2131361883;

}
