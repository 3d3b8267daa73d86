/*
 * Holds named int ids for string resources, each one a public static final literal, with no
 * methods, state or lookup around them. Because these are compile-time constants, the compiler
 * copies each value into every class that reads it, so a changed value only reaches those classes
 * after they are recompiled. None of the numbers is read from the generated resource table, so
 * each has to be kept equal to the id the build gives that string. The listing mostly rises by
 * value, with three exceptions noted below.
 */
package app.res;

/** Resource ids of the app's string resources. */
public final class StringRes
{
    /**
     * This is the lowest value in the class, and every value here is distinct. If two names shared
     * an id, code comparing ids could not tell them apart, and a switch using both as case labels
     * would not compile.
     */
    public static final int ZEBRA_NOT_FOUND = 0x7f110000;

    /**
     * These 27 constants run without gaps from 0x7f110001 to 0x7f11001b, one step per line, so
     * inside this run each id is the previous one plus one.
     */
    public static final int abc_action_bar_home_description = 0x7f110001;

    public static final int abc_action_bar_up_description = 0x7f110002;

    public static final int abc_action_menu_overflow_description = 0x7f110003;

    public static final int abc_action_mode_done = 0x7f110004;

    public static final int abc_activity_chooser_view_see_all = 0x7f110005;

    public static final int abc_activitychooserview_choose_application = 0x7f110006;

    public static final int abc_capital_off = 0x7f110007;

    public static final int abc_capital_on = 0x7f110008;

    public static final int abc_menu_alt_shortcut_label = 0x7f110009;

    public static final int abc_menu_ctrl_shortcut_label = 0x7f11000a;

    public static final int abc_menu_delete_shortcut_label = 0x7f11000b;

    public static final int abc_menu_enter_shortcut_label = 0x7f11000c;

    public static final int abc_menu_function_shortcut_label = 0x7f11000d;

    public static final int abc_menu_meta_shortcut_label = 0x7f11000e;

    public static final int abc_menu_shift_shortcut_label = 0x7f11000f;

    public static final int abc_menu_space_shortcut_label = 0x7f110010;

    public static final int abc_menu_sym_shortcut_label = 0x7f110011;

    public static final int abc_prepend_shortcut_label = 0x7f110012;

    public static final int abc_search_hint = 0x7f110013;

    public static final int abc_searchview_description_clear = 0x7f110014;

    public static final int abc_searchview_description_query = 0x7f110015;

    public static final int abc_searchview_description_search = 0x7f110016;

    public static final int abc_searchview_description_submit = 0x7f110017;

    public static final int abc_searchview_description_voice = 0x7f110018;

    public static final int abc_shareactionprovider_share_with = 0x7f110019;

    public static final int abc_shareactionprovider_share_with_application = 0x7f11001a;

    public static final int abc_toolbar_collapse_description = 0x7f11001b;

    /**
     * The run breaks here: the value jumps from 0x7f11001b to 0x7f110044, a gap of 41. Ids cannot
     * be worked out from a neighbour across such gaps, so each one must be copied exactly as
     * written.
     */
    public static final int androidx_startup = 0x7f110044;

    public static final int app_name = 0x7f11004b;

    public static final int appbar_scrolling_view_behavior = 0x7f11004c;

    /**
     * The five biometric constants take consecutive values from 0x7f11005e to 0x7f110062.
     */
    public static final int biometric_authenticate_ok = 0x7f11005e;

    public static final int biometric_error = 0x7f11005f;

    public static final int biometric_register_ok = 0x7f110060;

    public static final int biometric_unregister_ok = 0x7f110061;

    public static final int biometric_validate_ok = 0x7f110062;

    public static final int bottom_sheet_behavior = 0x7f110065;

    public static final int bottomsheet_action_expand_halfway = 0x7f110066;

    /**
     * This is a literal rather than a reference to R.string, so if the build numbers its strings
     * differently, this value stays at 0x7f110069 until it is edited here.
     */
    public static final int cancel_upload = 0x7f110069;

    public static final int character_counter_content_description = 0x7f110070;

    public static final int character_counter_overflowed_content_description = 0x7f110071;

