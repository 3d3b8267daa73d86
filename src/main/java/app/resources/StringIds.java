/*
 * Defines nearly three hundred named int constants in a final class with no methods, so callers
 * use it only by reading its fields by name. Each field is a public static final int set from a
 * literal, which makes it a compile-time constant. The compiler copies the value into every class
 * that reads it, so a changed value reaches a caller only when that caller is recompiled, and any
 * field can serve as a switch case label. Blank lines and shared name prefixes group the fields
 * loosely, but the file is not sorted by value, so finding the name for a given number means
 * searching the whole file.
 */
package app.resources;

/**
 * No constructor is declared, so the compiler supplies a public no-argument one; an instance would
 * hold no state, since every member is static.
 */
public final class StringIds {

  /**
   * The lead group of pref_ names runs from 2131821118 (pref_about) to 2131821253
   * (print_service_help_title_2) in no numeric order, so a new entry's position here says nothing
   * about its value.
   */
  public static final int pref_actions_title   = 2131821120;
  public static final int pref_security        = 2131821217;
  public static final int pref_keyboard_title  = 2131821181;
  public static final int pref_barcode_title   = 2131821129;
  public static final int pref_graphic_title    = 2131821161;
  public static final int pref_prtcache             = 2131821211;  
  public static final int pref_backup          = 2131821126;  
  public static final int pref_about           = 2131821118;
  public static final int pref_appid           = 2131821123;
  public static final int pref_print           = 2131821195;
  public static final int pref_print_summary   = 2131821198;
  /**
   * The two help title/message pairs are tied together only by their _1 and _2 suffixes: the
   * messages 2131821250 and 2131821251 sit just below the titles 2131821252 and 2131821253, so the
   * suffix, not the value order, matches each message to its title.
   */
  public static final int print_service_help_title_1   = 2131821252;
  public static final int print_service_help_msg_1     = 2131821250;
  public static final int print_service_help_title_2   = 2131821253;
  public static final int print_service_help_msg_2     = 2131821251;
  public static final int pref_hw_title                = 2131821166;
  public static final int pref_hw_summary              = 2131821165;
  /**
   * pref_default_url has no _title or _summary partner anywhere in the class.
   */
  public static final int pref_default_url             = 2131821153; 
  public static final int pref_autodiscover_title      = 2131821125;
  public static final int pref_autodiscover_summary    = 2131821124;
  
  /**
   * pref_ssl_priv stands alone here, while pref_ssl_cert (2131821219) and pref_ssl_cert_summary
   * (2131821220) are declared in the tail block, two and one below this value.
   */
  public static final int pref_ssl_priv                    = 2131821221;

  /**
   * In both pairs the summary value is one below its title, for example 2131821229 for
   * back_summary against 2131821230 for back_title.
   */
  public static final int pref_ui_back_title     = 2131821230;
  public static final int pref_ui_simple_title   = 2131821232;
  public static final int pref_ui_back_summary   = 2131821229;
  public static final int pref_ui_simple_summary =  2131821231;
  
  /**
   * Both names stand alone, with no _title or _summary partner.
   */
  public static final int pref_webcrypto        = 2131821244;
  public static final int pref_yubico                 = 2131821245;

  /**
   * The bare name takes the lower value, 2131821227, and the _summary name the next one,
   * 2131821228.
   */
  public static final int pref_themes                 = 2131821227;
  public static final int pref_themes_summary         = 2131821228;
  
  /**
   * Its _true partner is declared near the end of the class with the next value, 2131821301, so an
   * edit to one half of the pair has to be made apart from the other.
   */
  public static final int summary_enter_mode_modifiers_false = 2131821300;
  
  /**
   * The off value, 2131821380, is one below the on value, 2131821381.
   */
  public static final int v7_preference_on            = 2131821381;
  public static final int v7_preference_off           = 2131821380;
  /**
   * ok and cancel are paired by name only; their values, 2131821088 and 2131820648, lie far apart.
   */
  public static final int ok                                  = 2131821088;
  public static final int cancel                          = 2131820648;
  /**
   * These two use the perf_ prefix, so a search for pref_backup finds pref_backup and
   * pref_backup_summary but not this pair.
   */
  public static final int perf_backup_export   =  2131821105;
  public static final int perf_backup_import   =  2131821106;
  
