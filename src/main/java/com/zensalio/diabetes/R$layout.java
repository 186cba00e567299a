/*
 * Holds one int constant per layout resource of the app, so code can name a layout by a field
 * instead of a raw number. Every value shares the upper half 0x7f03, and the lower 16 bits count
 * up by one per field in listing order, from 0x0000 to 0x00dc. That gives 221 distinct ids with no
 * gaps or repeats. There are no methods or state. The fields are static final ints with constant
 * initializers, so they are compile-time constants: Java copies them into each class that reads
 * them, and they can serve as switch case labels.
 */
package com.zensalio.diabetes;

/**
 * Declared as a top-level class whose own name contains '$', which Java allows in identifiers, so
 * other source must write R$layout rather than R.layout. Final blocks subclassing, and only the
 * static fields are of use since there are no instance members.
 */
public final class R$layout {
	/**
	 * First entry, with low half 0x0000, so offset zero. A field's position in this list always
	 * equals its low 16 bits: the first field gives 0 and the last gives 0xdc.
	 */
	public static final int abs__action_bar_home = 0x7f030000;
	public static final int abs__action_bar_tab = 0x7f030001;
	public static final int abs__action_bar_tab_bar_view = 0x7f030002;
	public static final int abs__action_bar_title_item = 0x7f030003;
	public static final int abs__action_menu_item_layout = 0x7f030004;
	public static final int abs__action_menu_layout = 0x7f030005;
	public static final int abs__action_mode_bar = 0x7f030006;
	public static final int abs__action_mode_close_item = 0x7f030007;
	public static final int abs__activity_chooser_view = 0x7f030008;
	public static final int abs__activity_chooser_view_list_item = 0x7f030009;
	/**
	 * Counting is in hex, so after ...09 on the field above this continues with ...0a, which is
	 * offset 10, not a jump. Offsets run through ...0f before ...10 appears further down.
	 */
	public static final int abs__list_menu_item_checkbox = 0x7f03000a;
	public static final int abs__list_menu_item_icon = 0x7f03000b;
	public static final int abs__list_menu_item_radio = 0x7f03000c;
	public static final int abs__popup_menu_item_layout = 0x7f03000d;
	public static final int abs__screen_action_bar = 0x7f03000e;
	public static final int abs__screen_action_bar_overlay = 0x7f03000f;
	public static final int abs__screen_simple = 0x7f030010;
	public static final int abs__screen_simple_overlay_action_mode = 0x7f030011;
	public static final int abs__search_dropdown_item_icons_2line = 0x7f030012;
	public static final int abs__search_view = 0x7f030013;
	public static final int abs__simple_dropdown_hint = 0x7f030014;
	/**
	 * The abs__ fields take offsets 0 through 20, twenty-one in all, so this first activity_ field
	 * lands at 0x15, which is 21. If a field were inserted anywhere before it, every later field
	 * would need its value moved up by one to keep the values unique and in order.
	 */
	public static final int activity_add_alarm = 0x7f030015;
	public static final int activity_add_appointment = 0x7f030016;
	public static final int activity_add_blood_glucose = 0x7f030017;
	public static final int activity_add_blood_pressure = 0x7f030018;
	public static final int activity_add_bmi = 0x7f030019;
	public static final int activity_add_tracking = 0x7f03001a;
	public static final int activity_add_treatment = 0x7f03001b;
	public static final int activity_add_treatment_alert = 0x7f03001c;
	public static final int activity_alarm = 0x7f03001d;
	public static final int activity_appointment = 0x7f03001e;
	public static final int activity_attach_photo = 0x7f03001f;
	public static final int activity_blood_glucose = 0x7f030020;
	public static final int activity_blood_pressure = 0x7f030021;
	public static final int activity_bmi = 0x7f030022;
	public static final int activity_cared_people = 0x7f030023;
	public static final int activity_check = 0x7f030024;
	public static final int activity_choose_medicine = 0x7f030025;
	public static final int activity_define_medicine = 0x7f030026;
	public static final int activity_demo = 0x7f030027;
	public static final int activity_diabetes_pen_delivery = 0x7f030028;
	public static final int activity_diabetes_pen_edit_profile = 0x7f030029;
	public static final int activity_diabetes_pen_information = 0x7f03002a;
	public static final int activity_diabetes_pen_order_information = 0x7f03002b;
	public static final int activity_diabetes_pen_profile_list = 0x7f03002c;
	public static final int activity_diabetes_pen_self_another = 0x7f03002d;
	public static final int activity_diabetes_pen_tips = 0x7f03002e;
	public static final int activity_diabetes_pen_we_chat = 0x7f03002f;
	public static final int activity_hospital = 0x7f030030;
	public static final int activity_hospital_detail = 0x7f030031;
	public static final int activity_hospital_list = 0x7f030032;
	public static final int activity_injection_content = 0x7f030033;
	public static final int activity_introduction_video = 0x7f030034;
	public static final int activity_location = 0x7f030035;
	public static final int activity_login = 0x7f030036;
	public static final int activity_more_introduction = 0x7f030037;
	public static final int activity_patient_registration_web_view = 0x7f030038;
	public static final int activity_range = 0x7f030039;
	public static final int activity_range_data = 0x7f03003a;
	public static final int activity_setting = 0x7f03003b;
	public static final int activity_setting_app_information = 0x7f03003c;
	public static final int activity_setting_app_invitation = 0x7f03003d;
	public static final int activity_setting_disclaimer = 0x7f03003e;
	public static final int activity_setting_feedback = 0x7f03003f;
	public static final int activity_setting_training_video = 0x7f030040;
	public static final int activity_summary_treatment = 0x7f030041;
	public static final int activity_tracking = 0x7f030042;
	public static final int activity_tracking_home = 0x7f030043;
	public static final int activity_wechat_share = 0x7f030044;
	/**
	 * After the last activity_ field at 0x44, the add_ fields continue at 0x45 with no gap, since
	 * each offset follows the previous one regardless of prefix.
	 */
	public static final int add_customer_medicine_cell = 0x7f030045;
	public static final int add_treatment_alert_time_cell = 0x7f030046;
	public static final int alert_black_btn_cell = 0x7f030047;
	public static final int alert_diabetes_pen_blue_card = 0x7f030048;
	public static final int alert_hide_alert_cell = 0x7f030049;
	public static final int alert_scroll = 0x7f03004a;
	public static final int alert_single = 0x7f03004b;
	public static final int alert_sms_sample = 0x7f03004c;
	public static final int alert_sms_sample_list = 0x7f03004d;
	public static final int alert_taken_dialog = 0x7f03004e;
	public static final int alert_time_cell = 0x7f03004f;
	public static final int alert_time_popup = 0x7f030050;
	/**
	 * Distinct from alert_time_popup just above (0x50 versus 0x51). Nothing in this class links
	 * the two, so choosing one is left to whatever code reads them.
	 */
	public static final int alert_time_popup_en = 0x7f030051;
	public static final int auto_disappear_alert_dialog = 0x7f030052;
	public static final int awareness = 0x7f030053;
	public static final int awareness_content = 0x7f030054;
	public static final int blood_glucose_value_popup = 0x7f030055;
	public static final int canlendar_popup = 0x7f030056;
	public static final int cell_add_trcker_list = 0x7f030057;
	public static final int cell_appointment_listview = 0x7f030058;
	public static final int cell_attach_photo = 0x7f030059;
	public static final int cell_blood_pressure_list = 0x7f03005a;
	public static final int cell_bloodglucose_gride = 0x7f03005b;
	/**
	 * Separate id from cell_bloodglucose_gride (0x5b versus 0x5c). Each name is its own constant,
	 * and a trailing suffix does not derive one value from the other.
	 */
	public static final int cell_bloodglucose_gride_empty = 0x7f03005c;
	public static final int cell_bmi_list = 0x7f03005d;
	public static final int cell_diabetes_pen_drug = 0x7f03005e;
	public static final int cell_diabetes_pen_profile = 0x7f03005f;
	public static final int cell_diabetes_pen_we_chat = 0x7f030060;
	public static final int cell_hospital_city = 0x7f030061;
	public static final int cell_hospital_list = 0x7f030062;
	public static final int cell_insulin_monthly = 0x7f030063;
	public static final int cell_learn = 0x7f030064;
	public static final int cell_learn_menu = 0x7f030065;
	public static final int cell_setting = 0x7f030066;
	public static final int cell_tracker = 0x7f030067;
	public static final int cell_tracker_add = 0x7f030068;
	public static final int cell_tracker_double_line = 0x7f030069;
	public static final int cell_tracker_treatment = 0x7f03006a;
	public static final int cell_update = 0x7f03006b;
	public static final int cell_weekday = 0x7f03006c;
	/**
	 * Short names such as child and group still get unique values here, 0x6d and 0x89, because
	 * uniqueness rests only on the offset and not on the name.
	 */
	public static final int child = 0x7f03006d;
	public static final int common_alert_popup = 0x7f03006e;
	public static final int confirm_alert_dialog = 0x7f03006f;
	public static final int custom_toast = 0x7f030070;
	public static final int delete_alert_dialog = 0x7f030071;
	public static final int delete_dialog = 0x7f030072;
	public static final int delete_treatment_alert_dialog = 0x7f030073;
	public static final int dialog_check_save = 0x7f030074;
	public static final int dialog_hospital_city = 0x7f030075;
	public static final int dialog_hospital_province_city = 0x7f030076;
	public static final int dosage_popup = 0x7f030077;
	public static final int empty_layout = 0x7f030078;
	public static final int error_dialog = 0x7f030079;
	/**
	 * The fragment_ fields form a block from 0x7a to 0x88, fifteen values. Their order follows the
	 * listing (daily, monthly, weekly), not time span, so code that needs another member of a
	 * series must name it rather than add to this value.
	 */
	public static final int fragment_blood_glucose_daily = 0x7f03007a;
	public static final int fragment_blood_glucose_monthly = 0x7f03007b;
	public static final int fragment_blood_glucose_weekly = 0x7f03007c;
	public static final int fragment_blood_pressure_daily = 0x7f03007d;
	public static final int fragment_blood_pressure_monthly = 0x7f03007e;
	public static final int fragment_blood_pressure_weekly = 0x7f03007f;
	public static final int fragment_bmi_daily = 0x7f030080;
	public static final int fragment_bmi_monthly = 0x7f030081;
	public static final int fragment_bmi_weekly = 0x7f030082;
	public static final int fragment_diabetes_pen_another = 0x7f030083;
	public static final int fragment_diabetes_pen_drug = 0x7f030084;
	public static final int fragment_diabetes_pen_express = 0x7f030085;
	public static final int fragment_diabetes_pen_self = 0x7f030086;
	public static final int fragment_treatment_daily = 0x7f030087;
	public static final int fragment_treatment_monthly = 0x7f030088;
	public static final int group = 0x7f030089;
	public static final int guide = 0x7f03008a;
	public static final int horizontal_cell = 0x7f03008b;
	public static final int horizontal_position_cell = 0x7f03008c;
	public static final int hospital_map = 0x7f03008d;
	public static final int item_cared_people = 0x7f03008e;
	public static final int learn = 0x7f03008f;
	public static final int learn_about_lilly = 0x7f030090;
	public static final int learn_alert_popup = 0x7f030091;
	public static final int learn_ask_lilly = 0x7f030092;
	public static final int learn_calculator = 0x7f030093;
	public static final int learn_detail = 0x7f030094;
	public static final int learn_diet_menu = 0x7f030095;
	public static final int learn_fav = 0x7f030096;
	public static final int learn_injection_menu = 0x7f030097;
	public static final int learn_insulin_pen_game = 0x7f030098;
	public static final int learn_insulin_pen_game_complete = 0x7f030099;
	public static final int learn_insulin_pen_stage = 0x7f03009a;
	public static final int learn_insulin_pen_stage_detail = 0x7f03009b;
	public static final int learn_new_recipe_dialog = 0x7f03009c;
	public static final int learn_pen_game_instruction_popup = 0x7f03009d;
	public static final int learn_pen_game_menu_popup = 0x7f03009e;
	public static final int learn_pen_instruction_popup = 0x7f03009f;
	public static final int learn_pen_user_confirm_popup = 0x7f0300a0;
	public static final int learn_recipe = 0x7f0300a1;
	public static final int learn_recipe_saved_dialog = 0x7f0300a2;
	public static final int learn_recipe_tv_item = 0x7f0300a3;
	public static final int learn_recipe_tv_line = 0x7f0300a4;
	public static final int learn_recipe_tv_time = 0x7f0300a5;
	public static final int learn_reference = 0x7f0300a6;
	public static final int learn_thanks_popup = 0x7f0300a7;
	public static final int learn_video = 0x7f0300a8;
	public static final int login_dialog = 0x7f0300a9;
	public static final int logout_dialog = 0x7f0300aa;
	/**
	 * The same name main also exists in R$menu with value 0x7f0e0000. The two are different fields
	 * with different values, so code must say which class it means. Statically importing both and
	 * using main unqualified would be an ambiguity error.
	 */
	public static final int main = 0x7f0300ab;
	public static final int main_tab_layout = 0x7f0300ac;
	public static final int medicine_info_cell = 0x7f0300ad;
	public static final int menu_row = 0x7f0300ae;
	public static final int month = 0x7f0300af;
	public static final int notice = 0x7f0300b0;
	public static final int pomenu_item = 0x7f0300b1;
	public static final int popmenu = 0x7f0300b2;
	public static final int popup_dropdown_function = 0x7f0300b3;
	public static final int popup_search_number = 0x7f0300b4;
	public static final int popup_single_select = 0x7f0300b5;
	public static final int popup_ymd_select = 0x7f0300b6;
	public static final int profile_calendar_schedule_cell = 0x7f0300b7;
	public static final int profile_delete_confirm_dialog = 0x7f0300b8;
	public static final int profile_detail = 0x7f0300b9;
	public static final int profile_exercise = 0x7f0300ba;
	public static final int profile_exercise_add = 0x7f0300bb;
	public static final int profile_exercise_add_confirm_popup = 0x7f0300bc;
	public static final int profile_exercise_add_time_popup = 0x7f0300bd;
	public static final int profile_exercise_list_item = 0x7f0300be;
	public static final int profile_exercise_save_confirm_popup = 0x7f0300bf;
	public static final int profile_mobile_popup = 0x7f0300c0;
	public static final int profile_photo_popup = 0x7f0300c1;
	public static final int profile_save_confirm_popup = 0x7f0300c2;
	public static final int profile_treatment = 0x7f0300c3;
	public static final int progress_dialog = 0x7f0300c4;
	public static final int range_after_meal_popup = 0x7f0300c5;
	public static final int range_before_meal_popup = 0x7f0300c6;
	public static final int range_bmi_popup = 0x7f0300c7;
	public static final int range_lowest_popup = 0x7f0300c8;
	public static final int save_confirm_alert_dialog = 0x7f0300c9;
	public static final int select_profile = 0x7f0300ca;
	public static final int set_diastolic_range = 0x7f0300cb;
	public static final int set_learn_function_popover = 0x7f0300cc;
	public static final int set_learn_section_popover = 0x7f0300cd;
	public static final int set_systolic_range = 0x7f0300ce;
	public static final int set_treatment_body_popover = 0x7f0300cf;
	public static final int set_wechat_function_popover = 0x7f0300d0;
	/**
	 * The two spinner entries sit at 0xd1 and 0xd2, between set_wechat_function_popover and
	 * toast_midnight, and behave like every other field here. A shared prefix on names adds no
	 * grouping in the values.
	 */
	public static final int sherlock_spinner_dropdown_item = 0x7f0300d1;
	public static final int sherlock_spinner_item = 0x7f0300d2;
	public static final int toast_midnight = 0x7f0300d3;
	public static final int treatment_alert_list_cell = 0x7f0300d4;
	public static final int treatment_medicine_list_cell = 0x7f0300d5;
	public static final int update_item_detail = 0x7f0300d6;
	public static final int update_list = 0x7f0300d7;
	public static final int update_list_item = 0x7f0300d8;
	public static final int warning_dialog = 0x7f0300d9;
	/**
	 * week is 0xda while month is 0xaf, so they are far apart and no arithmetic between related
	 * names gives a valid id.
	 */
	public static final int week = 0x7f0300da;
	public static final int widget_search = 0x7f0300db;
	/**
	 * Last field, offset 0xdc, which is 220, so there are 221 ids in total. Because the values are
	 * compile-time constants copied into reading classes, changing one leaves the old copy in
	 * classes compiled earlier until they are rebuilt. Any new field must take a value that no
	 * other field here uses.
	 */
	public static final int xlistview_header = 0x7f0300dc;
}