    public static final int character_counter_pattern = 0x7f110072;

    public static final int chip_text = 0x7f110073;

    public static final int clear_text_end_icon_content_description = 0x7f110074;

    /**
     * These eighteen constants fill 0x7f110076 to 0x7f110087 with no value missing, but they are
     * not listed in value order. The updating entry comes before the update entries.
     */
    public static final int common_google_play_services_enable_button = 0x7f110076;

    public static final int common_google_play_services_enable_text = 0x7f110077;

    public static final int common_google_play_services_enable_title = 0x7f110078;

    public static final int common_google_play_services_install_button = 0x7f110079;

    public static final int common_google_play_services_install_text = 0x7f11007a;

    public static final int common_google_play_services_install_title = 0x7f11007b;

    public static final int common_google_play_services_notification_channel_name = 0x7f11007c;

    public static final int common_google_play_services_notification_ticker = 0x7f11007d;

    public static final int common_google_play_services_unknown_issue = 0x7f11007e;

    public static final int common_google_play_services_unsupported_text = 0x7f11007f;

    public static final int common_google_play_services_update_button = 0x7f110080;

    /**
     * This is listed ahead of update_text and update_title even though its value, 0x7f110083, is
     * larger than theirs (0x7f110081 and 0x7f110082). Source order has no effect on the values, so
     * reordering these lines changes nothing for callers.
     */
    public static final int common_google_play_services_updating_text = 0x7f110083;

    public static final int common_google_play_services_update_text = 0x7f110081;

    public static final int common_google_play_services_update_title = 0x7f110082;

    public static final int common_google_play_services_wear_update_text = 0x7f110084;

    public static final int common_open_on_phone = 0x7f110085;

    public static final int common_signin_button_text = 0x7f110086;

    public static final int common_signin_button_text_long = 0x7f110087;

    public static final int copy = 0x7f11008b;

    public static final int error_icon_content_description = 0x7f1100ba;

    public static final int expand_button_title = 0x7f1100bb;

    public static final int exposed_dropdown_menu_content_description = 0x7f1100bc;

    public static final int fab_transformation_scrim_behavior = 0x7f1100bd;

    public static final int fab_transformation_sheet_behavior = 0x7f1100be;

    public static final int faqURL = 0x7f1100c0;

    /**
     * Fourteen consecutive values, 0x7f1100c2 through 0x7f1100cf. No constant in this class holds
     * 0x7f1100c1, which lies between faqURL and this run.
     */
    public static final int fetch_notification_default_channel_id = 0x7f1100c2;

    public static final int fetch_notification_default_channel_name = 0x7f1100c3;

    public static final int fetch_notification_download_cancel = 0x7f1100c4;

    public static final int fetch_notification_download_complete = 0x7f1100c5;

    public static final int fetch_notification_download_downloading = 0x7f1100c6;

    public static final int fetch_notification_download_eta_hrs = 0x7f1100c7;

    public static final int fetch_notification_download_eta_min = 0x7f1100c8;

    public static final int fetch_notification_download_eta_sec = 0x7f1100c9;

    public static final int fetch_notification_download_failed = 0x7f1100ca;

    public static final int fetch_notification_download_pause = 0x7f1100cb;

    public static final int fetch_notification_download_paused = 0x7f1100cc;

    public static final int fetch_notification_download_resume = 0x7f1100cd;

    public static final int fetch_notification_download_retry = 0x7f1100ce;

    public static final int fetch_notification_download_starting = 0x7f1100cf;

    public static final int help_download = 0x7f1100ec;

    public static final int hide_bottom_view_on_scroll_behavior = 0x7f1100ed;

    public static final int icon_content_description = 0x7f1100fd;

    public static final int internal_initialization = 0x7f110107;

    public static final int item_view_role_description = 0x7f110114;

    /**
     * Four consecutive values, 0x7f110115 to 0x7f110118, directly after item_view_role_description
     * at 0x7f110114.
     */
    public static final int joda_time_android_date_time = 0x7f110115;

    public static final int joda_time_android_preposition_for_date = 0x7f110116;