  /**
   * The first fingerprint group spans 2131820756 to 2131820764, but its order is not numeric:
   * fingerprint_error_lockout (2131820761) comes after fingerprint_error_user_canceled
   * (2131820763).
   */
  public static final int finerprint_authorize                = 2131820756;  
  public static final int fingerprint_dialog_touch_sensor     = 2131820757;
  public static final int fingerprint_error_hw_not_available  = 2131820759;
  public static final int fingerprint_error_hw_not_present    = 2131820760;
  public static final int fingerprint_error_no_fingerprints   = 2131820762;
  public static final int fingerprint_error_user_canceled     = 2131820763;
  public static final int fingerprint_error_lockout           = 2131820761;
  public static final int fingerprint_no_permission           = 2131820769;
  public static final int fingerprint_enroll_error            = 2131820758;
  public static final int fingerprint_failed                  = 2131820764;

  /**
   * This group mixes fingerprint_ names valued 2131820765 to 2131820770 with pref_ locked titles
   * near 2131821154 and the credential and generic error names below.
   */
  public static final int fingerprint_not_recognized          = 2131820770;
  public static final int fingerprint_message                 = 2131820765;
  public static final int pref_fingerprint_title              = 2131821157;
  public static final int pref_fingerprint_locked_title       = 2131821154;
  public static final int pref_pin_locked_title               = 2131821186;
  public static final int pref_gesture_locked_title           = 2131821160;
  public static final int fingerprint_no_lock                 = 2131820768;
  public static final int fingerprint_no_enroll               = 2131820766;
  public static final int fingerprint_no_hw                   = 2131820767;
  public static final int pref_fingerprint_message            = 2131821155;
  public static final int pref_fingerprint_summary            = 2131821156;
  /**
   * The three generic_error_ constants hold consecutive values, 2131820771 to 2131820773, but are
   * not listed in value order.
   */
  public static final int confirm_device_credential_password  = 2131820681;
  public static final int generic_error_no_keyguard           = 2131820772;
  public static final int generic_error_no_device_credential  = 2131820771;
  public static final int generic_error_user_canceled         = 2131820773;
  
  /**
   * The eight pref_cat_ values cover every number from 2131821134 to 2131821141 once each, with no
   * gap or repeat, though they are listed out of order.
   */
  public static final int pref_cat_security = 2131821141;
  public static final int pref_cat_keyboard = 2131821138;
  public static final int pref_cat_barcode = 2131821135;
  public static final int pref_cat_print = 2131821140;
  public static final int pref_cat_backup = 2131821134;
  public static final int pref_cat_graphics = 2131821137;
  public static final int pref_cat_plugin = 2131821139;
  public static final int pref_cat_general = 2131821136;
  
  /**
   * Like most pairs in this file, the summary is one below the title: 2131821130 against
   * 2131821131.
   */
  public static final int pref_bdo_title                      = 2131821131;            
  public static final int pref_bdo_summary                    = 2131821130;          
  
  /**
   * The two keep_alive_msg_ values are consecutive, 2131820825 and 2131820826, and lie apart from
   * the pref_keep_alive_ pair declared below.
   */
  public static final int keep_alive_msg_info                 = 2131820825;
  public static final int keep_alive_msg_ok                   = 2131820826;
  
  public static final int pref_keep_alive_title               = 2131821168;     
  public static final int pref_keep_alive_summary             = 2131821167;   
  /**
   * pref_language_summary is one above the bare pref_language, while in the plugin pair below the
   * summary is one below the title.
   */
  public static final int pref_language                       = 2131821182;             
  public static final int pref_language_summary                = 2131821183;    
  public static final int pref_plugin_title                  = 2131821194;
  public static final int pref_plugin_summary                  = 2131821193;
  
  /**
   * pref_vibrator_ is a separate pair from the pref_terminal_vibrator_ constants further down.
   */
  public static final int pref_vibrator_title                 = 2131821234;
  public static final int pref_vibrator_summary               = 2131821233;
  
