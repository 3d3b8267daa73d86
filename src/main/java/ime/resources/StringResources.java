package ime.resources;

/**
 * Constants to externalized in-code resource strings.
 */
public final class StringResources {
    /**
     * Every field holds a resource ID, not the text itself. Fields are listed by name, compared
     * without regard to case, and their IDs rise in that same order. A field with a value on its
     * own line is a compile-time constant, so javac copies the number into each class that reads
     * it. Changing such a value reaches those classes only after they are recompiled too.
     */
    public static final int abc_action_bar_home_description = 2131820545;
    public static final int abc_action_bar_up_description = 2131820546;
    public static final int abc_action_menu_overflow_description = 2131820547;
    public static final int abc_action_mode_done = 2131820548;
    public static final int abc_activity_chooser_view_see_all = 2131820549;
    public static final int abc_activitychooserview_choose_application = 2131820550;
    public static final int abc_capital_off = 2131820551;
    public static final int abc_capital_on = 2131820552;
    public static final int abc_menu_alt_shortcut_label = 2131820553;
    public static final int abc_menu_ctrl_shortcut_label = 2131820554;
    public static final int abc_menu_delete_shortcut_label = 2131820555;
    public static final int abc_menu_enter_shortcut_label = 2131820556;
    public static final int abc_menu_function_shortcut_label = 2131820557;
    public static final int abc_menu_meta_shortcut_label = 2131820558;
    public static final int abc_menu_shift_shortcut_label = 2131820559;
    public static final int abc_menu_space_shortcut_label = 2131820560;
    public static final int abc_menu_sym_shortcut_label = 2131820561;
    public static final int abc_prepend_shortcut_label = 2131820562;
    public static final int abc_search_hint = 2131820563;
    public static final int abc_searchview_description_clear = 2131820564;
    public static final int abc_searchview_description_query = 2131820565;
    public static final int abc_searchview_description_search = 2131820566;
    public static final int abc_searchview_description_submit = 2131820567;
    public static final int abc_searchview_description_voice = 2131820568;
    public static final int abc_shareactionprovider_share_with = 2131820569;
    public static final int abc_shareactionprovider_share_with_application = 2131820570;
    public static final int abc_toolbar_collapse_description = 2131820571;
    /**
     * These IDs are consecutive but follow name order, not the alphabet, because the Cyrillic,
     * umlaut and two-letter entries sit among the plain letters. An ID therefore cannot be
     * computed from a letter's offset. For example, alternates_for_a plus 3 gives 2131820582,
     * which is alternates_for_b, while alternates_for_d is 2131820586.
     */
    public static final int alternates_for_a = 2131820579;
    public static final int alternates_for_a_umlaut = 2131820580;
    public static final int alternates_for_ae = 2131820581;
    public static final int alternates_for_b = 2131820582;
    public static final int alternates_for_c = 2131820583;
    public static final int alternates_for_cyrillic_e = 2131820584;
    public static final int alternates_for_cyrillic_soft_sign = 2131820585;
    public static final int alternates_for_d = 2131820586;
    public static final int alternates_for_e = 2131820587;
    public static final int alternates_for_f = 2131820588;
    public static final int alternates_for_g = 2131820589;
    public static final int alternates_for_h = 2131820590;
    public static final int alternates_for_i = 2131820591;
    public static final int alternates_for_j = 2131820592;
    public static final int alternates_for_k = 2131820593;
    public static final int alternates_for_l = 2131820594;
    public static final int alternates_for_m = 2131820595;
    public static final int alternates_for_n = 2131820596;
    public static final int alternates_for_o = 2131820597;
    public static final int alternates_for_o_umlaut = 2131820598;
    public static final int alternates_for_oe = 2131820599;
    public static final int alternates_for_p = 2131820600;
    public static final int alternates_for_q = 2131820601;
    public static final int alternates_for_r = 2131820602;
    public static final int alternates_for_s = 2131820603;
    public static final int alternates_for_t = 2131820604;
    public static final int alternates_for_u = 2131820605;
    public static final int alternates_for_v = 2131820606;
    public static final int alternates_for_w = 2131820607;
    public static final int alternates_for_x = 2131820608;
    public static final int alternates_for_y = 2131820609;
    public static final int alternates_for_z = 2131820610;
    /**
     * Neighbouring IDs are not always adjacent. alternates_for_z is 2131820610 and this field is
     * 2131820620, so the difference between two IDs says nothing about how many fields lie between
     * them.
     */
    public static final int appbar_scrolling_view_behavior = 2131820620;
    public static final int auto_complete_dialog_title = 2131820633;
    public static final int auto_version = 2131820634;
    public static final int bottom_sheet_behavior = 2131820645;
    public static final int bottomsheet_action_expand_halfway = 2131820646;
    public static final int cancel = 2131820648;
    public static final int character_counter_content_description = 2131820656;
    public static final int character_counter_overflowed_content_description = 2131820657;
    public static final int character_counter_pattern = 2131820658;
    public static final int chip_text = 2131820659;
    public static final int clear_text_end_icon_content_description = 2131820660;
    public static final int copy = 2131820683;
    /**
     * From here the default_* fields mix blank finals, filled in by the static block below, with
     * fields that have inline values. Only the inline ones are constant expressions, so only they
     * can serve as switch case labels or annotation arguments. default_chording_alt_key cannot,
     * while default_keyboard_mode_landscape can.
     */
    public static final int default_chording_alt_key;
    public static final int default_chording_ctrl_key;
    public static final int default_chording_meta_key;
    public static final int default_click_method;
    public static final int default_click_volume;
    public static final int default_height_landscape;
    public static final int default_height_portrait;
    public static final int default_hint_mode;
    public static final int default_keyboard_mode_landscape = 2131820698;
    public static final int default_keyboard_mode_portrait = 2131820699;
    public static final int default_language = 2131820700;
    public static final int default_long_press_duration;
    public static final int default_popup_content;
    public static final int default_render_mode;
    public static final int default_swipe_down = 2131820704;
    public static final int default_swipe_left = 2131820705;
    public static final int default_swipe_right = 2131820706;
    public static final int default_swipe_up = 2131820707;
    public static final int default_vol_down;
    public static final int default_vol_up;
    public static final int english_ime_input_options;
    public static final int english_ime_name = 2131820722;
    public static final int english_ime_settings;
    public static final int error_icon_content_description = 2131820730;
    public static final int expand_button_title = 2131820731;
    public static final int exposed_dropdown_menu_content_description = 2131820732;
    public static final int fab_transformation_scrim_behavior = 2131820733;
    public static final int fab_transformation_sheet_behavior = 2131820734;
    public static final int hide_bottom_view_on_scroll_behavior = 2131820781;
    public static final int icon_content_description = 2131820797;
    public static final int item_view_role_description = 2131820820;
    /**
     * Each key position has three fields, alt, main and shift, in that order and with consecutive
     * IDs. For example, key_ab01_alt is 2131820827, key_ab01_main is 2131820828 and key_ab01_shift
     * is 2131820829. The rows hold different numbers of positions: ab has 10, ac has 11, and ad
     * and ae have 12 each. Code that walks them by index needs a count for each row.
     */
    public static final int key_ab01_alt = 2131820827;
    public static final int key_ab01_main = 2131820828;
    public static final int key_ab01_shift = 2131820829;
    public static final int key_ab02_alt = 2131820830;
    public static final int key_ab02_main = 2131820831;
    public static final int key_ab02_shift = 2131820832;
    public static final int key_ab03_alt = 2131820833;
    public static final int key_ab03_main = 2131820834;
    public static final int key_ab03_shift = 2131820835;
    public static final int key_ab04_alt = 2131820836;
    public static final int key_ab04_main = 2131820837;
    public static final int key_ab04_shift = 2131820838;
    public static final int key_ab05_alt = 2131820839;
    public static final int key_ab05_main = 2131820840;
    public static final int key_ab05_shift = 2131820841;
    public static final int key_ab06_alt = 2131820842;
    public static final int key_ab06_main = 2131820843;
    public static final int key_ab06_shift = 2131820844;
    public static final int key_ab07_alt = 2131820845;
    public static final int key_ab07_main = 2131820846;
    public static final int key_ab07_shift = 2131820847;
    public static final int key_ab08_alt = 2131820848;
    public static final int key_ab08_main = 2131820849;
    public static final int key_ab08_shift = 2131820850;
    public static final int key_ab09_alt = 2131820851;
    public static final int key_ab09_main = 2131820852;
    public static final int key_ab09_shift = 2131820853;
    public static final int key_ab10_alt = 2131820854;
    public static final int key_ab10_main = 2131820855;
    public static final int key_ab10_shift = 2131820856;
    public static final int key_ac01_alt = 2131820857;
    public static final int key_ac01_main = 2131820858;
    public static final int key_ac01_shift = 2131820859;
    public static final int key_ac02_alt = 2131820860;
    public static final int key_ac02_main = 2131820861;
    public static final int key_ac02_shift = 2131820862;
    public static final int key_ac03_alt = 2131820863;
    public static final int key_ac03_main = 2131820864;
    public static final int key_ac03_shift = 2131820865;
    public static final int key_ac04_alt = 2131820866;
    public static final int key_ac04_main = 2131820867;
    public static final int key_ac04_shift = 2131820868;
    public static final int key_ac05_alt = 2131820869;
    public static final int key_ac05_main = 2131820870;
    public static final int key_ac05_shift = 2131820871;
    public static final int key_ac06_alt = 2131820872;
    public static final int key_ac06_main = 2131820873;
    public static final int key_ac06_shift = 2131820874;
    public static final int key_ac07_alt = 2131820875;
    public static final int key_ac07_main = 2131820876;
    public static final int key_ac07_shift = 2131820877;
    public static final int key_ac08_alt = 2131820878;
    public static final int key_ac08_main = 2131820879;
    public static final int key_ac08_shift = 2131820880;
    public static final int key_ac09_alt = 2131820881;
    public static final int key_ac09_main = 2131820882;
    public static final int key_ac09_shift = 2131820883;
    public static final int key_ac10_alt = 2131820884;
    public static final int key_ac10_main = 2131820885;
    public static final int key_ac10_shift = 2131820886;
    public static final int key_ac11_alt = 2131820887;
    public static final int key_ac11_main = 2131820888;
    public static final int key_ac11_shift = 2131820889;
    public static final int key_ad01_alt = 2131820890;
    public static final int key_ad01_main = 2131820891;
    public static final int key_ad01_shift = 2131820892;
    public static final int key_ad02_alt = 2131820893;
    public static final int key_ad02_main = 2131820894;
    public static final int key_ad02_shift = 2131820895;
    public static final int key_ad03_alt = 2131820896;
    public static final int key_ad03_main = 2131820897;
    public static final int key_ad03_shift = 2131820898;
    public static final int key_ad04_alt = 2131820899;
    public static final int key_ad04_main = 2131820900;
    public static final int key_ad04_shift = 2131820901;
    public static final int key_ad05_alt = 2131820902;
    public static final int key_ad05_main = 2131820903;
    public static final int key_ad05_shift = 2131820904;
    public static final int key_ad06_alt = 2131820905;
    public static final int key_ad06_main = 2131820906;
    public static final int key_ad06_shift = 2131820907;
    public static final int key_ad07_alt = 2131820908;
    public static final int key_ad07_main = 2131820909;
    public static final int key_ad07_shift = 2131820910;
    public static final int key_ad08_alt = 2131820911;
    public static final int key_ad08_main = 2131820912;
    public static final int key_ad08_shift = 2131820913;
    public static final int key_ad09_alt = 2131820914;
    public static final int key_ad09_main = 2131820915;
    public static final int key_ad09_shift = 2131820916;
    public static final int key_ad10_alt = 2131820917;
    public static final int key_ad10_main = 2131820918;
    public static final int key_ad10_shift = 2131820919;
    public static final int key_ad11_alt = 2131820920;
    public static final int key_ad11_main = 2131820921;
    public static final int key_ad11_shift = 2131820922;
    public static final int key_ad12_alt = 2131820923;
    public static final int key_ad12_main = 2131820924;
    public static final int key_ad12_shift = 2131820925;
    public static final int key_ae01_alt = 2131820926;
    public static final int key_ae01_main = 2131820927;
    public static final int key_ae01_shift = 2131820928;
    public static final int key_ae02_alt = 2131820929;
    public static final int key_ae02_main = 2131820930;
    public static final int key_ae02_shift = 2131820931;
    public static final int key_ae03_alt = 2131820932;
    public static final int key_ae03_main = 2131820933;
    public static final int key_ae03_shift = 2131820934;
    public static final int key_ae04_alt = 2131820935;
    public static final int key_ae04_main = 2131820936;
    public static final int key_ae04_shift = 2131820937;
    public static final int key_ae05_alt = 2131820938;
    public static final int key_ae05_main = 2131820939;
    public static final int key_ae05_shift = 2131820940;
    public static final int key_ae06_alt = 2131820941;
    public static final int key_ae06_main = 2131820942;
    public static final int key_ae06_shift = 2131820943;
    public static final int key_ae07_alt = 2131820944;
    public static final int key_ae07_main = 2131820945;
    public static final int key_ae07_shift = 2131820946;
    public static final int key_ae08_alt = 2131820947;
    public static final int key_ae08_main = 2131820948;
    public static final int key_ae08_shift = 2131820949;
    public static final int key_ae09_alt = 2131820950;
    public static final int key_ae09_main = 2131820951;
    public static final int key_ae09_shift = 2131820952;
    public static final int key_ae10_alt = 2131820953;
    public static final int key_ae10_main = 2131820954;
    public static final int key_ae10_shift = 2131820955;
    public static final int key_ae11_alt = 2131820956;
    public static final int key_ae11_main = 2131820957;
    public static final int key_ae11_shift = 2131820958;
    public static final int key_ae12_alt = 2131820959;
    public static final int key_ae12_main = 2131820960;
    public static final int key_ae12_shift = 2131820961;
    /**
     * The bksl, lsgt and tlde keys follow the same alt, main, shift pattern with consecutive IDs,
     * continuing directly after key_ae12_shift at 2131820961.
     */
    public static final int key_bksl_alt = 2131820962;
    public static final int key_bksl_main = 2131820963;
    public static final int key_bksl_shift = 2131820964;
    public static final int key_lsgt_alt = 2131820965;
    public static final int key_lsgt_main = 2131820966;
    public static final int key_lsgt_shift = 2131820967;
    /**
     * The space key has only a shift field here, with no key_space_alt or key_space_main. It does
     * not fit the three-fields-per-key pattern of its neighbours.
     */
    public static final int key_space_shift = 2131820968;
    public static final int key_tlde_alt = 2131820969;
    public static final int key_tlde_main = 2131820970;
    public static final int key_tlde_shift = 2131820971;
    public static final int keyboard_layout = 2131820987;
    public static final int label_alpha_key = 2131821000;
    public static final int label_alt_key = 2131821001;
    public static final int label_symbol_key = 2131821002;
    public static final int language_selection_summary = 2131821003;
    public static final int language_selection_title = 2131821004;
    public static final int layout_dark = 2131821005;
    public static final int layout_lite = 2131821006;
    public static final int layout_trans = 2131821007;
    public static final int main_setup_configure_imes = 2131821012;
    public static final int main_setup_input_lang = 2131821013;
    public static final int main_setup_set_ime = 2131821014;
    public static final int material_clock_display_divider = 2131821015;
    public static final int material_clock_toggle_content_description = 2131821016;
    public static final int material_hour_selection = 2131821017;
    public static final int material_hour_suffix = 2131821018;
    public static final int material_minute_selection = 2131821019;
    public static final int material_minute_suffix = 2131821020;
    public static final int material_motion_easing_accelerated = 2131821021;
    public static final int material_motion_easing_decelerated = 2131821022;
    public static final int material_motion_easing_emphasized = 2131821023;
    public static final int material_motion_easing_linear = 2131821024;
    public static final int material_motion_easing_standard = 2131821025;
    public static final int material_slider_range_end = 2131821026;
    public static final int material_slider_range_start = 2131821027;
    public static final int material_timepicker_am = 2131821028;
    public static final int material_timepicker_clock_mode_description = 2131821029;
    public static final int material_timepicker_hour = 2131821030;
    public static final int material_timepicker_minute = 2131821031;
    public static final int material_timepicker_pm = 2131821032;
    public static final int material_timepicker_select_time = 2131821033;
    public static final int material_timepicker_text_input_mode_description = 2131821034;
    public static final int mtrl_badge_numberless_content_description = 2131821041;
    public static final int mtrl_chip_close_icon_content_description = 2131821042;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131821043;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131821044;
    public static final int mtrl_picker_a11y_next_month = 2131821045;
    public static final int mtrl_picker_a11y_prev_month = 2131821046;
    public static final int mtrl_picker_announce_current_selection = 2131821047;
    public static final int mtrl_picker_cancel = 2131821048;
    public static final int mtrl_picker_confirm = 2131821049;
    public static final int mtrl_picker_date_header_selected = 2131821050;
    public static final int mtrl_picker_date_header_title = 2131821051;
    public static final int mtrl_picker_date_header_unselected = 2131821052;
    public static final int mtrl_picker_day_of_week_column_header = 2131821053;
    public static final int mtrl_picker_invalid_format = 2131821054;
    public static final int mtrl_picker_invalid_format_example = 2131821055;
    public static final int mtrl_picker_invalid_format_use = 2131821056;
    public static final int mtrl_picker_invalid_range = 2131821057;
    public static final int mtrl_picker_navigate_to_year_description = 2131821058;
    public static final int mtrl_picker_out_of_range = 2131821059;
    public static final int mtrl_picker_range_header_only_end_selected = 2131821060;
    public static final int mtrl_picker_range_header_only_start_selected = 2131821061;
    public static final int mtrl_picker_range_header_selected = 2131821062;
    public static final int mtrl_picker_range_header_title = 2131821063;
    public static final int mtrl_picker_range_header_unselected = 2131821064;
    public static final int mtrl_picker_save = 2131821065;
    public static final int mtrl_picker_text_input_date_hint = 2131821066;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131821067;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131821068;
    public static final int mtrl_picker_text_input_day_abbr = 2131821069;
    public static final int mtrl_picker_text_input_month_abbr = 2131821070;
    public static final int mtrl_picker_text_input_year_abbr = 2131821071;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131821072;
    public static final int mtrl_picker_toggle_to_day_selection = 2131821073;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131821074;
    public static final int mtrl_picker_toggle_to_year_selection = 2131821075;
    public static final int not_set = 2131821086;
    public static final int ok = 2131821088;
    public static final int password_toggle_content_description = 2131821098;
    public static final int path_password_eye = 2131821100;
    public static final int path_password_eye_mask_strike_through = 2131821101;
    public static final int path_password_eye_mask_visible = 2131821102;
    public static final int path_password_strike_through = 2131821103;
    public static final int percent = 2131821104;
    public static final int popup_on_keypress = 2131821116;
    public static final int pref_screen_actions_title = 2131821212;
    public static final int pref_screen_feedback_summary = 2131821213;
    public static final int pref_screen_feedback_title = 2131821214;
    public static final int pref_screen_view_summary = 2131821215;
    public static final int pref_screen_view_title = 2131821216;
    public static final int preference_copied = 2131821246;
    public static final int prefs_settings_key = 2131821247;
    public static final int render_mode_unavailable;
    public static final int search_menu_title = 2131821272;
    public static final int seek_pref_0 = 2131821273;
    public static final int seek_pref_max = 2131821274;
    public static final int seek_pref_val = 2131821275;
    /**
     * This is the only camel-case name in the class. It sits where a case-insensitive sort puts
     * it, and its ID, 2131821277, keeps the ascending order between seek_pref_val at 2131821275
     * and sentence_separators at 2131821279.
     */
    public static final int selectInputMethod;
    public static final int sentence_separators = 2131821279;
    /**
     * Each mode has a key field followed by a _name field with the next ID, for example
     * always_hide at 2131821281 and always_hide_name at 2131821282. Only always_hide has an inline
     * value. always_show and auto are assigned in the static block, so a switch cannot list all
     * three as case labels.
     */
    public static final int settings_key_mode_always_hide = 2131821281;
    public static final int settings_key_mode_always_hide_name = 2131821282;
    public static final int settings_key_mode_always_show;
    public static final int settings_key_mode_always_show_name = 2131821284;
    public static final int settings_key_mode_auto;
    public static final int settings_key_mode_auto_name = 2131821286;
    public static final int sound_on_keypress = 2131821290;
    public static final int status_bar_notification_info_overflow = 2131821292;
    public static final int subtype_mode_keyboard = 2131821294;
    public static final int suggested_punctuations = 2131821295;
    public static final int suggested_punctuations_default = 2131821296;
    public static final int summary_collapsed_preference_list = 2131821297;
    public static final int text_test = 2131821309;
    public static final int title_chording_alt_key = 2131821313;
    public static final int title_chording_ctrl_key = 2131821314;
    public static final int title_chording_meta_key = 2131821315;
    public static final int title_click_method = 2131821316;
    public static final int title_click_volume = 2131821317;
    public static final int title_debugging = 2131821319;
    public static final int title_hardware_key_actions = 2131821322;
    public static final int title_hint_mode = 2131821324;
    public static final int title_input_connection_details = 2131821325;
    public static final int title_input_mode_settings = 2131821326;
    public static final int title_key_behavior_settings = 2131821327;
    public static final int title_key_layout_options = 2131821328;
    public static final int title_keyboard_height_landscape = 2131821329;
    public static final int title_keyboard_height_portrait = 2131821330;
    public static final int title_keyboard_view_settings = 2131821331;
    public static final int title_label_scale = 2131821332;
    public static final int title_long_press_alternate_keys = 2131821333;
    public static final int title_long_press_duration = 2131821334;
    public static final int title_popup_content = 2131821336;
    public static final int title_render_mode = 2131821337;
    public static final int title_suggested_punctuation = 2131821338;
    public static final int title_swipe_down = 2131821339;
    public static final int title_swipe_gestures = 2131821340;
    public static final int title_swipe_left = 2131821341;
    public static final int title_swipe_right = 2131821342;
    public static final int title_swipe_up = 2131821343;
    public static final int title_version = 2131821344;
    public static final int title_vibrate_len = 2131821345;
    public static final int title_vol_down = 2131821346;
    public static final int title_vol_up = 2131821347;
    public static final int v7_preference_off = 2131821380;
    public static final int v7_preference_on = 2131821381;
    /**
     * Like every field here, this holds an ID, 2131821384, assigned in the static block below.
     */
    public static final int vibrate_duration_ms;
    public static final int vibrate_on_keypress = 2131821385;
    public static final int word_separators = 2131821391;

    // Assigned at class initialization, so these are not compile-time constants.
    static {
        // Each field assigned here is a blank final. Java requires exactly one assignment before
        // this block ends, so removing a line or assigning a field twice fails to compile. Because
        // these values are not inlined, readers see a change without being recompiled. Reading any
        // of them also runs this block first, which reading an inline constant does not.
        default_chording_alt_key = 2131820689;
        default_chording_ctrl_key = 2131820690;
        default_chording_meta_key = 2131820691;
        default_click_method = 2131820692;
        default_click_volume = 2131820693;
        default_height_landscape = 2131820695;
        default_height_portrait = 2131820696;
        default_hint_mode = 2131820697;
        default_long_press_duration = 2131820701;
        default_popup_content = 2131820702;
        default_render_mode = 2131820703;
        default_vol_down = 2131820708;
        default_vol_up = 2131820709;
        english_ime_input_options = 2131820721;
        english_ime_settings = 2131820723;
        render_mode_unavailable = 2131821265;
        selectInputMethod = 2131821277;
        settings_key_mode_always_show = 2131821283;
        settings_key_mode_auto = 2131821285;
        vibrate_duration_ms = 2131821384;
    }
}