    public static final int joda_time_android_preposition_for_time = 0x7f110117;

    public static final int joda_time_android_relative_time = 0x7f110118;

    /**
     * The largest jump between neighbouring lines in the class falls here, from 0x7f110118 to
     * 0x7f1101bc, which is 164 apart.
     */
    public static final int keyboard_notification = 0x7f1101bc;

    public static final int local_storage_permission = 0x7f1101d3;

    /**
     * These twenty constants form one unbroken sequence from 0x7f1101d7 to 0x7f1101ea. A value
     * added inside that range would collide with an existing one.
     */
    public static final int material_clock_display_divider = 0x7f1101d7;

    public static final int material_clock_toggle_content_description = 0x7f1101d8;

    public static final int material_hour_selection = 0x7f1101d9;

    public static final int material_hour_suffix = 0x7f1101da;

    public static final int material_minute_selection = 0x7f1101db;

    public static final int material_minute_suffix = 0x7f1101dc;

    public static final int material_motion_easing_accelerated = 0x7f1101dd;

    public static final int material_motion_easing_decelerated = 0x7f1101de;

    public static final int material_motion_easing_emphasized = 0x7f1101df;

    public static final int material_motion_easing_linear = 0x7f1101e0;

    public static final int material_motion_easing_standard = 0x7f1101e1;

    public static final int material_slider_range_end = 0x7f1101e2;

    public static final int material_slider_range_start = 0x7f1101e3;

    public static final int material_timepicker_am = 0x7f1101e4;

    public static final int material_timepicker_clock_mode_description = 0x7f1101e5;

    public static final int material_timepicker_hour = 0x7f1101e6;

    public static final int material_timepicker_minute = 0x7f1101e7;

    public static final int material_timepicker_pm = 0x7f1101e8;

    public static final int material_timepicker_select_time = 0x7f1101e9;

    public static final int material_timepicker_text_input_mode_description = 0x7f1101ea;

    /**
     * The mtrl constants run from 0x7f1101f1 to 0x7f110213 without gaps, 35 values in all, and
     * network_unavailable continues the run at 0x7f110214.
     */
    public static final int mtrl_badge_numberless_content_description = 0x7f1101f1;

    public static final int mtrl_chip_close_icon_content_description = 0x7f1101f2;

    public static final int mtrl_exceed_max_badge_number_content_description = 0x7f1101f3;

    public static final int mtrl_exceed_max_badge_number_suffix = 0x7f1101f4;

    public static final int mtrl_picker_a11y_next_month = 0x7f1101f5;

    public static final int mtrl_picker_a11y_prev_month = 0x7f1101f6;

    public static final int mtrl_picker_announce_current_selection = 0x7f1101f7;

    public static final int mtrl_picker_cancel = 0x7f1101f8;

    public static final int mtrl_picker_confirm = 0x7f1101f9;

    public static final int mtrl_picker_date_header_selected = 0x7f1101fa;

    public static final int mtrl_picker_date_header_title = 0x7f1101fb;

    public static final int mtrl_picker_date_header_unselected = 0x7f1101fc;

    public static final int mtrl_picker_day_of_week_column_header = 0x7f1101fd;

    public static final int mtrl_picker_invalid_format = 0x7f1101fe;

    public static final int mtrl_picker_invalid_format_example = 0x7f1101ff;

    public static final int mtrl_picker_invalid_format_use = 0x7f110200;

    public static final int mtrl_picker_invalid_range = 0x7f110201;

    public static final int mtrl_picker_navigate_to_year_description = 0x7f110202;

    public static final int mtrl_picker_out_of_range = 0x7f110203;

    public static final int mtrl_picker_range_header_only_end_selected = 0x7f110204;

    public static final int mtrl_picker_range_header_only_start_selected = 0x7f110205;

    public static final int mtrl_picker_range_header_selected = 0x7f110206;

    public static final int mtrl_picker_range_header_title = 0x7f110207;

    public static final int mtrl_picker_range_header_unselected = 0x7f110208;

    public static final int mtrl_picker_save = 0x7f110209;

    public static final int mtrl_picker_text_input_date_hint = 0x7f11020a;