  /**
   * Each toggle gets three constants, with values rising from _summary_off to _summary_on to
   * _title: 2131821187, 2131821188 and 2131821189 here.
   */
  public static final int pref_plugin_autosubmit_title            = 2131821189;
  public static final int pref_plugin_autosubmit_summary_off        = 2131821187;
  public static final int pref_plugin_autosubmit_summary_on       = 2131821188;
  
  /**
   * The autotransfer triple keeps the same pattern with the next three values, 2131821190 to
   * 2131821192.
   */
  public static final int pref_plugin_autotransfer_title      = 2131821192;
  public static final int pref_plugin_autotransfer_summary_off   = 2131821190;
  public static final int pref_plugin_autotransfer_summary_on   = 2131821191;
  
  /**
   * In this block each summary is listed before its title and is one below it, for example
   * 2131821222 and 2131821223 for terminal sound.
   */
  public static final int pref_terminal_sound_summary         = 2131821222;
  public static final int pref_terminal_sound_title           = 2131821223;
  public static final int pref_terminal_vibrator_summary      = 2131821224;
  public static final int pref_terminal_vibrator_title        = 2131821225;
  /**
   * plugin_manager_sub_title has a lower value, 2131821115, than the pref_ constants around it.
   */
  public static final int plugin_manager_sub_title            = 2131821115;
  /**
   * pref_keyb_pref1_title and pref_keyb_finger_1, and likewise the _2 pair, are linked only by the
   * trailing digit, not by adjacent values.
   */
  public static final int pref_keyb_idx_title                 = 2131821172;
  public static final int pref_keyb_idx_summary               = 2131821171;
  public static final int pref_keyb_pref1_title               = 2131821173;
  public static final int pref_keyb_finger_1                  = 2131821169;
  public static final int pref_keyb_pref2_title               = 2131821174;
  public static final int pref_keyb_finger_2                  = 2131821170;  
  /**
   * This mtrl_ constant sits among the keyboard names by position only; its value, 2131821042,
   * falls among the mtrl_ values of the large block further down.
   */
  public static final int mtrl_chip_close_icon_content_description      = 2131821042;  
  /**
   * The system title and the two volume entries hold 2131821175 to 2131821177, with voldown one
   * below volup.
   */
  public static final int pref_keyb_sytem_title               = 2131821175;
  public static final int pref_keyb_volup                     = 2131821177;
  public static final int pref_keyb_voldown                   = 2131821176;
  
  public static final int pref_bidi_title                     = 2131821133;
  public static final int pref_bidi_summary                   = 2131821132;
  
  /**
   * The codepage group has three members, with values rising from message (2131821142) to summary
   * (2131821143) to title (2131821144).
   */
  public static final int pref_codepage_title                 = 2131821144;
  public static final int pref_codepage_summary               = 2131821143;
  public static final int pref_codepage_message               = 2131821142;
  
  // Print
  public static final int pref_printer_width_title                 = 2131821210;
  /**
   * Each printer setting has a title/summary pair whose summary is one below the title: width
   * 2131821209/2131821210, font 2131821203/2131821204, lpi 2131821205/2131821206, dpi
   * 2131821201/2131821202.
   */
  public static final int pref_printer_width_summary               = 2131821209;
  public static final int pref_printer_font_title                  = 2131821204;
  public static final int pref_printer_font_summary                = 2131821203;
  public static final int pref_printer_lpi_title                   = 2131821206;
  public static final int pref_printer_lpi_summary                 = 2131821205;
  public static final int pref_printer_dpi_title                   = 2131821202;
  public static final int pref_printer_dpi_summary                 = 2131821201;
  
  /**
   * Raster and compress follow the same rule: 2131821207/2131821208 and 2131821199/2131821200.
   */
  public static final int pref_printer_raster_title                = 2131821208;
  public static final int pref_printer_raster_summary              = 2131821207;
  public static final int pref_printer_compress_title              = 2131821200;
  public static final int pref_printer_compress_summary            = 2131821199;
  
  /**
   * Both config groups hold a title, a summary and a message, with values rising from message to
   * summary to title: 2131821148 to 2131821150 here, and 2131821145 to 2131821147 for confid.
   */
  public static final int pref_config_url_title                    = 2131821150;
  public static final int pref_config_url_summary                  = 2131821149;
  public static final int pref_config_url_message                  = 2131821148;
  
  public static final int pref_config_confid_title                    = 2131821147;
  public static final int pref_config_confid_summary                  = 2131821146;
  public static final int pref_config_confid_message                    = 2131821145;
  
  public static final int pref_hotspot_title                     = 2131821164;
  public static final int pref_hotspot_summary                     = 2131821163;
  
  
  /**
   * The six perf_screen_title_ values cover 2131821107 to 2131821112 with no gap, listed out of
   * order.
   */
  public static final int perf_screen_title_general      = 2131821109;
  public static final int perf_screen_title_actions      = 2131821107;
  public static final int perf_screen_title_barcode      = 2131821108;
  public static final int perf_screen_title_keyboard     = 2131821110;
  public static final int perf_screen_title_security     = 2131821112;
  public static final int perf_screen_title_plugin         = 2131821111;
  
  /**
   * Here the _summary value, 2131821185, is one above the bare name, 2131821184.
   */
  public static final int pref_permissions         = 2131821184;
  public static final int pref_permissions_summary = 2131821185;
  
  /**
   * Neither summary has an adjacent title: pref_graphic_title is declared in the lead group and
   * pref_general_title in the tail block.
   */
  public static final int pref_graphics_summary = 2131821162;
  public static final int pref_general_summary = 2131821158;
  