    public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f11020b;

    public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f11020c;

    public static final int mtrl_picker_text_input_day_abbr = 0x7f11020d;

    public static final int mtrl_picker_text_input_month_abbr = 0x7f11020e;

    public static final int mtrl_picker_text_input_year_abbr = 0x7f11020f;

    public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f110210;

    public static final int mtrl_picker_toggle_to_day_selection = 0x7f110211;

    public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f110212;

    public static final int mtrl_picker_toggle_to_year_selection = 0x7f110213;

    public static final int network_unavailable = 0x7f110214;

    /**
     * From here to the end of the class the values are sparse, for example 0x7f110218 after
     * 0x7f110214, so a free-looking number between two neighbours cannot be taken as unused by the
     * build.
     */
    public static final int no_file = 0x7f110218;

    public static final int no_intent_document = 0x7f110219;

    public static final int no_pdf_viewer = 0x7f11021a;

    public static final int no_print_data = 0x7f11021c;

    public static final int not_set = 0x7f11021e;

    public static final int password_toggle_content_description = 0x7f11022a;

    public static final int path_password_eye = 0x7f11022c;

    public static final int path_password_eye_mask_strike_through = 0x7f11022d;

    public static final int path_password_eye_mask_visible = 0x7f11022e;

    public static final int path_password_strike_through = 0x7f11022f;

    /**
     * This value, 0x7f1102be, is 143 above the previous line's 0x7f11022f. That is the
     * second-largest forward jump in the listing.
     */
    public static final int preference_copied = 0x7f1102be;

    public static final int print_error = 0x7f1102c0;

    public static final int print_mode_unsupported = 0x7f1102c1;

    public static final int printer_not_found = 0x7f1102c7;

    public static final int report_downloaded = 0x7f1102d2;

    public static final int report_print = 0x7f1102d3;

    public static final int root_name = 0x7f1102d5;

    public static final int root_summary = 0x7f1102d6;

    public static final int select_keyboard = 0x7f1102de;

    /**
     * This line and the next are out of value order: 0x7f1102e8 comes before 0x7f1102d8. When
     * looking for the constant that matches or precedes a given id, scan the whole list rather
     * than stopping at the first larger value.
     */
    public static final int show_keyboard = 0x7f1102e8;

    public static final int search_menu_title = 0x7f1102d8;

    public static final int status_bar_notification_info_overflow = 0x7f1102ec;

    public static final int summary_collapsed_preference_list = 0x7f1102f1;

    public static final int tap_to_open_keyboard = 0x7f1102fa;

    public static final int tap_to_select_keyboard = 0x7f1102fb;

    /**
     * This value, 0x7f110326, sits 43 above tap_to_select_keyboard's 0x7f1102fb. It is separate
     * from the five upload strings that follow.
     */
    public static final int update = 0x7f110326;

    /**
     * The five upload strings from upload_cancelled to uploading take consecutive values from
     * 0x7f110329 to 0x7f11032d. The related cancel_upload sits far lower, at 0x7f110069.
     */
    public static final int upload_cancelled = 0x7f110329;

    public static final int upload_error = 0x7f11032a;

    public static final int upload_success = 0x7f11032b;

    public static final int upload_title = 0x7f11032c;

    public static final int uploading = 0x7f11032d;

    /**
     * This constant and the next are consecutive, 0x7f110352 and 0x7f110353, while youtubeTutorial
     * after them skips 0x7f110354.
     */
    public static final int youAreNotUpdatedMessage = 0x7f110352;

    public static final int youAreNotUpdatedTitle = 0x7f110353;

    /**
     * At 0x7f110355 this is the largest value in the class, yet the two constants listed after it
     * hold smaller ones.
     */
    public static final int youtubeTutorial = 0x7f110355;

    /**
     * This pair, 0x7f110344 and 0x7f110345, closes the class below the value of the line before
     * it. A constant appended at the end therefore needs no value larger than those above it; only
     * uniqueness and a match with the build's id matter.
     */
    public static final int v7_preference_off = 0x7f110344;

    public static final int v7_preference_on = 0x7f110345;
}