  /**
   * The large block from here mixes abc_, mtrl_, material_ and path_ names with plain ones such as
   * copy, not_set and chip_text, in no value order.
   */
  public static final int bottomsheet_action_expand_halfway                    = 2131820646;
  public static final int icon_content_description                    = 2131820797;
  public static final int mtrl_badge_numberless_content_description    = 2131821041;
  public static final int mtrl_exceed_max_badge_number_content_description = 2131821043;
  public static final int mtrl_exceed_max_badge_number_suffix              = 2131821044;
  public static final int appbar_scrolling_view_behavior                   = 2131820620;
  public static final int bottom_sheet_behavior                            = 2131820645;
  public static final int character_counter_overflowed_content_description = 2131820657;
  public static final int status_bar_notification_info_overflow            = 2131821292;
  /**
   * The twenty-seven abc_ constants are the one stretch listed in strict value order, one apart
   * each, from 2131820545 to 2131820571.
   */
  public static final int abc_action_bar_home_description                  = 2131820545;
  public static final int abc_action_bar_up_description                    = 2131820546;
  public static final int abc_action_menu_overflow_description             = 2131820547;
  public static final int abc_action_mode_done                             = 2131820548;
  public static final int abc_activity_chooser_view_see_all                = 2131820549;
  public static final int abc_activitychooserview_choose_application       = 2131820550;
  public static final int abc_capital_off                                  = 2131820551;
  public static final int abc_capital_on                                   = 2131820552;
  public static final int abc_menu_alt_shortcut_label                      = 2131820553;
  public static final int abc_menu_ctrl_shortcut_label                     = 2131820554;
  public static final int abc_menu_delete_shortcut_label                   = 2131820555;
  public static final int abc_menu_enter_shortcut_label                    = 2131820556;
  public static final int abc_menu_function_shortcut_label                 = 2131820557;
  public static final int abc_menu_meta_shortcut_label                     = 2131820558;
  public static final int abc_menu_shift_shortcut_label                    = 2131820559;
  public static final int abc_menu_space_shortcut_label                    = 2131820560;
  public static final int abc_menu_sym_shortcut_label                      = 2131820561;
  public static final int abc_prepend_shortcut_label                       = 2131820562;
  public static final int abc_search_hint                                  = 2131820563;
  public static final int abc_searchview_description_clear                 = 2131820564;
  public static final int abc_searchview_description_query                 = 2131820565;
  public static final int abc_searchview_description_search               = 2131820566;
  public static final int abc_searchview_description_submit               = 2131820567;
  public static final int abc_searchview_description_voice                 = 2131820568;
  public static final int abc_shareactionprovider_share_with               = 2131820569;
  public static final int abc_shareactionprovider_share_with_application  = 2131820570;
  public static final int abc_toolbar_collapse_description                 = 2131820571;
  public static final int search_menu_title                                = 2131821272;
  /**
   * The material_ values run from 2131821015 to 2131821034 but are scattered, for example
   * range_end 2131821026 before range_start 2131821027, and display_divider 2131821015 near the
   * end.
   */
  public static final int material_slider_range_end                        = 2131821026;
  public static final int material_slider_range_start                        = 2131821027;  
  public static final int material_hour_suffix                        = 2131821018;
  public static final int material_minute_suffix                        = 2131821020;
  public static final int copy                        = 2131820683;
  public static final int material_hour_selection                        = 2131821017;
  public static final int material_clock_toggle_content_description                        = 2131821016;
  public static final int material_minute_selection                        = 2131821019;
  public static final int material_motion_easing_accelerated                        = 2131821021;  
  public static final int material_motion_easing_decelerated                        = 2131821022;
  public static final int material_motion_easing_emphasized                        = 2131821023;
  public static final int material_motion_easing_linear                        = 2131821024;
  public static final int material_motion_easing_standard                        = 2131821025;
  public static final int material_timepicker_am                        = 2131821028; 
  public static final int material_timepicker_pm                        = 2131821032;
  public static final int material_timepicker_select_time                        = 2131821033;
  public static final int material_timepicker_text_input_mode_description                        = 2131821034;
  public static final int material_timepicker_clock_mode_description                        = 2131821029;
  public static final int material_clock_display_divider                        = 2131821015; 
  public static final int material_timepicker_hour                        = 2131821030;
  public static final int material_timepicker_minute                        = 2131821031;
  public static final int character_counter_pattern                        = 2131820658;
  public static final int fab_transformation_scrim_behavior                = 2131820733;
  public static final int fab_transformation_sheet_behavior                = 2131820734;
  public static final int error_icon_content_description                   = 2131820730;
  public static final int character_counter_content_description             = 2131820656;
  /**
   * Together the mtrl_picker_ constants cover every value from 2131821045 to 2131821075,
   * thirty-one in all, interleaved with unrelated names.
   */
  public static final int mtrl_picker_a11y_next_month                      = 2131821045;
  public static final int mtrl_picker_text_input_year_abbr                 = 2131821071;
  public static final int path_password_eye                                = 2131821100;
  public static final int mtrl_picker_a11y_prev_month                      = 2131821046;
  public static final int mtrl_picker_day_of_week_column_header            = 2131821053;
  public static final int mtrl_picker_text_input_month_abbr                = 2131821070;
  public static final int mtrl_picker_navigate_to_year_description         = 2131821058;
  public static final int mtrl_picker_toggle_to_year_selection             = 2131821075;
  public static final int mtrl_picker_toggle_to_day_selection              = 2131821073;
  /**
   * The four path_password_ values, 2131821100 to 2131821103, are spread over separate lines of
   * this block.
   */
  public static final int path_password_eye_mask_visible                   = 2131821102;
  public static final int path_password_eye_mask_strike_through            = 2131821101;
  public static final int mtrl_picker_invalid_format_use                   = 2131821056;
  public static final int mtrl_picker_invalid_format                       = 2131821054;  
  public static final int mtrl_picker_invalid_format_example               = 2131821055;
  public static final int mtrl_picker_cancel                               = 2131821048;
  public static final int mtrl_picker_confirm                              = 2131821049;
  public static final int path_password_strike_through                     = 2131821103;
  public static final int password_toggle_content_description              = 2131821098;
  public static final int mtrl_picker_invalid_range                        = 2131821057;
  public static final int exposed_dropdown_menu_content_description        = 2131820732;
  public static final int mtrl_picker_range_header_only_start_selected     = 2131821061;
  public static final int mtrl_picker_range_header_only_end_selected       = 2131821060;
  public static final int mtrl_picker_date_header_selected                 = 2131821050;
  public static final int mtrl_picker_text_input_date_hint                 = 2131821066;
  public static final int mtrl_picker_date_header_title                    = 2131821051;
  public static final int hide_bottom_view_on_scroll_behavior              = 2131820781;
  public static final int mtrl_picker_date_header_unselected               = 2131821052;
  public static final int expand_button_title                              = 2131820731;
  public static final int mtrl_picker_range_header_title                   = 2131821063;
  public static final int mtrl_picker_announce_current_selection           = 2131821047;
  public static final int mtrl_picker_text_input_date_range_start_hint     = 2131821068;
  public static final int default_error_msg                                = 2131820694;
  public static final int not_set                                          = 2131821086;
  public static final int chip_text                                        = 2131820659;
  public static final int mtrl_picker_range_header_selected                = 2131821062;
  public static final int item_view_role_description                       = 2131820820;
  public static final int mtrl_picker_text_input_date_range_end_hint       = 2131821067;
  public static final int mtrl_picker_range_header_unselected              = 2131821064;
  public static final int mtrl_picker_text_input_day_abbr                  = 2131821069;
  public static final int mtrl_picker_out_of_range                         = 2131821059;
  public static final int mtrl_picker_toggle_to_calendar_input_mode        = 2131821072;
  public static final int mtrl_picker_toggle_to_text_input_mode            = 2131821074;
  public static final int clear_text_end_icon_content_description          = 2131820660; 
  public static final int mtrl_picker_save                                 = 2131821065;

  /**
   * enabled and disabled pair by name, but their values, 2131820720 and 2131820714, differ by six.
   */
  public static final int enabled                                          = 2131820720;
  public static final int disabled                                         = 2131820714;

  public static final int msg_invalid_url                       = 2131821038;

  /**
   * The tail block is declared in ascending value order, from 2131820635 to 2131821321.
   */
  public static final int before_enable_tips                    = 2131820635;
  public static final int before_enable_tips_title              = 2131820636;
  public static final int prefTitle                             = 2131821117;
  public static final int pref_actions_summary                  = 2131821119;
  public static final int pref_animation_summary                = 2131821121;
  public static final int pref_animation_title                  = 2131821122;
  public static final int pref_backup_summary                   = 2131821127;
  public static final int pref_barcode_summary                  = 2131821128;
  public static final int pref_debug_summary                    = 2131821151;
  public static final int pref_debug_title                      = 2131821152;
  public static final int pref_general_title                    = 2131821159;
  public static final int pref_keyboard_summary                 = 2131821180;
  public static final int pref_print_services                   = 2131821196;
  public static final int pref_print_services_summary           = 2131821197;
  public static final int pref_security_summary                 = 2131821218;
  public static final int pref_ssl_cert                         = 2131821219;
  public static final int pref_ssl_cert_summary                 = 2131821220;
  public static final int pref_termsandconditions               = 2131821226;
  /**
   * Each vision setting is a triple in _summary_off, _summary_on, _title order with consecutive
   * values, for example autofocus 2131821235 to 2131821237.
   */
  public static final int pref_vision_autofocus_summary_off     = 2131821235;
  public static final int pref_vision_autofocus_summary_on      = 2131821236;
  public static final int pref_vision_autofocus_title           = 2131821237;
  public static final int pref_vision_beep_summary_off          = 2131821238;
  public static final int pref_vision_beep_summary_on           = 2131821239;
  public static final int pref_vision_beep_title                = 2131821240;
  public static final int pref_vision_torch_summary_off         = 2131821241;
  public static final int pref_vision_torch_summary_on          = 2131821242;
  public static final int pref_vision_torch_title               = 2131821243;
  public static final int preference_copied                     = 2131821246;
  /**
   * The display_mode false/true summaries are consecutive (2131821298, 2131821299); the enter_mode
   * true summary, 2131821301, is one above its false partner at the top of the class.
   */
  public static final int summary_collapsed_preference_list     = 2131821297;
  public static final int summary_display_mode_modifiers_false  = 2131821298;
  public static final int summary_display_mode_modifiers_true   = 2131821299;
  public static final int summary_enter_mode_modifiers_true     = 2131821301;
  public static final int title_display_mode                    = 2131821320;
  public static final int title_enter_mode                      = 2131821321;
}
